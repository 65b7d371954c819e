package cn.norvevik.component;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final ImageGalleryFragment banner;

	BannerPageChangeListener(ImageGalleryFragment banner) {
		this.banner = banner;
	}

	@Override
	public void onPageSelected(int position) {
		banner.currentPage = position;
		// The page count is larger than the image count, so modulo picks the dot; page 7 with 3
		// images shows dot 1.
		banner.indicator.setCurrentPage(banner.currentPage
				% banner.images.length);
	}
}
