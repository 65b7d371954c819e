/*
 * Button handler for a forced-close push. It broadcasts EXIT, which makes PushReceiver finish each
 * started BaseActivity, and then broadcasts RESTART on the same local manager.
 */
package cn.norvevik.cw.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ForceCloseListener implements DialogInterface.OnClickListener {
  final BaseActivity activity;

  ForceCloseListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.localBroadcastManager.sendBroadcast(new Intent("cn.norvevik.cw.action.EXIT"));
    activity.localBroadcastManager.sendBroadcast(new Intent("cn.norvevik.cw.action.RESTART"));
  
  }

}
