/*
 * Long-running service that keeps location and push polling alive in the background. onCreate must
 * run first: it creates the handler, registers LbsReceiver for the four local actions and prepares
 * the Baidu client through the LocationHelper singleton. Start intents either request a fix
 * directly or run requestLocationIfDue, which polls pushes for a bound shop or starts locating
 * otherwise, then re-arms periodicTask for five minutes later. Broadcasts handled by LbsReceiver
 * also post periodicTask, so the loop runs through the handler, LbsUpdateTask and this service.
 */
package cn.norvevik.cw.lbs;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.cw.service.push.PushService;

public class LbsService extends Service {
	Handler handler;
	private LocalBroadcastManager localBroadcastManager;
	private LocationHelper locationHelper;
	private BroadcastReceiver statusReceiver = new LbsReceiver(this);
	/**
	 * Updated only on the shop branch; it starts at 0, so the first call is always due, and with
	 * no shop every due call starts locating.
	 */
	private long lastRequestTime;

	Runnable periodicTask = new LbsUpdateTask(this);

	final void requestLocationIfDue() {
		// 每5分钟推送或定位一次
		long time = System.currentTimeMillis();
		// Example: with lastRequestTime at 1,000,000 ms, a call at 1,200,000 is 200,000 ms later
		// and is skipped; one at 1,300,000 passes.
		if (time - lastRequestTime >= 300000L) {
			if (locationHelper.getShopId() != 0) {
				PushService pushService = new PushService(this);
				pushService.pollPush(locationHelper.getShopId());
				lastRequestTime = time;
			} else {
				locationHelper.startLocation();
			}

			// Removing before posting keeps this path from stacking a second pending copy of the
			// task on the handler.
			handler.removeCallbacks(periodicTask);
			handler.postDelayed(periodicTask, 300000L);
		}
	};



	/**
	 * Returns a new MainLaunchTask for each call; LbsReceiver posts it on RESTART.
	 */
	Runnable createLaunchTask() {
		
		return new MainLaunchTask(this);
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.norvevik.cw.location.SUCCESS");
		filter.addAction("cn.norvevik.cw.location.FAILURE");
		filter.addAction("cn.norvevik.cw.shop.LOCATION");
		filter.addAction("cn.norvevik.cw.action.RESTART");
		localBroadcastManager.registerReceiver(statusReceiver, filter);
		locationHelper = LocationHelper.getInstance(this);
		locationHelper.initLocationClient();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(periodicTask);
		locationHelper.stopLocation();
		localBroadcastManager.unregisterReceiver(statusReceiver);
	}

	/**
	 * The action picks the path: REQUEST always tries to start the client, PUSH goes through the
	 * five-minute gate.
	 */
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		// A null intent arrives when the system restarts this sticky service, so nothing runs
		// until a real action comes.
		if (intent != null) {
			if ("cn.norvevik.cw.location.REQUEST".equals(intent.getAction())) {
				locationHelper.startLocation();
			} else if ("cn.norvevik.cw.action.PUSH".equals(intent.getAction())) {
				requestLocationIfDue();
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// START_STICKY asks the system to recreate the service after it is killed, delivering the
		// null intent handled in onStart.
		return START_STICKY;
	}

}
