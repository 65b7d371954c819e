/*
 * Only dismisses the fragment's dialog; unlike the retry listener, it leaves the timer and the
 * form untouched.
 */
package cn.norvevik.cw.ui.member;

import android.view.View;

class AuthDialogCloseListener implements View.OnClickListener {
	final RegisterFragment fragment;

	AuthDialogCloseListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.cwDialog.dismiss();

	}
}
