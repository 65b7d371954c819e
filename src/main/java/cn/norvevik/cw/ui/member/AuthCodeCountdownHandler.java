/*
 * Updates the resend-code link on the UI thread from the count carried in each message's arg1.
 * While the count is positive it shows an underlined label with the count; at zero or below it
 * stops the timer and re-enables the link.
 */
package cn.norvevik.cw.ui.member;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import cn.norvevik.app.R;

class AuthCodeCountdownHandler extends Handler {
	final RegisterFragment fragment;

	AuthCodeCountdownHandler(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int countdown = msg.arg1;
		if (countdown > 0) {
			fragment.resendCodeView.setText(Html.fromHtml("<u>"
					+ fragment.getResources().getString(R.string.send_authcode_again) + "("
					+ countdown + ")</u>"));
		} else {
			// Cancelling stops the scheduled task, so no further countdown messages are posted.
			if (fragment.timer != null) {
				fragment.timer.cancel();
				fragment.timer = null;
			}
			fragment.resendCodeView.setEnabled(true);
			fragment.resendCodeView.setText(R.string.send_authcode_again);
			fragment.resendCodeView.setTextColor(Color.parseColor("#797979"));
		}
	}
}
