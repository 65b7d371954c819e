/*
 * Runnable that opens MainActivity from the service; the NEW_TASK flag is required because a
 * Service has no activity task to start into.
 */
package cn.norvevik.cw.lbs;

import android.content.Intent;

import cn.norvevik.cw.ui.MainActivity;

class MainLaunchTask implements Runnable {
	final LbsService service;

	MainLaunchTask(LbsService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		Intent intent = new Intent(service.getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}
}
