/*
 * Runnable posted on the service's handler that calls requestLocationIfDue, which posts it again,
 * forming the five-minute polling loop.
 */
package cn.norvevik.cw.lbs;

class LbsUpdateTask implements Runnable {
	final LbsService service;

	LbsUpdateTask(LbsService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		service.requestLocationIfDue();
	}
}
