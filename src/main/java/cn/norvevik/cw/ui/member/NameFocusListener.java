/*
 * Shows the name field's clear icon when focus arrives and the name is non-empty, and hides it
 * whenever focus leaves, whatever the text.
 */
package cn.norvevik.cw.ui.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

class NameFocusListener implements View.OnFocusChangeListener {
  private final ImageView clearIcon;
  final LoginFragment owner;

  NameFocusListener(LoginFragment fragment, ImageView icon) {
    owner = fragment;
    clearIcon = icon;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      if (!TextUtils.isEmpty(owner.nameInput.getText()))
        clearIcon.setVisibility(View.VISIBLE);
    } else
      clearIcon.setVisibility(View.GONE);
  }
}
