/*
 * Drives the after-sale screens through Robolectric against a stub backend started fresh for each
 * test. The home grid's last tile opens the entry screen, which dials a fixed number or, once
 * logged in, opens the booking form. The form is filled through a choice dialog and two wheel
 * pickers before its submission lands in the backend's booking list, and the member's booking list
 * opens a tracking log. Helpers chain screens by taking the next started intent and, for pickers,
 * by handing each result back to the form by hand.
 */
package cn.norvevik.cw.ui.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.home.HomeFragment;
import cn.norvevik.cw.ui.member.LoginActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.jobs.Jobs;

import com.google.gson.JsonObject;
import kankan.wheel.widget.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** The after-sale entry, online booking, and my bookings with their tracking. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test talks to its own backend, whose
     * recorded api lists (bookings here) the assertions read.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // The app's singletons outlive Robolectric's fresh application between tests.
        Jobs.forget(UserPrefs.class, "instance");
        // Both singletons are dropped before any screen is built, so no screen of this test sees
        // the previous test's login or receivers.
        Jobs.forget(LocalBroadcastManager.class, "mInstance");
        backend = Jobs.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Receivers of this test's screens must not hear the next test class's broadcasts.
        Jobs.forget(LocalBroadcastManager.class, "mInstance");
    }

    /** The home tile labelled "after", tapped on the home tab. */
    private static AfterActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // The tile is the last default item: with eight defaults, position is 7. The wait below
        // then holds until the grid has at least eight children, so getChildAt(7) finds a view.
        int position = home.buildDefaultItems().size() - 1;
        Jobs.until(() -> home.dynamicGrid.getAdapter() != null && home.dynamicGrid.getChildCount() > position);
        home.dynamicGrid.performItemClick(home.dynamicGrid.getChildAt(position), position, position);
        // The result is typed by the assignment at the call site, here AfterActivity.
        return Jobs.next(main);
    }

    @Test
    public void afterTileOpensTheEntryWhichDialsAndBooksOnlyWhenLoggedIn() {
        AfterActivity after = openFromHome();
        assertEquals(after.getString(R.string.after_sale), ((TextView) after.findViewById(R.id.title)).getText());

        after.findViewById(R.id.call_phone_but).performClick();
        Intent dial = shadowOf(after).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialling needs no login; only the booking tile checks it, as the next steps show.
        assertEquals("tel:" + after.getString(R.string.order_telephone), dial.getDataString());

        after.findViewById(R.id.online_order_layout).performClick();
        // Without a saved login the booking tile starts LoginActivity, and after Jobs.savedLogin
        // the same tap starts the form, so the login is checked on each tap rather than once when
        // the screen is built.
        assertEquals(LoginActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
        Jobs.savedLogin();
        after.findViewById(R.id.online_order_layout).performClick();
        assertEquals(OnlineOrderActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap one row below a wheel's centre (its seven rows fill its height). */
    private static void nextRow(WheelView wheel) {
        long t = SystemClock.uptimeMillis();
        // With a 700-pixel-high wheel, y is 350 + 100 = 450, the middle of the row just below the
        // centre row.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + wheel.getHeight() / 7f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up land at the same point 50 ms apart, with no move between them.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The picker started for a result: its first wheel moved on a row, then submitted. */
    private static <T extends Activity> T pick(Activity form, int button, Class<T> type, int wheel) {
        form.findViewById(button).performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T picker = Robolectric.buildActivity(type, started).setup().get();
        WheelView first = (WheelView) picker.findViewById(wheel);
        nextRow(first);
        // The wheel must really sit on index 1, so a layout with a different row count fails here
        // rather than in the values checked later.
        assertEquals(1, first.getCurrentItem());
        picker.findViewById(R.id.submit).performClick();
        assertTrue(picker.isFinishing());
        // The form gets the picker's result code and intent by hand, with the intent that started
        // the picker as the request.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void anOnlineBookingReachesTheBackendAndClosesTheForm() {
        Jobs.savedLogin();
        OnlineOrderActivity form = Robolectric.buildActivity(OnlineOrderActivity.class).setup().get();
        // The test goes on only once the file dqxx.db among the app's files has content, before
        // the region picker is opened.
        Jobs.until(() -> RuntimeEnvironment.getApplication().getFileStreamPath("dqxx.db").length() > 0);

        form.findViewById(R.id.order_but).performClick();
        // Submitting before anything is chosen shows the install_text toast, so the service type
        // is the first thing the form asks for.
        assertEquals(form.getString(R.string.install_text), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.install).performClick();
        // Item 1 of the service_type array is chosen, and the backend later records service_type 2
        // for it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(form.getResources().getStringArray(R.array.service_type)[1],
                ((TextView) form.findViewById(R.id.install)).getText().toString());
        DqxxActivity regions = pick(form, R.id.order_address, DqxxActivity.class, R.id.provice);
        // Moving the year wheel one row sets the appointment a year on, while the other wheels
        // stay where they are.
        pick(form, R.id.order_date, RqxxActivity.class, R.id.year);
        ((EditText) form.findViewById(R.id.order_name)).setText("张小明");
        ((EditText) form.findViewById(R.id.order_phone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.detail_address)).setText("深南大道1号");
        ((EditText) form.findViewById(R.id.order_describe)).setText("空调不制冷");
        form.findViewById(R.id.order_but).performClick();

        Jobs.until(form::isFinishing);
        assertEquals("预约提交成功", ShadowToast.getTextOfLatestToast());
        // The last booking the backend recorded is this one, sent with user_id 1 from the saved
        // login.
        JsonObject booked = backend.api.bookings.get(backend.api.bookings.size() - 1);
        assertEquals(1, booked.get("user_id").getAsInt());
        assertEquals(2, booked.get("service_type").getAsInt());
        assertEquals("空调不制冷", booked.get("description").getAsString());
        String region = ((TextView) form.findViewById(R.id.order_address)).getText().toString();
        String province = regions.provinces.get(1).getAsString("province");
        assertTrue(region.startsWith(province));
        // The province from the picker's row at index 1, the one the moved wheel chose, begins
        // both the shown region and the sent address, with more text before the detail address.
        assertTrue(booked.get("address").getAsString().matches(province + ".+深南大道1号"));
        // A year on from now, the day and time kept.
        long ahead = booked.get("appointment").getAsLong() * 1000 - System.currentTimeMillis();
        // 86400000 ms make a day, so the window runs from 360 to 367 days. For example, 365 days
        // is 31,536,000,000 ms, which falls inside it.
        assertTrue(ahead > 360L * 86400000 && ahead < 367L * 86400000);
    }

    @Test
    public void myBookingsListAndOpenTheirTrackingLog() {
        Jobs.savedLogin();
        AfterActivity after = Robolectric.buildActivity(AfterActivity.class).setup().get();
        after.findViewById(R.id.my_after_service).performClick();
        MyAfterServiceActivity mine = Jobs.next(after);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.xlist)).getRefreshableView();
        // With one header this needs a count of at least 3, that is, two rows past the header.
        Jobs.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        int first = list.getHeaderViewsCount();
        // The regex keeps only the AS number from the row text, so any labels around it in the
        // layout don't affect the check.
        assertEquals("AS0000801", ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.service_sn))
                .getText().toString().replaceAll(".*(AS\\d+).*", "$1"));

        // the blank row below the bookings opens nothing
        list.performItemClick(null, list.getAdapter().getCount() - list.getFooterViewsCount(), 0);
        assertNull(shadowOf(mine).getNextStartedActivity());
        list.performItemClick(null, first, 0);
        // The detail screen opened from the first booking row.
        MyAfterServiceDetaisActivity detail = Jobs.next(mine);
        ListView tracks = ((PullToRefreshListView) detail.findViewById(R.id.xlist)).getRefreshableView();
        Jobs.until(() -> tracks.getAdapter() != null && tracks.getAdapter().getCount() >= 2);
        // The first row after the headers must show this log text; the wait above needs at least
        // two rows in the adapter.
        View latest = tracks.getAdapter().getView(tracks.getHeaderViewsCount(), null, tracks);
        assertEquals("已安排师傅上门", ((TextView) latest.findViewById(R.id.track_log)).getText().toString());
    }
}
