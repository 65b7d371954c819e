/*
 * Handles the reply to a cancel-order request sent from ConfirmCancelClickListener2. On success it
 * removes the order from the all-orders adapter, redraws it and broadcasts the order under
 * "cn.norvevik.cw.CANCEL_ORDER"; CancelOrderFragment listens for that action.
 */
package cn.norvevik.cw.ui.booking;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import cn.norvevik.cw.db.entity.Order;
import cn.norvevik.cw.service.EmptyCallback;

/**
 * 取消订单回调函数
 *
 */
class CancelOrderCallback2 extends EmptyCallback {
    final ConfirmCancelClickListener2 parentListener;
    private final Order order;

    CancelOrderCallback2(ConfirmCancelClickListener2 parentListener, Order order) {
        this.parentListener = parentListener;
        this.order = order;
    }

    @Override
    public void onFinish(int errorCode) {
        // The outcome is read from the adapter's orderStore result code rather than from
        // errorCode; 0 is treated as failure and any other value as success.
        int resultCode = this.parentListener.parentListener.adapter.orderStore.getResultCode();
        if (resultCode == 0) {
            Toast.makeText(this.parentListener.parentListener.adapter.context, "取消预订失败", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.parentListener.parentListener.adapter.context, "取消预订成功", Toast.LENGTH_LONG).show();
            this.parentListener.parentListener.adapter.remove(order);

            // The field is set after the row is removed but before the broadcast, so the order
            // sent to receivers carries audit 4.
            order.audit = 4;
            this.parentListener.parentListener.adapter.notifyDataSetChanged();
            //取消订单发送广播
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.parentListener.parentListener.adapter.context);
            Intent intent2 = new Intent("cn.norvevik.cw.CANCEL_ORDER");
            // The cast throws ClassCastException unless Order implements Parcelable.
            intent2.putExtra("cancel_order", (Parcelable) order);
            manager.sendBroadcast(intent2);
        }
    }
}
