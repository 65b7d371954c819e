/*
 * Connects CancelOrderFragment to a pull-to-refresh list. It supplies the list adapter, maps
 * clearing to refreshOrders, and maps loading more to loadOlderOrders.
 */
package cn.norvevik.cw.ui.booking;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.Order;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class OrderListBinding implements PullListCallback<Order> {
    final CancelOrderFragment activity;

    OrderListBinding(CancelOrderFragment activity) {
        this.activity = activity;
    }

    @Override
    public ArrayAdapter<Order> createAdapter(ArrayList<Order> list) {
        // The adapter is built once from the first list passed in. Later calls return that same
        // adapter and ignore the list argument.
        if (activity.adapter == null) {
            activity.adapter = new OrderAdapter(activity.getActivity(), list);
        }
        return activity.adapter;
    }

    @Override
    public void onClear() {
        activity.refreshOrders();
    }

    @Override
    public void onLoadMore() {
        activity.loadOlderOrders();
    }
}
