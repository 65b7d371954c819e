/*
 * Handler that finishes its OauthActivity when any message arrives, ignoring what the message
 * holds.
 */
package cn.norvevik.cw.ui.share;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {
	final OauthActivity activity;

	FinishHandler(OauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finish();
	}
}
