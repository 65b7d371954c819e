/*
 * Cancel button for push dialogs. It cancels rather than dismisses the dialog, so any cancel
 * listener also runs.
 */
package cn.norvevik.cw.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
  
  final BaseActivity activity;

  DialogCancelListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }

}
