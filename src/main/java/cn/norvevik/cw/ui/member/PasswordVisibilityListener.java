/*
 * Switches the registration fragment's password field between visible and masked text when the
 * show_pass box changes; changes from any other button are ignored.
 */
package cn.norvevik.cw.ui.member;

import android.text.InputType;
import android.widget.CompoundButton;

import cn.norvevik.app.R;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterFragment fragment;

	PasswordVisibilityListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.show_pass:
			
			// Both branches keep TYPE_CLASS_TEXT, since a variation flag only takes effect when
			// combined with its class.
			if (isChecked) {
				fragment.passwordInput
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
								| InputType.TYPE_CLASS_TEXT);
			} else {
				fragment.passwordInput
						.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
								| InputType.TYPE_CLASS_TEXT);
			}
			break;
		default:
			break;
		}
	}
}
