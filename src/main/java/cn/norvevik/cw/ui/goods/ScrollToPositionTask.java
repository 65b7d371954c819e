/*
 * Smoothly scrolls the category list down by one 48 dp row per child of the given group, capped at
 * five rows.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.cw.util.PriceFormatter;

class ScrollToPositionTask implements Runnable {

	final ProductCenterActivity activity;
	private final int position;

	ScrollToPositionTask(ProductCenterActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.categoryList.setSmoothScrollbarEnabled(true);
		int count = activity.adapter.getChildrenCount(position);
		// Example: a group with 8 children scrolls by 5 rows, 240 dp converted to pixels; a group
		// with no children scrolls by 0.
		if (count > 5) {
			count = 5;
		}
		int height = PriceFormatter.dpToPx(activity, 48.0f);
		activity.categoryList.smoothScrollBy(height * count, 0);
	}
}
