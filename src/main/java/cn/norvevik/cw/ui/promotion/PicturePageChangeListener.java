/*
 * Keeps the fragment's currentPage and its page indicator in step with the page the ViewPager
 * selects.
 */
package cn.norvevik.cw.ui.promotion;

import android.support.v4.view.ViewPager;

class PicturePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final PicturePromotionFragment fragment;
	
	PicturePageChangeListener(PicturePromotionFragment fragment) { 
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.currentPage = position;
		fragment.indicator.setCurrentPage(fragment.currentPage);
	}		
}
