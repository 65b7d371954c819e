/*
 * Hands the result of an order list request to the fragment's pull list. setData receives the
 * orders now held by the order service together with the response code.
 */
package cn.norvevik.cw.ui.booking;

import android.util.Log;

import cn.norvevik.cw.service.EmptyCallback;

class UpdateOrderCallback extends EmptyCallback {
    final CancelOrderFragment activity;

    UpdateOrderCallback(CancelOrderFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int responseCode) {
        Log.e("RequestListener", "update onSuccess");
        activity.orderList.setData(activity.orderService.getOrders(), responseCode);
    }
}
