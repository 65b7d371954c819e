/*
 * Drives the InactivityTimer from battery broadcasts and ignores every other action: plugged in,
 * the timer's task is cancelled; on battery, it is scheduled again.
 */
package com.google.zxing.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** On battery the inactivity timer runs; plugged in, the scanner stays open. */
final class PowerStatusReceiver extends BroadcastReceiver {

	private final InactivityTimer inactivityTimer;

	PowerStatusReceiver(InactivityTimer inactivityTimer) {
		this.inactivityTimer = inactivityTimer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// EXTRA_PLUGGED is zero on battery, and an intent without the extra reads as -1, so
			// both cases schedule the timer.
			if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0) {
				inactivityTimer.cancelTask();
			} else {
				inactivityTimer.scheduleTask();
			}
		}
	}
}
