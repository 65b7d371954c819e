/*
 * Finishes the city search screen when the shop location broadcast arrives; any other action is
 * ignored.
 */
package cn.norvevik.cw.ui.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShopLocationReceiver extends BroadcastReceiver {

	final CitySearchActivity activity;

	ShopLocationReceiver(CitySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("cn.norvevik.cw.shop.LOCATION".equals(intent.getAction())) {

			activity.finish();
		}
	}

}
