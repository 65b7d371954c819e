/*
 * Scroll listener with no effect: a wheel given this listener changes no other wheel when it
 * stops, unlike the year, month and hour listeners here.
 */
package cn.norvevik.cw.ui.after;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

/**
 * Listener whose scrolling-started and scrolling-finished callbacks both do nothing.
 */
class RqxxNoOpWheelListener implements OnWheelScrollListener {
	final RqxxActivity activity;

	RqxxNoOpWheelListener(RqxxActivity rqxxActivity) {
		this.activity = rqxxActivity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	}
}
