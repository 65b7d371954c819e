/*
 * Reacts to a finished login request. The login button is unclickable from onStart until onFinish.
 * Results 2, 0 and 3 show their own error toasts, and any other result counts as success.
 */
package cn.norvevik.cw.ui.member;

import android.app.Activity;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member.LoginService;
import cn.norvevik.util.PasswordEncoder;

class LoginResultCallback extends EmptyCallback {
  private final String password;
  private final String phone;
  private final LoginService request;
  final LoginFragment owner;

  LoginResultCallback(LoginFragment fragment, LoginService service,
                      String userName, String userPassword) {
    owner = fragment;
    request = service;
    phone = userName;
    password = userPassword;
  }

  @Override
  public void onStart() {
    owner.loginButton.setClickable(false);

  }

  @Override
  public void onFinish(int responseCode) {
    // Re-enabled before any branch, so the button is clickable again after every outcome,
    // including a non-zero responseCode.
    owner.loginButton.setClickable(true);
    if (responseCode == 0) {
      if (request.getLoginResult() == 2) {
        owner.showToast(owner.getString(R.string.login_fail));
      } else if (request.getLoginResult() == 0) {
        owner.showToast(owner.getString(R.string.login_password_error));
      } else if (request.getLoginResult() == 3) {
        owner.showToast(owner.getString(R.string.login_user_error));
      } else {
        UserPrefs.getInstance(owner.getActivity()).setDefaultUserName(phone);
        UserPrefs.getInstance(owner.getActivity()).setDefaultPass(PasswordEncoder.encode(password));
        if ((owner.getActivity() instanceof LoginActivity)) {
          owner.getActivity().setResult(Activity.RESULT_OK);
          owner.getActivity().finish();
        } else {
          ((MemberFragment) owner.getParentFragment()).showMemberCenter(2);
        }
      }
    } else {
      // A non-zero responseCode skips the result check and goes to the base callback.
      super.onFinish(responseCode);
    }
  }
}
