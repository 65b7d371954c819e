/*
 * Keeps a clear icon's visibility in step with whether its EditText has text. On the account-name
 * field it also empties the owner's password field when the name drops below its starting 11
 * characters or is emptied. Only afterTextChanged does work; the other two callbacks are empty.
 */
package cn.norvevik.cw.ui.member;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.norvevik.app.R;

class ClearIconTextWatcher implements TextWatcher {
  private EditText input;
  private ImageView clearIcon;
  /**
   * Trimmed length taken once in the constructor and never updated here, so every later check
   * compares against that starting length.
   */
  private int beforeLen;
  private boolean isLogin;
  final LoginFragment owner;

  public ClearIconTextWatcher(LoginFragment fragment, EditText editText,
                              ImageView icon) {
    owner = fragment;
    input = editText;
    clearIcon = icon;
    if (editText.getId() == R.id.login_name)
      isLogin = true;
    else
      isLogin = false;
    beforeLen = editText.getText().toString().trim().length();
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Editing a prefilled 11-digit account name or clearing it drops the password
    if (isLogin) {
      // With beforeLen 11, deleting one character leaves length 10, so the password is cleared,
      // and this repeats on any later edit that stays under 11.
      if ((beforeLen == 11) && (beforeLen > this.input.getText().length())) {
        owner.passwordInput.setText("");
      }
      if (input.getText().length() == 0) {
        owner.passwordInput.setText("");
      }
    }
    if (TextUtils.isEmpty(input.getText()))
      clearIcon.setVisibility(View.GONE);
    else
      clearIcon.setVisibility(View.VISIBLE);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
                                int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before,
                            int count) {
  }
}
