/*
 * Removes a row from the all-orders list when the order detail screen reports a cancel, using the
 * row index carried in the broadcast.
 */
package cn.norvevik.cw.ui.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvevik.cw.db.entity.Order;

class CancelOrderReceiver2 extends BroadcastReceiver {

    final AllOrderFragment fragment;

    CancelOrderReceiver2(AllOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action is registered for this receiver in AllOrderFragment.onCreate.
        if (intent.getAction().equals("cn.norvevik.cw.CANCEL_ORDER_FROM_DETAIL")) {
            int position = intent.getIntExtra("cancel_position", -1);
            // -1 is the default used when the intent has no "cancel_position" extra; in that case
            // nothing changes.
            if (position != -1) {
                // The position is used directly as an adapter index. For example, 0 removes the
                // first order row.
                Order copyOrder = (Order) fragment.adapter.getItem(position);
                fragment.adapter.remove(copyOrder);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
