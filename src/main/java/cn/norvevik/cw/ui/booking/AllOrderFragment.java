/*
 * Shows the signed-in member's type-1 orders in a pull-to-refresh list, sorted by reserve time
 * with the latest first. onCreate builds the PullListController and listens for the detail
 * screen's cancel broadcast. onCreateView reads the user id and adds a footer spacer.
 * onActivityCreated attaches the list with AllOrderPagingCallback, which calls refreshOrders or
 * loadOlderOrders. Both methods report to OrderUpdateListener, which hands orderService's orders
 * to the controller. CancelOrderReceiver2 and OrderItemClickListener2 reach back into this
 * fragment's adapter.
 */
package cn.norvevik.cw.ui.booking;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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
 * 全部订单Fragment
 *
 */
public class AllOrderFragment extends Fragment {

    /**
     * Wrapped in Collections.reverseOrder in onActivityCreated, so an order with a larger
     * reserve_time sorts ahead of a smaller one.
     */
    private static Comparator<Order> reserveTimeComparator = new ReserveTimeComparator();
    PullListController<Order> orderList;
    /**
     * Set by AllOrderPagingCallback.createAdapter and read by CancelOrderReceiver2; it is null
     * until the controller first asks for an adapter.
     */
    MyAllOrderListAdapter adapter;
    /**
     * Created lazily by whichever load method runs first. OrderUpdateListener reads it when a
     * request finishes, and by then it is already set.
     */
    OrderListService orderService;
    /**
     * Filled in onCreateView; before that it holds the int default 0, and that value would be sent
     * with any load.
     */
    private int userId;
    LocalBroadcastManager broadcastManager;
    /**
     * Registered in onCreate() and unregistered in onDestroy(); keep these two paired.
     */
    BroadcastReceiver receiver = new CancelOrderReceiver2(this);

    PullListCallback<Order> dataCallback = new AllOrderPagingCallback(this);
    /**
     * Refresh and load-more both pass this listener, so both end in the same setData call on
     * orderList.
     */
    ServiceCallback requestListener = new OrderUpdateListener(this);

    /**
     * Needs at least one loaded order: with none, count is -1 and get(-1) throws. Under the
     * reversed comparator the last item has the smallest reserve_time shown.
     */
    private Order getLastOrder() {
        int count = orderList.getItems().size() - 1;
        return orderList.getItems().get(count);
    }

    //load older orders
    final void loadOlderOrders() {
        // The last order's reserve_time is sent as the paging cursor for type-1 orders, and the
        // reply reaches requestListener through DelegatingCallback.
        if (orderService == null) {
            orderService = new OrderListService(getActivity());
        }
        Order order = getLastOrder();
        // Type 1 is used for this list; CancelOrderFragment uses 2. The cast throws unless getActivity()
        // returns a BaseActivity.
        orderService.loadOrdersByTypeAndTime(userId, 1, order.reserve_time, new DelegatingCallback(requestListener, (BaseActivity) getActivity()));
    }

    //刷新order
    final void refreshOrders() {
        if (orderService == null) {
            orderService = new OrderListService(getActivity());
        }
        // Asks for type-1 orders with no time cursor; the controller calls this through onClear
        // when the list is reset.
        orderService.loadOrdersByType(userId, 1, new DelegatingCallback(requestListener, (BaseActivity) getActivity()));
    }

    //设置默认背景
    private View createEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With a null parent the layout's root params are not applied; the view is handed to the
        // controller to show when the list has no orders.
        View defaultView = inflater.inflate(R.layout.default_background, null);

        TextView descriptionText = (TextView) defaultView.findViewById(R.id.default_text);
        ImageView defaultImg = (ImageView) defaultView.findViewById(R.id.default_img);
        descriptionText.setText("您还没有订单哦~");
        defaultImg.setImageResource(R.drawable.icon_orders_default);

        return defaultView;
    }

    private void addFooterSpacer(ListView listView) {
        View view = new View(getActivity());
        // The footer height comes from R.dimen.half_padding, already resolved to pixels.
        int height = getResources().getDimensionPixelSize(R.dimen.half_padding);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        // The footer is added with no data object, so getItemAtPosition returns null for this row,
        // and OrderItemClickListener2 checks for that null.
        listView.addFooterView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Read each time the view is created, so a re-created view loads with the id currently
        // held by UserPrefs.
        userId = UserPrefs.getInstance(getActivity()).getId();
        View view = inflater.inflate(R.layout.activity_all_order,
                container, false);
        // add extra margins at bottom
        PullToRefreshListView refreshListView = (PullToRefreshListView) view
                .findViewById(R.id.refresh_listView);
        addFooterSpacer((ListView) refreshListView.getRefreshableView());

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PULL_FROM_END makes a pull at the bottom of the list the gesture that leads to
        // onLoadMore and older orders.
        orderList = new PullListController<>(this, PullToRefreshBase.Mode.PULL_FROM_END, 20);
        //取消订单
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Only the detail screen's cancel action is registered. A cancel made from this list's own
        // dialog removes the row in CancelOrderCallback2 instead.
        broadcastManager.registerReceiver(receiver, new IntentFilter(
                "cn.norvevik.cw.CANCEL_ORDER_FROM_DETAIL"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PullToRefreshListView refreshListView = (PullToRefreshListView) getView()
                .findViewById(R.id.refresh_listView);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        orderList.attach(refreshListView, dataCallback, createEmptyView());
        orderList.setComparator(Collections.reverseOrder(reserveTimeComparator));
        orderList.setOnItemClickListener(new OrderItemClickListener2(this));
    }

    @Override
    public void onDestroyView() {
        // Items are cleared before super.onDestroyView().
        orderList.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
