/*
 * Runs when the booking load ends and passes the bookings now held by afterSaleService, with the
 * finish code, to the activity's page loader.
 */
package cn.norvevik.cw.ui.after;

import cn.norvevik.cw.service.EmptyCallback;

class AfterServiceRefreshCallback extends EmptyCallback {
	final AfterServiceListCallback owner;

	AfterServiceRefreshCallback(AfterServiceListCallback afterServiceListCallback) {
		this.owner = afterServiceListCallback;
	}

	@Override
	public void onFinish(int i) {
		this.owner.activity.pageLoader.setData(this.owner.activity.afterSaleService.getServices(), i);
	}
}
