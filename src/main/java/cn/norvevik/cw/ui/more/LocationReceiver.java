package cn.norvevik.cw.ui.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Hears the shop-located broadcast and has the about screen's handler reload its shop (what 1).
 */
class LocationReceiver extends BroadcastReceiver {
	private final Handler handler;

	LocationReceiver(AboutActivity activity, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.sendEmptyMessage(1);
	}
}
