/*
 * Receives local broadcasts about cancelled orders and adds the carried order to the front of
 * CancelOrderFragment's list.
 */
package cn.norvevik.cw.ui.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvevik.cw.db.entity.Order;

class CancelOrderReceiver extends BroadcastReceiver {
    final CancelOrderFragment activity;

    CancelOrderReceiver(CancelOrderFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both the list's own cancel action and the action sent from the detail screen are handled
        // here.
        if (intent.getAction().equals("cn.norvevik.cw.CANCEL_ORDER")
                || intent.getAction().equals("cn.norvevik.cw.CANCEL_ORDER_FROM_DETAIL")) {
            Order order = intent.getParcelableExtra("cancel_order");
            // A broadcast without a cancel_order extra is ignored.
            if (order != null) {
                activity.prependOrder(order);
            }
        }
    }
}
