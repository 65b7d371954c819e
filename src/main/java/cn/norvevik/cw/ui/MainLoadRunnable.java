/*
 * Task that asks MainActivity to check the client version when it runs.
 */
package cn.norvevik.cw.ui;

class MainLoadRunnable implements Runnable {

	final MainActivity activity;

	MainLoadRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkVersion();
	}
}
