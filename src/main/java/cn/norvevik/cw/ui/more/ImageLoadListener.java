package cn.norvevik.cw.ui.more;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Shows the logo view once its image has loaded and hides it when loading fails.
 * 
 */
class ImageLoadListener extends com.nostra13.universalimageloader.core.assist.g {

	final AboutActivity activity;

	ImageLoadListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		activity.logoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {
		activity.logoView.setVisibility(View.GONE);
	}
}
