/*
 * Dispatches login-screen clicks by view id. Login hides the keyboard and calls doLogin, the two
 * delete buttons clear fields and the saved credentials in UserPrefs, and register or
 * forgot-password switch screens.
 */
package cn.norvevik.cw.ui.member;

import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.util.PriceFormatter;

class LoginClickListener implements View.OnClickListener {
  final LoginFragment owner;

  LoginClickListener(LoginFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.member_login_btn:
        PriceFormatter.hideKeyboard(owner.getActivity(), owner.passwordInput);
        owner.doLogin();
        break;
      // Clearing the name also clears the password, both in the fields and in UserPrefs, while
      // del_pwd below clears only the password.
      case R.id.del_name:
        owner.nameInput.setText("");
        owner.passwordInput.setText("");
        UserPrefs.getInstance(owner.getActivity()).setDefaultUserName("");
        UserPrefs.getInstance(owner.getActivity()).setDefaultPass("");
        break;
      case R.id.del_pwd:
        owner.passwordInput.setText("");
        UserPrefs.getInstance(owner.getActivity()).setDefaultPass("");
        break;
      case R.id.member_register_btn:
        // When hosted in LoginActivity the activity switches screens; otherwise the parent
        // fragment must be a MemberFragment, or the cast fails.
        if ((owner.getActivity() instanceof LoginActivity)) {
          ((LoginActivity) owner.getActivity()).showRegister(true);
        } else {
          ((MemberFragment) owner.getParentFragment()).showRegister(true);
        }
        break;
      case R.id.forget_pass:
        if ((owner.getActivity() instanceof LoginActivity)) {
          ((LoginActivity) owner.getActivity()).showRetrievePassword(true);
        } else {
          ((MemberFragment) owner.getParentFragment()).showRetrievePassword(true);
        }
        break;
    }

  }
}
