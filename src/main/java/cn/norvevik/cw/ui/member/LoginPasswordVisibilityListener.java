/*
 * Switches the login password field between plain and masked text when the show_pass checkbox
 * changes; any other button is ignored.
 */
package cn.norvevik.cw.ui.member;

import android.text.InputType;
import android.widget.CompoundButton;

import cn.norvevik.app.R;

class LoginPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final LoginFragment owner;

    LoginPasswordVisibilityListener(LoginFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.show_pass:
                if (isChecked) {
                    // The whole input type is replaced, keeping TYPE_CLASS_TEXT and changing only
                    // the password variation: visible when checked, masked when not.
                    owner.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    owner.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }

    }
}
