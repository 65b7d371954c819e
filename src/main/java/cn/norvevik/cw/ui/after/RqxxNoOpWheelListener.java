package cn.norvevik.cw.ui.after;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

/**
 * Listener whose a and b both do nothing.
 */
class RqxxNoOpWheelListener implements d {
	final RqxxActivity activity;

	RqxxNoOpWheelListener(RqxxActivity rqxxActivity) {
		this.activity = rqxxActivity;
	}

	@Override
	public void a(WheelView wheel) {
	}

	@Override
	public void b(WheelView wheel) {
	}
}
