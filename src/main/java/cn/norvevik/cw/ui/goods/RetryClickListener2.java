/*
 * Retry handler that HotSaleLoadCallback attaches on network errors; a click calls loadHotSale on
 * that callback's activity.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final HotSaleLoadCallback callback;

    RetryClickListener2(HotSaleLoadCallback hotSaleLoadCallback) {
        callback = hotSaleLoadCallback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadHotSale();
    }
}
