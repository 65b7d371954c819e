/*
 * Keeps the page indicator and the arrow buttons in step with the photo pager's current page.
 */
package cn.norvevik.cw.ui.store;

import android.support.v4.view.ViewPager;

import cn.norvevik.component.PageIndicator;

class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ShopEnvironmentActivity activity;

	private final PageIndicator pager;

	PhotoPageChangeListener(ShopEnvironmentActivity activity, PageIndicator pager) {
		this.activity = activity;
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position) {
		// position is the zero-based page index supplied by ViewPager.
		pager.setCurrentPage(position);
		activity.checkedItems.get(position, true);

		// The arrows are updated with the newly selected index.
		activity.updateArrows(position);
	}
}
