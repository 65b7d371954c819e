package cn.norvevik.component;

import android.support.v4.view.ViewPager;

class AutoScrollTask implements Runnable {
	final ImageGalleryFragment banner;

	AutoScrollTask(ImageGalleryFragment banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		if (banner.canAutoScroll() && banner.autoScrolling) {
			ViewPager pager = banner.viewPager;
			pager.setCurrentItem(++banner.currentPage, true);
		}
		// Reposts itself every 3 seconds whether or not it advanced, so the loop keeps running
		// while paused.
		banner.handler.postDelayed(banner.autoScrollTask, 3000L);
	}
}
