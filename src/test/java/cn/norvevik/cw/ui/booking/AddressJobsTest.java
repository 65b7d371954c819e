/*
 * Drives the delivery address list and the booking screen through Robolectric against a stub
 * backend restarted for each test. Every test starts with a saved login and only once dqxx.db has
 * content. Addresses are added, made default, edited and deleted through the list's rows, using
 * taps and swipes built from raw touch events. A list opened with the choice action hands the
 * tapped address back instead. A booking helper fills the booking screen with a fixed product,
 * shop and address and returns the toast the backend's answer produced, so refusals can be
 * compared with their string resources.
 */
package cn.norvevik.cw.ui.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.member2.AddressListService;
import cn.norvevik.cw.ui.after.DqxxActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.jobs.Jobs;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** Delivery addresses, and the order results a booking shows (ret 3, 4 and -1). */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    /**
     * Replaced in anAddressAddedAfterAFailedLoadIsListed after being stopped, so tearDown stops
     * whichever backend is current.
     */
    private Backend backend;

    @Before
    public void setUp() {
        Jobs.forget(UserPrefs.class, "instance");
        Jobs.forget(LocalBroadcastManager.class, "mInstance");
        backend = Jobs.backend();
        Jobs.savedLogin();
        // Each test waits here until dqxx.db among the app's files has content, before any screen
        // is built.
        Jobs.until(() -> RuntimeEnvironment.getApplication().getFileStreamPath("dqxx.db").length() > 0);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Receivers of this test's screens must not hear the next test class's broadcasts.
        Jobs.forget(LocalBroadcastManager.class, "mInstance");
    }

    /**
     * Down at xs[0], one move for each further x 10 ms apart, and up at the last x, all at y 10. A
     * single x gives a tap at that point, while 300, 250, 200, 150 gives a leftward drag of 150
     * pixels over 40 ms.
     */
    private static void touch(View view, float... xs) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
    }

    /** Fills and submits the edit screen; the region comes from the picker's first rows. */
    private static void fillAndSave(AddressListActivity list, View button, String detail, int request) {
        button.performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, started).setup().get();
        // Request 2 is the edit path, and the screen must open prefilled with the address the add
        // saved. Request 1 is the add path, which also picks a region.
        if (request == 2) {
            assertEquals("深南大道1号", ((EditText) edit.findViewById(R.id.address)).getText().toString());
        }
        ((EditText) edit.findViewById(R.id.name)).setText("张小明");
        ((EditText) edit.findViewById(R.id.tel)).setText("13800138000");
        ((EditText) edit.findViewById(R.id.address)).setText(detail);
        if (request == 1) {
            edit.findViewById(R.id.area_layout).performClick();
            Intent pick = shadowOf(edit).getNextStartedActivity();
            DqxxActivity region = Robolectric.buildActivity(DqxxActivity.class, pick).setup().get();
            // No wheel is turned before submitting, so the region is made of the picker's first
            // rows.
            region.findViewById(R.id.submit).performClick();
            shadowOf(edit).receiveResult(pick, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        }
        edit.findViewById(R.id.submit).performClick();
        // The edit screen's result is read only once it is finishing, then handed to the list by
        // hand with the intent that started it.
        Jobs.until(edit::isFinishing);
        shadowOf(list).receiveResult(started, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
    }

    private static View row(AddressListActivity list, int index) {
        ListView rows = (ListView) list.findViewById(R.id.list);
        // Time moves on 100 ms before the children are read. getChildAt counts visible children,
        // so the adapter index is shifted by the first visible position: index 0 with the list at
        // its top is child 0.
        Jobs.advance(100);
        return rows.getChildAt(index - rows.getFirstVisiblePosition());
    }

    @Test
    public void addressesAreAddedMadeDefaultEditedAndDeleted() {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        Jobs.until(() -> list.adapter != null);
        // Before any address is saved, the empty view shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());

        fillAndSave(list, list.findViewById(R.id.add), "深南大道1号", 1);
        assertEquals(1, backend.api.addresses.size());
        JsonObject saved = backend.api.addresses.get(0);
        assertEquals("深南大道1号", saved.get("address").getAsString());
        // A positive city_id shows that the picked region reached the backend, not only the detail
        // text.
        assertTrue(saved.get("city_id").getAsInt() > 0);
        assertEquals(1, list.adapter.getCount());
        String shown = ((TextView) row(list, 0).findViewById(R.id.address)).getText().toString();
        // The shown text is longer than the detail alone and ends with it, so the row puts the
        // region in front. Passing shown as the message prints the row text on failure.
        assertTrue(shown, shown.endsWith("深南大道1号") && shown.length() > "深南大道1号".length());

        // In normal mode a tap at x 10 marks the address used (1) and makes it the default the
        // service returns. Compare choosingAnAddressReturnsIt, where the same tap returns the
        // address.
        touch(row(list, 0).findViewById(R.id.address_layout), 10);
        assertEquals(1, list.addresses.get(0).used);
        assertEquals(saved.get("id").getAsInt(), new AddressListService(list).getDefaultAddress().id);

        fillAndSave(list, row(list, 0).findViewById(R.id.edit), "深南大道2号", 2);
        assertEquals("深南大道2号", backend.api.addresses.get(0).get("address").getAsString());
        assertEquals("深南大道2号", list.addresses.get(0).address);

        // The leftward drag of 150 pixels is what makes the row's delete button visible.
        touch(row(list, 0).findViewById(R.id.address_layout), 300, 250, 200, 150);
        View delete = row(list, 0).findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The list empties only after the backend replies, so the test waits on the adapter before
        // checking the backend.
        Jobs.until(() -> list.adapter.getCount() == 0);
        assertEquals(0, backend.api.addresses.size());
    }

    @Test
    public void anAddressAddedAfterAFailedLoadIsListed() {
        // With the backend stopped, the first load fails and the list shows bad_network as its
        // empty view. A new backend then starts, and the add must still end with one row in the
        // adapter.
        backend.stop();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        Jobs.until(() -> list.listView.getEmptyView() == list.findViewById(R.id.bad_network));
        backend = Jobs.backend();
        fillAndSave(list, list.findViewById(R.id.add), "深南大道1号", 1);
        assertEquals(1, list.adapter.getCount());
    }

    @Test
    public void choosingAnAddressReturnsIt() {
        Address address = new Address();
        address.name = "张小明";
        address.mobile = "13800138000";
        address.address = "深南大道1号";
        address.province = "广东省";
        address.city = "深圳市";
        address.area = "福田区";
        boolean[] done = {false};
        // Saved through AddressSaveService before the list opens, waiting on its callback, so the
        // list's first load finds this address as row 0.
        new cn.norvevik.cw.service.member2.AddressSaveService(RuntimeEnvironment.getApplication())
                .saveAddress(1, address, new cn.norvevik.cw.service.EmptyCallback() {
                    @Override
                    public void onFinish(int errorCode) {
                        done[0] = true;
                    }
                });
        Jobs.until(() -> done[0]);
        // The CHOICE action makes the tapped row finish the list with RESULT_OK and the Address as
        // the serializable extra "address".
        Intent choice = new Intent("cn.norvevik.cw.action.CHOICE").setClass(RuntimeEnvironment.getApplication(),
                AddressListActivity.class);
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, choice).setup().get();
        touch(row(list, 0).findViewById(R.id.address_layout), 10);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("深南大道1号", ((Address) shadowOf(list).getResultIntent().getSerializableExtra("address")).address);
    }

    /** A booking of one product at one shop, with the member's address chosen, submitted. */
    private static String book(int productId, int shopId, int count) {
        Product product = new Product();
        product.product_id = productId;
        product.name = "电视";
        product.price = 1000;
        Shop shop = new Shop();
        shop.id = shopId;
        shop.name = "门店";
        ArrayList<Shop> shops = new ArrayList<Shop>();
        shops.add(shop);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class)
                .putExtra("product", (java.io.Serializable) product).putParcelableArrayListExtra("shops", shops);
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
        Address address = new Address();
        address.name = "张小明";
        address.mobile = "13800138000";
        address.address = "深南大道1号";
        // The address screen is not built. Its result is given as RESULT_OK with an Address extra,
        // in the shape choosingAnAddressReturnsIt shows the list returning.
        booking.findViewById(R.id.address).performClick();
        shadowOf(booking).receiveResult(shadowOf(booking).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("address", address));
        ((EditText) booking.findViewById(R.id.count)).setText(String.valueOf(count));
        // Reset so the wait below ends on this booking's toast, not on one left from an earlier
        // call.
        ShadowToast.reset();
        booking.findViewById(R.id.submit).performClick();
        Jobs.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aBookingShowsWhyTheBackendRefusedIt() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // 104 sells at most 2 a time, 105 once per member, and shop 4 has closed.
        assertEquals(app.getString(R.string.counts_limit), book(104, 1, 3));
        assertEquals("预订成功", book(105, 1, 1));
        // This repeats the booking above, so it is refused only because that one went through, and
        // the order of these calls matters.
        assertEquals(app.getString(R.string.times_limit), book(105, 1, 1));
        assertEquals(app.getString(R.string.shop_is_close_while_booking), book(101, 4, 1));
        // Of the four bookings only the first of 105 succeeded, so the backend holds one order.
        assertEquals(1, backend.api.orders.size());
    }
}
