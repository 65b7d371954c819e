/*
 * Tests NearbyShopActivity against a backend started for each test. The open helper builds the
 * screen, runs the location request service it started, waits for shops and then moves the clock 3
 * s so markers appear. From there a test taps a marker popup to choose a shop, switches to list
 * mode to check distance order and open shop photos, or opens from a coupon to see only shops
 * where it can be used. setUp clears three singletons and registers a receiver that collects
 * NEARBY_MESSAGE broadcasts into messages for the map test to count.
 */
package cn.norvevik.cw.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LbsService;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.community.ShopPrefs;
import cn.norvevik.jobs.Jobs;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.Backend;

/** Nearby shops (map and list; coupon-usable shops) and shop photos. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {
    private Backend backend;
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<Intent> messages = new ArrayList<Intent>();

    @Before
    public void setUp() {
        // The app's singletons outlive Robolectric's fresh application between tests.
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ShopPrefs.class, "instance", null);
        // Cleared before the registration below, so the receiver joins the manager built on this
        // test's application rather than one left by an earlier test.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        backend = Jobs.backend();
        // the region database the location fix is looked up in
        Jobs.until(() -> RuntimeEnvironment.getApplication().getFileStreamPath("dqxx.db").length() > 0);
        // LocalBroadcastManager delivers through a main-looper handler, so messages fills only
        // when the looper runs, as the advance after the shopWatch tap does.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent);
            }
        }, new IntentFilter("cn.norvevik.cw.NEARBY_MESSAGE"));
    }

    @After
    public void tearDown() {
        // mInstance is left in place here, and the next setUp clears it before registering.
        backend.stop();
    }

    /** Opens the screen, lets the system run the location request it starts, and waits for the shops. */
    private static NearbyShopActivity open(Intent intent) {
        NearbyShopActivity nearby = Robolectric.buildActivity(NearbyShopActivity.class, intent).setup().get();
        // Services the screen starts are read from the application's shadow, and the action check
        // confirms this is the location request.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("cn.norvevik.cw.location.REQUEST", request.getAction());
        Robolectric.buildService(LbsService.class, request).create().startCommand(0, 1);
        Jobs.until(() -> nearby.shops != null);
        // the results show no sooner than 3 s after the search started
        if (!((ShopSearchCallback) nearby.shopCallback).slowSearch) {
            assertEquals(0, nearby.mapView.getOverlays().size());
        }
        // idleFor moves the looper clock 3 s on, running the delayed post that puts the markers on
        // the map.
        Jobs.advance(3000);
        return nearby;
    }

    private static Intent tile() {
        // The tile intent carries no extras, and the coupon test adds its own to switch modes.
        return new Intent().setClassName("cn.norvevik.app", NearbyShopActivity.class.getName());
    }

    /** Taps the shop's marker on the map. */
    private static void tapMarker(NearbyShopActivity nearby, Shop shop) {
        // Anything due in the next 100 ms runs before the marker's geo point is projected to
        // pixels.
        Jobs.advance(100);
        Point p = nearby.mapView.getProjection().toPixels(shop.getGeoPoint(), null);
        long t = SystemClock.uptimeMillis();
        // Down and up land 50 ms apart at one spot 10 px above the projected point, making a tap
        // rather than a drag.
        nearby.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        nearby.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        // Half a second more runs whatever the tap posted, so popupView is filled when the asserts
        // read it.
        Jobs.advance(500);
    }

    @Test
    public void mapPopupChoosesTheShopAndTellsMain() {
        NearbyShopActivity nearby = open(tile());
        assertEquals("附近门店", Jobs.text(nearby.getWindow().getDecorView(), R.id.title));
        assertEquals(4, nearby.shopOverlay.getAllItem().size());
        // Index 1 of the loaded shops is expected to be 罗湖东门店, which the backend gives id 2.
        Shop luohu = nearby.shops.get(1);
        assertEquals("罗湖东门店", luohu.name);

        tapMarker(nearby, luohu);
        assertEquals("罗湖东门店", Jobs.text(nearby.popupView, R.id.shop_name));
        assertEquals("李店长", Jobs.text(nearby.popupView, R.id.manager_name));
        // laid out at its measured size, the popup shows its texts and buttons
        float dp = nearby.getResources().getDisplayMetrics().density;
        // The width is 280 dp in pixels, rounded, so at density 1.5 it must be 420.
        assertEquals(Math.round(280 * dp), nearby.popupView.getWidth());
        // These five views must be wider than 40 dp, while navigation only needs a non-zero width.
        for (int id : new int[] {R.id.shop_name, R.id.manager_name, R.id.tel, R.id.address, R.id.shopWatch}) {
            assertTrue(nearby.popupView.findViewById(id).getWidth() > 40 * dp);
        }
        assertTrue(nearby.popupView.findViewById(R.id.navigation).getWidth() > 0);

        nearby.popupView.findViewById(R.id.shopWatch).performClick();
        // The 100 ms advance delivers the local broadcast that the receiver in setUp collects.
        Jobs.advance(100);
        assertEquals(2, LocationHelper.getInstance(nearby).getShopId());
        assertEquals("罗湖东门店", LocationHelper.getInstance(nearby).getShopName());
        // Exactly one broadcast, flagged from_nearby, must reach the receiver, and the screen must
        // be finishing.
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).getBooleanExtra("from_nearby", false));
        assertTrue(nearby.isFinishing());
    }

    @Test
    public void listModeSortsByDistanceAndOpensShopPhotos() {
        NearbyShopActivity nearby = open(tile());
        nearby.findViewById(R.id.switch_to).performClick();
        // The switch to list mode swaps in a fragment, which the 100 ms advance lets attach and
        // lay out.
        Jobs.advance(100);
        ListView rows = ((PullToRefreshListView) nearby.listFragment.getView().findViewById(R.id.xlist)).getRefreshableView();
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = ((Shop) rows.getItemAtPosition(rows.getHeaderViewsCount() + i)).name;
        }
        // Nearest first from the located point, so the order differs from the backend order the
        // map test sees.
        assertEquals("福田中心店,罗湖东门店,南山科技园店,宝安中心店", String.join(",", names));
        // getChildAt counts only laid-out children, so the adapter position is offset by the first
        // visible position, e.g. one header and first visible 0 give child 1.
        android.view.View first = rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
        assertEquals("福田中心店", Jobs.text(first, R.id.name));
        assertTrue(Jobs.text(first, R.id.distance).endsWith(" m"));

        first.findViewById(R.id.image).performClick();
        // Jobs.next builds the activity the image tap started, here the shop photos screen.
        ShopEnvironmentActivity photos = Jobs.next(nearby);
        assertEquals(3, photos.imageUrls.length);
        assertEquals("http://img.example:9001/img/face.png", photos.imageUrls[0]);
    }

    @Test
    public void fromACouponItListsTheShopsWhereItCanBeUsed() {
        // With coupon 303 and from_coupon set, the screen lists only the shops where that coupon
        // can be used.
        Intent intent = tile().putExtra("coupon_id", 303).putExtra("from_coupon", true);
        NearbyShopActivity nearby = open(intent);
        assertEquals("可使用门店", Jobs.text(nearby.getWindow().getDecorView(), R.id.title));
        assertEquals(1, nearby.shops.size());
        assertEquals("福田中心店", nearby.shops.get(0).name);
        tapMarker(nearby, nearby.shops.get(0));
        // In coupon mode the popup hides shopWatch, so a shop can't be chosen from there.
        assertEquals(android.view.View.GONE, nearby.popupView.findViewById(R.id.shopWatch).getVisibility());
    }
}
