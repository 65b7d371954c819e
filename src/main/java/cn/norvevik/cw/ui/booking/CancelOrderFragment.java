/*
 * Shows the signed-in member's type-2 orders in a pull-to-refresh list, ordered by a reversed
 * OrderReserveTimeComparator. onCreate builds the PullListController and registers cancelReceiver
 * for two cancel actions. onCreateView reads the user id and adds a footer spacer.
 * onActivityCreated attaches the list with OrderListBinding, which drives refreshOrders and
 * loadOlderOrders. Both methods report to UpdateOrderCallback, and prependOrder lets outside code
 * insert a row at the top.
 */
package cn.norvevik.cw.ui.booking;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Order;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.member2.OrderListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.PullListController;
import cn.norvevik.cw.ui.member.UserPrefs;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.Comparator;

/*+*
 * 已取消订单Fragment
 *
 */
public class CancelOrderFragment extends Fragment {

    /**
     * Reversed in onActivityCreated before it is handed to the controller.
     */
    private static Comparator<Order> reserveTimeComparator = new OrderReserveTimeComparator();
    PullListController<Order> orderList;
    /**
     * Read by prependOrder, which does nothing while this is still null.
     */
    OrderAdapter adapter;
    /**
     * Created lazily by whichever load method runs first.
     */
    OrderListService orderService;
    private LocalBroadcastManager broadcastManager;
    /**
     * Set in onCreateView; both load methods send it as the member id.
     */
    private int userId;

    /**
     * Registered in onCreate() and unregistered in onDestroy(); keep these two paired.
     */
    BroadcastReceiver cancelReceiver = new CancelOrderReceiver(this);

    PullListCallback<Order> dataCallback = new OrderListBinding(this);
    ServiceCallback requestListener = new UpdateOrderCallback(this);

    /**
     * Needs at least one loaded order; on an empty list, get(-1) throws.
     */
    private Order getLastOrder() {
        int count = orderList.getItems().size() - 1;
        return orderList.getItems().get(count);
    }

    final void loadOlderOrders() {
        if (orderService == null) {
            orderService = new OrderListService(getActivity());
        }
        // This order's reserve_time is the paging cursor for the next request.
        Order o = getLastOrder();
        // Type 2 is used for this list; AllOrderFragment uses 1. The cast throws unless getActivity()
        // returns a BaseActivity.
        orderService.loadOrdersByTypeAndTime(userId,
                2, o.reserve_time, new DelegatingCallback(requestListener, (BaseActivity) getActivity()));
    }

    final void refreshOrders() {
        if (orderService == null) {
            orderService = new OrderListService(getActivity());
        }

        // A full reload with no time cursor, sending the same type 2 as loadOlderOrders.
        orderService.loadOrdersByType(userId,
                2, new DelegatingCallback(requestListener, (BaseActivity) getActivity()));
    }

    private View createEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the layout's root params are ignored; this view is passed to
        // attach as the empty-list view.
        View defaultView = inflater.inflate(R.layout.default_background, null);

        TextView descriptionText = (TextView) defaultView.findViewById(R.id.default_text);
        ImageView defaultImg = (ImageView) defaultView.findViewById(R.id.default_img);
        descriptionText.setText("您还没有取消的订单哦~");
        defaultImg.setImageResource(R.drawable.icon_orders_default);
        return defaultView;
    }

    private void addFooterSpacer(ListView listView) {
        View view = new View(getActivity());
        // The footer height comes from R.dimen.half_padding, already resolved to pixels.
        int height = getResources().getDimensionPixelSize(R.dimen.half_padding);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        // The footer has no data object, so getItemAtPosition returns null for it.
        listView.addFooterView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        userId = UserPrefs.getInstance(getActivity()).getId();
        View view = inflater.inflate(R.layout.activity_cancel_order,
                container, false);
        // add extra margins at bottom
        PullToRefreshListView refreshListView = (PullToRefreshListView) view
                .findViewById(R.id.refresh_listView);
        addFooterSpacer((ListView) refreshListView.getRefreshableView());
        return view;
    }

    /**
     * Puts the order at index 0 so it appears first, then redraws the adapter. It returns without
     * change if the item list or adapter does not exist yet, which can happen before the
     * controller has created the adapter.
     */
    public void prependOrder(Order order) {
        if (orderList.getItems() == null || adapter == null) {
            return;
        }
        orderList.getItems().add(0, order);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PULL_FROM_END ties a pull at the bottom of the list to loading older orders.
        orderList = new PullListController<>(this, PullToRefreshBase.Mode.PULL_FROM_END, 20);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("cn.norvevik.cw.CANCEL_ORDER");
        // Both actions share one receiver: "CANCEL_ORDER" is sent by CancelOrderCallback2 after a
        // cancel from the all-orders list, and the other comes from the detail screen.
        mIntentFilter.addAction("cn.norvevik.cw.CANCEL_ORDER_FROM_DETAIL");
        broadcastManager.registerReceiver(cancelReceiver, mIntentFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PullToRefreshListView refreshListView = (PullToRefreshListView) getView()
                .findViewById(R.id.refresh_listView);
        // getView() is available because onCreateView has returned the inflated layout.
        orderList.attach(refreshListView, dataCallback, createEmptyView());
        orderList.setComparator(Collections.reverseOrder(reserveTimeComparator));
        orderList.setOnItemClickListener(new OrderItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(this.getClass().getName(), "MyCancelOrderFragment#onResume...");
    }

    @Override
    public void onDestroyView() {
        // Items are cleared before super.onDestroyView().
        orderList.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        broadcastManager.unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }
}
