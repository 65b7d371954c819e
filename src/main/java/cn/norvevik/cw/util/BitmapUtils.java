/*
 * Turns a bitmap into a round image by masking it with a drawn circle.
 */
package cn.norvevik.cw.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapUtils {

	/** The largest centred circle of the bitmap, transparent outside it. */
	public static Bitmap toRoundBitmap(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int size = Math.min(width, height);
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(round);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps the source only where the circle already has alpha, and the negative
		// offsets centre it: a 200x100 source gives size 100 and an x offset of -50, so its middle
		// 100 columns show.
		canvas.drawBitmap(source, (size - width) / 2f, (size - height) / 2f, paint);
		return round;
	}
}
