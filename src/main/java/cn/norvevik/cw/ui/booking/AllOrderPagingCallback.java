/*
 * Connects the all-orders PullListController to its fragment: it builds the list adapter and
 * stores it on the fragment. It also turns the controller's load-more request into loadOlderOrders
 * and its clear request into refreshOrders.
 */
package cn.norvevik.cw.ui.booking;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.Order;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class AllOrderPagingCallback implements PullListCallback<Order> {

    final AllOrderFragment fragment;

    AllOrderPagingCallback(AllOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ArrayAdapter<Order> createAdapter(
            ArrayList<Order> orders) {
        // Stored on the fragment as well as returned, because CancelOrderReceiver2 reaches the
        // rows through fragment.adapter.
        fragment.adapter = new MyAllOrderListAdapter(
                fragment.getActivity(), orders);
        return fragment.adapter;
    }

    @Override
    public void onLoadMore() {
        fragment.loadOlderOrders();
    }

    //刷新订单
    @Override
    public void onClear() {
        fragment.refreshOrders();
    }

}
