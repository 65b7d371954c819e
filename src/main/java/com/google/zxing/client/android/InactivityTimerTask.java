/*
 * Sleeps on a background thread and then finishes the timer's activity; an interrupt from
 * cancel(true) ends the sleep early and leaves the activity running.
 */
package com.google.zxing.client.android;

import android.os.AsyncTask;
import android.util.Log;

final class InactivityTimerTask extends AsyncTask<Object,Object,Object> {

  final InactivityTimer inactivityTimer;

  InactivityTimerTask(InactivityTimer inactivityTimer) {
	  
    this.inactivityTimer = inactivityTimer;
  }

  @Override
protected Object doInBackground(Object... objects) {
    try {
      // 6 * 50000 ms = 300,000 ms, that is five minutes.
      Thread.sleep(6 * 50000L);
      Log.i(InactivityTimer.TAG, "Finishing activity due to inactivity");
      inactivityTimer.activity.finish();
    } catch (InterruptedException ie) {
      // continue without killing
    }
    return null;
  }
}
