/*
 * Sends the cancel request when the user confirms in the dialog opened by
 * OrderCancelClickListener, and passes CancelOrderCallback2 to handle the reply.
 */
package cn.norvevik.cw.ui.booking;

import android.view.View;
import cn.norvevik.cw.ui.more.MoreFragment;

import cn.norvevik.cw.db.entity.Order;

/*+*
 * 确认取消订单
 *
 */
class ConfirmCancelClickListener2 implements View.OnClickListener {

    final OrderCancelClickListener parentListener;
    private final MoreFragment.CWDialog dialog;
    private final Order order;

    ConfirmCancelClickListener2(OrderCancelClickListener parentListener, MoreFragment.CWDialog dialog, Order order) {
        this.parentListener = parentListener;
        this.dialog = dialog;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the request is sent, so it does not stay on screen while the
        // reply is pending.
        dialog.dismiss();
        CancelOrderCallback2 requestListener = new CancelOrderCallback2(this, order);
        // Uses the store and member id held by the adapter behind the parent listener;
        // CancelOrderCallback2 later reads the result code from that same store.
        parentListener.adapter.orderStore.cancelOrder(parentListener.adapter.memberId, order.id, requestListener);
    }
}
