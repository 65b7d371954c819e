package cn.norvevik.cw.ui.more;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Shows the logo view once its image has loaded and hides it when loading fails.
 * 
 */
class ImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

	final AboutActivity activity;

	ImageLoadListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.logoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.logoView.setVisibility(View.GONE);
	}
}
