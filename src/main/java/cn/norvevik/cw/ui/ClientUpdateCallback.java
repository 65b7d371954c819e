/*
 * Handles the end of a client version check. If an upgrade is needed and the "more" tab is not
 * showing, the badge appears one second later. In every case the result then goes to
 * PriceFormatter.handleVersionResult and a local client-update broadcast is sent.
 */
package cn.norvevik.cw.ui;

import android.content.Intent;
import android.os.Handler;

import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.push.VersionService;
import cn.norvevik.cw.util.PriceFormatter;

/**
 * 客户端升级回调
 */
class ClientUpdateCallback extends EmptyCallback {

	final MainActivity activity;
	private final VersionService result;

	ClientUpdateCallback(MainActivity activity, VersionService result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onFinish(int status) {
		// 若有新版本，并且当前不在"更多"页
		if (result.needsUpgrade()) {
			if (!activity.tabHost.getCurrentTabTag().equals("more")) {
				// new Handler() binds to the calling thread's Looper, so onFinish must run on a
				// thread that has one.
				new Handler().postDelayed(new ClientUpdateDelayRunnable(this),
						1000);
			}
		}

		PriceFormatter.handleVersionResult(activity, result, false);

		Intent intent = new Intent("cn.norvevik.cw.action.CLIENT_UPDATE");
		intent.putExtra("badgeKey", 1);
		activity.localBroadcastManager2.sendBroadcast(intent);
	}
}
