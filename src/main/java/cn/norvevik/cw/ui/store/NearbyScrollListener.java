/*
 * Hides the fragment's overlay when the list is scrolled to its end and shows it otherwise.
 */
package cn.norvevik.cw.ui.store;

import android.widget.AbsListView;

class NearbyScrollListener implements AbsListView.OnScrollListener {

	final NearbyShopListFragment activity;

	NearbyScrollListener(NearbyShopListFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: 10 visible rows of 30 starting at item 20 hide it, but a list of 8 that fits on
		// screen keeps it shown because the total does not exceed the visible count.
		if (firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > visibleItemCount) {
			activity.hideOverlay();
		} else {
			activity.showOverlay();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
