package cn.norvevik.component;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
	final ImageGalleryFragment banner;

	BannerTouchListener(ImageGalleryFragment banner) {
		this.banner = banner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the pager still handles it.
		return false;
	}
}
