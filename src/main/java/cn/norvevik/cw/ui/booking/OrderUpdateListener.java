/*
 * Receives the end of every refresh and load-more request from AllOrderFragment, and passes the
 * service's orders and the error code to the list controller.
 */
package cn.norvevik.cw.ui.booking;

import android.util.Log;

import cn.norvevik.cw.service.EmptyCallback;

/**
 * 订单列表加载完成回调
 */
class OrderUpdateListener extends EmptyCallback {

    final AllOrderFragment fragment;

    OrderUpdateListener(AllOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(int errorCode) {
        Log.e("RequestListener", "update onSuccess");
        // Reads orderService, which the load method that made the request has already created.
        fragment.orderList.setData(fragment.orderService.getOrders(), errorCode);
    }
}
