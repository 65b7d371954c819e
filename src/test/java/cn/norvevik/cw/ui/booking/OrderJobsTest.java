/*
 * Drives the booking screen and the order screens end to end under Robolectric, against a backend
 * obtained in setUp and stopped in tearDown, with a saved login. The first test picks a shop, a
 * delivery day, a payment method, an address and a coupon through dialogs and started activities,
 * then submits. It then finds what was sent by parsing the request parameters the app logs under
 * the network tag. The second test places an order through the submit service directly, finds it
 * in the all-orders fragment, opens its detail and cancels it, then checks both the list and the
 * backend's stored order.
 */
package cn.norvevik.cw.ui.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member2.OrderForm;
import cn.norvevik.cw.service.member2.OrderProduct;
import cn.norvevik.cw.service.member2.OrderSubmitService;
import cn.norvevik.cw.util.PriceFormatter;
import cn.norvevik.jobs.Jobs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** Placing an order, and cancelling an order from its detail, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Kept so tearDown can stop it, and so the cancel test can read the orders the backend stored.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Jobs.backend();
        // Gives each test a saved login before any screen or service is created.
        Jobs.savedLogin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Only id and name are set; the booking screen gets the shops through the "shops" extra, so a
     * dialog index maps to list order (index 1 is id 2).
     */
    private static Shop shop(int id, String name) {
        Shop shop = new Shop();
        shop.id = id;
        shop.name = name;
        return shop;
    }

    /**
     * Fixed address with id 31; the first test returns it as the address choice and expects id 31
     * and its street text in the request, and the second test puts it on the order form.
     */
    private static Address address() {
        Address address = new Address();
        address.id = 31;
        address.name = "张小明";
        address.mobile = "13800138000";
        address.province = "广东省";
        address.city = "深圳市";
        address.area = "福田区";
        address.address = "深南大道1号";
        return address;
    }

    @Test
    public void anOrderCarriesTheChoicesAndOutOfStockIsShown() {
        Product product = new Product();
        product.product_id = 106; // the stand-in holds none of it
        product.name = "57英寸智能电视";
        product.price = 3999;
        ArrayList<Shop> shops = new ArrayList<Shop>();
        shops.add(shop(1, "福田中心店"));
        shops.add(shop(2, "罗湖东门店"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class);
        start.putExtra("product", (java.io.Serializable) product);
        start.putParcelableArrayListExtra("shops", shops);
        // The product goes in as a Serializable and the shops as a parcelable list; setup() takes
        // the activity through create, start and resume before any click.
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class, start).setup().get();

        activity.findViewById(R.id.shop_name).performClick();
        // Item 1 is the second shop, which is why the request must carry shop_id 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // Five days ahead; only the yyyy-MM-dd form is compared later, so the time of day stored
        // with the chosen date does not matter.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        activity.findViewById(R.id.deliver_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the date choice is applied before the payment dialog
        // opens.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.payment_method).performClick();
        // Item 0 is why the request must carry pay_way 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        activity.findViewById(R.id.address).performClick();
        // The address row starts a list for a result instead of opening a dialog; the test checks
        // its class and choice action, then answers with RESULT_OK and the address as that list
        // would.
        Intent choice = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("cn.norvevik.cw.action.CHOICE", choice.getAction());
        shadowOf(activity).receiveResult(choice, Activity.RESULT_OK, new Intent().putExtra("address", address()));

        Coupon coupon = new Coupon();
        coupon.promotion_id = 901;
        coupon.discount = 20;
        coupon.title = "分享有礼";
        activity.findViewById(R.id.coupon).performClick();
        choice = shadowOf(activity).getNextStartedActivity();
        // The coupon list is checked by class name, and it must receive the product id so it can
        // offer coupons for that product.
        assertEquals("cn.norvevik.cw.ui.coupon.CouponsActivity", choice.getComponent().getClassName());
        assertEquals(106, choice.getIntExtra("product_id", 0));
        // 20 off promotion 901; with price 3999 the request must carry pay_money 3999 − 20 = 3979.
        shadowOf(activity).receiveResult(choice, Activity.RESULT_OK, new Intent().putExtra("coupon", coupon));

        activity.findViewById(R.id.submit).performClick();
        // Submission is asynchronous, so this waits for any toast, then expects the
        // not-enough-stock text.
        Jobs.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.not_enough_stock), ShadowToast.getTextOfLatestToast());

        // Each logged OrderSubmitRequest line overwrites sent, so the last one wins; the JSON is
        // everything after the first colon. With no such line, sent stays null and the next assert
        // throws.
        JsonObject sent = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("网络访问")) {
            if (item.msg.startsWith("OrderSubmitRequest 请求参数:")) {
                sent = new JsonParser().parse(item.msg.substring(item.msg.indexOf(':') + 1)).getAsJsonObject();
            }
        }
        assertEquals(2, sent.get("shop_id").getAsInt());
        // Both sides pass seconds through the same formatter, making this a date-only check.
        assertEquals(PriceFormatter.format((int) (day.getTimeInMillis() / 1000), "yyyy-MM-dd"),
                PriceFormatter.format(sent.get("send_time").getAsInt(), "yyyy-MM-dd"));
        assertEquals(0, sent.get("pay_way").getAsInt());
        assertEquals(31, sent.get("address_id").getAsInt());
        assertEquals("深南大道1号", sent.get("address").getAsString());
        assertEquals(901, sent.get("promotion_id").getAsInt());
        assertEquals(3979, sent.get("pay_money").getAsDouble(), 0.001);
        assertEquals(106, sent.getAsJsonArray("productinfo").get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void anOrderCancelledFromItsDetailLeavesTheAllOrdersList() {
        // One item of product 101 for shop 1 and user 1, sent through the service rather than the
        // booking screen.
        OrderProduct item = new OrderProduct();
        item.id = 101;
        item.num = 1;
        OrderForm form = new OrderForm();
        form.shopId = 1;
        form.userId = 1;
        form.address = address();
        form.productInfo = new ArrayList<OrderProduct>();
        form.productInfo.add(item);
        // A one-element array because the anonymous callback can only capture a final local yet
        // must set the flag; it is set whatever errorCode is, so the wait proves only that the
        // call returned.
        final boolean[] booked = {false};
        new OrderSubmitService(RuntimeEnvironment.getApplication()).submitOrder(form, new EmptyCallback() {
            @Override
            public void onFinish(int errorCode) {
                booked[0] = true;
            }
        });
        Jobs.until(() -> booked[0]);

        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        AllOrderFragment all = null;
        // Keeps the last AllOrderFragment the manager holds; it is copied to a final local below
        // so the lambda can read it.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrderFragment) {
                all = (AllOrderFragment) f;
            }
        }
        final AllOrderFragment fragment = all;
        // Waits until the adapter exists and holds exactly the one order placed above.
        Jobs.until(() -> fragment.adapter != null && fragment.adapter.getCount() == 1);

        ListView rows = ((PullToRefreshListView) fragment.getView().findViewById(R.id.refresh_listView))
                .getRefreshableView();
        // Header rows come first in the refreshable list, so the first order's position equals the
        // header count.
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(null, first, rows.getItemIdAtPosition(first));
        OrderDetailActivity detail = Jobs.next(list);

        detail.findViewById(R.id.cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirms in the custom dialog; the test then waits for the detail to finish and idles
        // the looper so the list's update runs before its count is read.
        confirm.findViewById(R.id.positiveButton).performClick();
        Jobs.until(detail::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, fragment.adapter.getCount());
        // The backend's first stored order must now have audit 4, the value this cancellation is
        // expected to leave.
        assertEquals(4, backend.api.orders.get(0).get("audit").getAsInt());
    }
}
