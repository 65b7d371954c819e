/*
 * Runnable that scrolls the order activity's scroll view fully to the bottom each time it runs.
 */
package cn.norvevik.cw.ui.after;

import android.view.View;

class ScrollToBottomTask implements Runnable {
	final OnlineOrderActivity activity;

	ScrollToBottomTask(OnlineOrderActivity onlineOrderActivity) {
		this.activity = onlineOrderActivity;
	}

	@Override
	public void run() {
		this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
