package cn.norvevik.component;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Hides the page's spinner when the image load ends, on success and on failure alike.
 */
class ImageLoadProgressListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
	final ImagePagerAdapter adapter;

	ImageLoadProgressListener(ImagePagerAdapter adapter,
			ProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	private final ProgressBar progressBar;

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

}
