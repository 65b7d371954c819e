/*
 * Each tick posts the fragment's countdown to its handler, then decrements it: starting at 3, the
 * handler receives 3, 2, 1, 0.
 */
package cn.norvevik.cw.ui.member;

import android.os.Message;

import java.util.TimerTask;

class AuthCodeCountdownTask extends TimerTask {
	final RegisterFragment fragment;

	AuthCodeCountdownTask(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Message msg = fragment.handler.obtainMessage();

		msg.arg1 = fragment.countdown--;
		fragment.handler.sendMessage(msg);
	}
}
