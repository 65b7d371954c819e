/*
 * Returns the user to the first registration step. It closes the dialog, stops any countdown,
 * clears the form, and swaps the two step layouts with the push_in_left and push_out_right
 * animations.
 */
package cn.norvevik.cw.ui.member;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.norvevik.app.R;

class AuthDialogRetryListener implements View.OnClickListener {
	final RegisterFragment fragment;

	AuthDialogRetryListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.cwDialog.dismiss();

		// Cancelling here keeps the old countdown from updating the resend link after the form is
		// reset.
		if (fragment.timer != null) {
			fragment.timer.cancel();
			fragment.timer = null;
		}
		fragment.resetForm();
		fragment.firstRegLayout.setVisibility(View.VISIBLE);
		fragment.secondRegLayout.setVisibility(View.GONE);

		Animation out = AnimationUtils.loadAnimation(fragment.getActivity(),
				R.anim.push_out_right);
		Animation in = AnimationUtils.loadAnimation(fragment.getActivity(),
				R.anim.push_in_left);

		fragment.firstRegLayout.setAnimation(in);
		fragment.secondRegLayout.setAnimation(out);

		out.start();
		in.start();

	}
}
