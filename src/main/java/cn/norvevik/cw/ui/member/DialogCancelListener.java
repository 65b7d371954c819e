/*
 * Leaves the retrieve flow from the back dialog: dismisses it, clears codeRequested and calls
 * stopCountdown, which cancels the timer and navigates back.
 */
package cn.norvevik.cw.ui.member;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
  final RetrievePasswordFragment owner;

  DialogCancelListener(RetrievePasswordFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View view) {
    owner.dialog.dismiss();
    owner.codeRequested = false;
    owner.stopCountdown();
  }
}
