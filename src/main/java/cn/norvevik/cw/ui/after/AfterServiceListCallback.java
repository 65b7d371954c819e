/*
 * Feeds the pull-to-refresh list of the after-sales screen. createAdapter wraps each loaded list
 * in an AfterServiceAdapter. onClear asks afterSaleService for the activity user's bookings, and
 * AfterServiceRefreshCallback later hands the result to the page loader.
 */
package cn.norvevik.cw.ui.after;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.ServiceBooking;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class AfterServiceListCallback implements PullListCallback<ServiceBooking> {
	final MyAfterServiceActivity activity;

	AfterServiceListCallback(MyAfterServiceActivity myAfterServiceActivity) {
		this.activity = myAfterServiceActivity;
	}

	@Override
	public ArrayAdapter<ServiceBooking> createAdapter(
			ArrayList<ServiceBooking> list) {
		return new AfterServiceAdapter(this.activity, list);
	}

	@Override
	public void onClear() {
		this.activity.afterSaleService.loadServices(this.activity.userId,
				new DelegatingCallback(new AfterServiceRefreshCallback(this),
						this.activity));
	}

	/**
	 * Empty, so this list only ever refreshes in full and never loads further pages.
	 */
	@Override
	public void onLoadMore() {
	}
}
