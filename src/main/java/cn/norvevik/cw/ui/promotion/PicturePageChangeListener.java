package cn.norvevik.cw.ui.promotion;

import android.support.v4.view.bq;

class PicturePageChangeListener extends bq {
	final PicturePromotionFragment fragment;
	
	PicturePageChangeListener(PicturePromotionFragment fragment) { 
		this.fragment = fragment;
	}

	@Override
	public void a_(int position) {
		// The page is stored on the fragment so a rebuilt view reuses it, and the indicator
		// follows it.
		fragment.currentPage = position;
		fragment.indicator.setCurrentPage(fragment.currentPage);
	}		
}
