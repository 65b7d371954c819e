package cn.norvevik.cw.ui.member;

import android.widget.CompoundButton;

import cn.norvevik.app.R;

/**
 * Toggles password visibility on the login screen.
 */
class LoginPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final LoginFragment owner;

    LoginPasswordVisibilityListener(LoginFragment paramLoginFragment) {
        owner = paramLoginFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        switch (paramCompoundButton.getId()) {
            case R.id.show_pass:
                // 145: visible text password, 129: hidden text password
                if (paramBoolean) {
                    // 145 is 0x91, the same value ShowPassListener uses.
                    owner.passwordInput.setInputType(145);
                } else {
                    owner.passwordInput.setInputType(129);
                }
                break;
        }

    }
}
