/*
 * Shows the password clear icon on focus when the field has text and hides it when focus leaves.
 * Each time focus arrives it also sets owner.checkedListener on the show-password checkbox.
 */
package cn.norvevik.cw.ui.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

class PasswordFocusListener implements View.OnFocusChangeListener {
  private final ImageView clearIcon;
  final LoginFragment owner;

  PasswordFocusListener(LoginFragment fragment, ImageView icon) {
    owner = fragment;
    clearIcon = icon;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      if (!TextUtils.isEmpty(owner.passwordInput.getText()))
        clearIcon.setVisibility(View.VISIBLE);
      owner.showPassCheck.setOnCheckedChangeListener(owner.checkedListener);
    } else {
      clearIcon.setVisibility(View.GONE);
    }
  }
}
