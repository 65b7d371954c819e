/*
 * When the location success broadcast arrives, shows the activity's address from its location
 * helper and, once shops exist, refreshes the shop list.
 */
package cn.norvevik.cw.ui.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationSuccessReceiver extends BroadcastReceiver {

	final CitySearchResultActivity activity;

	LocationSuccessReceiver(CitySearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if ("cn.norvevik.cw.location.SUCCESS".equals(intent.getAction())) {
			activity.locationText.setText(activity.locationHelper.getAddress());

			// Skipped while shops is still null, before any list has been loaded.
			if (activity.shops != null) {
				activity.refreshShopList();
			}
		}
	}
}
