/*
 * Closes the owner's back dialog and nothing else, so the screen, codeRequested and any countdown
 * carry on.
 */
package cn.norvevik.cw.ui.member;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
  final RetrievePasswordFragment owner;

  DialogDismissListener(RetrievePasswordFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View view) {
    owner.dialog.dismiss();
  }
}
