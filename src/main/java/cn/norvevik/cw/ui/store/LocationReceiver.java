/*
 * Receives location broadcasts for a nearby shop screen. Only the success action, and only while
 * the activity is still locating, re-runs its location setup; every other broadcast is ignored.
 */
package cn.norvevik.cw.ui.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 处理定位广播
 */
class LocationReceiver extends BroadcastReceiver {

    final NearbyShopActivity activity;

    LocationReceiver(NearbyShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent i) {
        if ("cn.norvevik.cw.location.SUCCESS".equals(i.getAction())
                && activity.locating) {
            activity.initLocation();
        }

    }

}
