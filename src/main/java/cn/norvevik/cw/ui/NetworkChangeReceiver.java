/*
 * YApplication registers this receiver for connectivity broadcasts. It ignores the intent and has
 * the application recompute all network flags from ConnectivityManager.
 */
package cn.norvevik.cw.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {

  final YApplication application;

  NetworkChangeReceiver(YApplication application) {
    this.application = application;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    application.updateNetworkState();
  }

}
