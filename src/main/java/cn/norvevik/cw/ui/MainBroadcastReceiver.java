/*
 * Routes MainActivity's local broadcasts by action. A location success queries nearby shops and
 * may run the city check. Back-to-tag and nearby messages set currentTab. Leave-message and
 * remove-badge show or hide the badge. The action strings all differ, so at most one branch runs
 * per intent.
 */
package cn.norvevik.cw.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class MainBroadcastReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.norvevik.cw.location.SUCCESS".equals(intent.getAction())) {

            activity.queryNearbyShops();

            // Runs only while the store tab is showing and the check has not been done.
            // checkedCity is not set here but in the tab listener.
            if (!activity.checkedCity && activity.tabHost.getCurrentTabTag().equals("store")) {
                activity.checkCityMismatch();
            }

        } else if ("cn.norvevik.cw.action.BACK_TO_TAG".equals(intent.getAction())) {

            String tag = intent.getStringExtra("back_to_tag");

            if (!TextUtils.isEmpty(tag)) {
                Log.i("MainActivity", "接收到了返回广播:" + tag);
                activity.currentTab = tag;
            }
        }

        if ("cn.norvevik.cw.action.LEAVE_MESSAGE".equals(intent.getAction())) {
            if (!activity.tabHost.getCurrentTabTag().equals("more")) {
                activity.showBadge();
            } else {
                activity.hideBadge();
            }
        } else if ("cn.norvevik.cw.action.REMOVE_BADGE".equals(intent.getAction())) {
            activity.hideBadge();
        }

        if ("cn.norvevik.cw.NEARBY_MESSAGE".equals(intent.getAction())) {
            if (intent.getBooleanExtra("from_nearby", false)) {
                activity.currentTab = "store";
            }
        }
    }
}
