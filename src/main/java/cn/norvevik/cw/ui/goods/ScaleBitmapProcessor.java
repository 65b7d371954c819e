/*
 * Displays a loaded image at the screen's width with its aspect ratio kept. The source bitmap is
 * recycled once a separate scaled copy replaces it.
 */
package cn.norvevik.cw.ui.goods;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

class ScaleBitmapProcessor implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {
	final PictureAdapter owner;
	
	ScaleBitmapProcessor(PictureAdapter owner) {
		this.owner = owner;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom from) {
		if (bitmap == null) return null;

		int expectedW = owner.activity.getScreenWidth();
		// Multiplying before dividing keeps integer precision. Example: a 600x400 bitmap on a
		// 1080-pixel-wide screen gives 1080*400/600 = 720.
		int expectedH = expectedW * bitmap.getHeight() / bitmap.getWidth();
		Bitmap target = Bitmap.createScaledBitmap(bitmap, expectedW, expectedH, true);
		imageView.setImageBitmap(target);
		// createScaledBitmap can return the same bitmap when no resize is needed, so only a
		// distinct source is recycled.
		if (bitmap != target) {
			bitmap.recycle();
		}

		return target;
	}
}
