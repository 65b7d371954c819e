/*
 * Click listener that asks the activity held by the given AboutNetworkCallback to run its
 * initShopService.
 */
package cn.norvevik.cw.ui.more;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {

	final AboutNetworkCallback callback;

	ClearCacheClickListener(AboutNetworkCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.activity.initShopService();
	}
}
