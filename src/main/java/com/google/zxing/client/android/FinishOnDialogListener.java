/*
 * Finishes the given activity when its dialog is cancelled or any button is clicked, so both ways
 * of leaving the dialog end the screen; the button index is ignored.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

  private final Activity activity;

  public FinishOnDialogListener(Activity activity) {
    this.activity = activity;
  }

  private void finishActivity() {
    activity.finish();
  }

  @Override
public void onCancel(DialogInterface dialogInterface) {
    finishActivity();
  }

  @Override
public void onClick(DialogInterface dialogInterface, int i) {
    finishActivity();
  }

}
