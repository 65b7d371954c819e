package cn.norvevik.cw.ui.member;

import android.widget.CompoundButton;

import cn.norvevik.app.R;

/**
 * Toggles password visibility on the retrieve screen.
 */
class ShowPassListener implements CompoundButton.OnCheckedChangeListener {
  final RetrievePasswordFragment owner;

  ShowPassListener(RetrievePasswordFragment paramRetrievePasswordFragment) {
    owner = paramRetrievePasswordFragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    switch (paramCompoundButton.getId()) {
      case R.id.show_pass:
        // 0x91: visible text password, 129: hidden text password
        if (paramBoolean) {
          // 0x91 is 145: text class plus the visible password variation.
          owner.passwordInput.setInputType(0x91);
        } else {
          owner.passwordInput.setInputType(129);
        }
        break;

    }

  }
}
