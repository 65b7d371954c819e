/*
 * Scrolls the order form to follow focus: a field gaining focus calls the activity's
 * scrollToFocus, while losing focus does nothing.
 */
package cn.norvevik.cw.ui.after;

import android.view.View;

class OnlineOrderFocusListener implements View.OnFocusChangeListener {
	final OnlineOrderActivity activity;

	OnlineOrderFocusListener(OnlineOrderActivity onlineOrderActivity) {
		this.activity = onlineOrderActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			this.activity.scrollToFocus();
		}
	}
}
