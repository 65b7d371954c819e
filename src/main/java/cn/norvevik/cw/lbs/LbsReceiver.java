/*
 * Routes the local broadcasts LbsService registers for to delayed work on the service's handler. A
 * location SUCCESS schedules the periodic task after 5 minutes, a shop LOCATION after 30 seconds,
 * and a RESTART posts a fresh MainLaunchTask after 1 second.
 */
package cn.norvevik.cw.lbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LbsReceiver extends BroadcastReceiver {
	final LbsService service;

	LbsReceiver(LbsService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("LBS", intent.getAction());
		
		if ("cn.norvevik.cw.location.SUCCESS".equals(intent.getAction())) {
			service.handler.postDelayed(service.periodicTask,300000L);
		} else {
			if("cn.norvevik.cw.shop.LOCATION".equals(intent.getAction())){
				Log.e("LBS", "发起推送");
				service.handler.postDelayed(service.periodicTask,30000L);
			}else if("cn.norvevik.cw.action.RESTART".equals(intent.getAction())){
				service.handler.postDelayed(service.createLaunchTask(),1000);
			}
		}
	}
}
