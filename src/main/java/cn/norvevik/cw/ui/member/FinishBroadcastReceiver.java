/*
 * On any broadcast it unregisters the owner's smsReceiver from the local broadcast manager, drops
 * the reference and then calls submitRegister on the owner.
 */
package cn.norvevik.cw.ui.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishBroadcastReceiver extends BroadcastReceiver {
  final RegisterFragment owner;

  FinishBroadcastReceiver(RegisterFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    owner.localBroadcastManager.unregisterReceiver(owner.smsReceiver);
    owner.smsReceiver = null;
    owner.submitRegister();
  }
}
