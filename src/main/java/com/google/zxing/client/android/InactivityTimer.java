/*
 * Finishes an activity after a stretch of inactivity by running one InactivityTimerTask at a time
 * on an executor and restarting it on each scheduleTask call. While started, a PowerStatusReceiver
 * listens for battery broadcasts; start registers it and stop unregisters it, so the two calls
 * must come in pairs.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.zxing.client.android.common.executor.AsyncTaskExecInterface;
import com.google.zxing.client.android.common.executor.AsyncTaskExecManager;

final class InactivityTimer {

  static final String TAG = InactivityTimer.class.getSimpleName();

  private final AsyncTaskExecInterface executor;
  final Activity activity;
  private InactivityTimerTask task;
  private final BroadcastReceiver batteryReceiver;

  InactivityTimer(Activity activity) {
    this.activity = activity;
    this.executor = new AsyncTaskExecManager().build();
    batteryReceiver = new PowerStatusReceiver(this);
    // The countdown begins at construction, before start registers the battery receiver.
    scheduleTask();
  }

  /**
   * Synchronized with scheduleTask, so a new task is never created while another is being
   * cancelled; cancel(true) interrupts the sleeping task so it ends without finishing the
   * activity.
   */
  final synchronized void cancelTask() {
    if (task != null) {
      task.cancel(true);
      task = null;
    }
  }

  synchronized void scheduleTask() {
    cancelTask();
    task = new InactivityTimerTask(this);
    executor.execute(task);
  }

  public void stop() {
    cancelTask();
    activity.unregisterReceiver(batteryReceiver);
  }

  public void start() {
    activity.registerReceiver(batteryReceiver,
                              new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    scheduleTask();
  }

  void pause() {
    // Stops the countdown but leaves the battery receiver registered, unlike stop.
    cancelTask();
  }

}
