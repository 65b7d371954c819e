/*
 * Delayed task posted by ClientUpdateCallback that shows the main activity's badge when it runs.
 */
package cn.norvevik.cw.ui;

/**
 * 客户端升级延时1秒线程
 */
class ClientUpdateDelayRunnable implements Runnable {

	final ClientUpdateCallback parent;

	ClientUpdateDelayRunnable(ClientUpdateCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.showBadge();
	}

}
