/*
 * Task that shows MainActivity's badge when run, without checking the current tab.
 */
package cn.norvevik.cw.ui;

/**
 * 小红点刷新执行线程
 */
class MainRefreshRunnable implements Runnable {

	final MainActivity activity;

	MainRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showBadge();
	}
}
