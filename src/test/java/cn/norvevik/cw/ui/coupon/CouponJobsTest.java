/*
 * Checks the member's coupon list, the detail screen and choosing a coupon while booking, with
 * coupons created by joining promotions through the join service. setUp clears three singletons,
 * starts a backend and saves a login; tearDown clears the broadcast manager again after stopping
 * it. The detail test decodes the shown QR bitmap with ZXing and compares it with the url the
 * backend stored. The stamp test edits the backend's coupon records before the list loads, and the
 * choice test opens the list with the choice action and reads the result it finishes with.
 */
package cn.norvevik.cw.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.m.PromotionJoinService;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.ui.store.NearbyShopActivity;
import cn.norvevik.jobs.Jobs;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;

/** My coupons, choosing one, and a coupon's detail, with the used and expired stamps. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    private Backend backend;

    @Before
    public void setUp() {
        // The app's singletons outlive Robolectric's fresh application between tests.
        Jobs.forget(UserPrefs.class, "instance");
        Jobs.forget(LocationHelper.class, "instance");
        Jobs.forget(LocalBroadcastManager.class, "mInstance");
        backend = Jobs.backend();
        Jobs.savedLogin();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Receivers of this test's screens must not hear the next test class's broadcasts.
        Jobs.forget(LocalBroadcastManager.class, "mInstance");
    }

    /** The member joins promotions, as promotion detail does; each join earns a coupon. */
    private static void join(int... promotions) {
        for (int id : promotions) {
            // A fresh flag for each id, and each join is awaited before the next starts, so joins
            // happen in the order given.
            boolean[] done = {false};
            new PromotionJoinService(RuntimeEnvironment.getApplication()).joinPromotion(1, 1, id, "", "",
                    new EmptyCallback() {
                        @Override
                        public void onFinish(int errorCode) {
                            done[0] = true;
                        }
                    });
            Jobs.until(() -> done[0]);
        }
    }

    private static ListView rows(CouponsActivity list) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.xlist)).getRefreshableView();
        // Waits for both the loaded items and the adapter before any row is clicked.
        Jobs.until(() -> list.listHelper.getItems() != null && rows.getAdapter() != null);
        return rows;
    }

    private static CouponDetailActivity open(CouponsActivity list, ListView rows, int index) {
        // Only the position matters here; the id is passed as 0.
        rows.performItemClick(null, rows.getHeaderViewsCount() + index, 0);
        return Jobs.next(list);
    }

    /**
     * Returns the stamp image's drawable resource id when visible and 0 otherwise, so 0 means no
     * stamp.
     */
    private static int stamp(CouponDetailActivity detail) {
        ImageView stats = (ImageView) detail.findViewById(R.id.coupon_detail_stats);
        return stats.getVisibility() == View.VISIBLE ? shadowOf(stats.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void myCouponsOpenTheirDetailWithTheQrCodeTheRulesAndTheUsableShops() throws Exception {
        join(301, 303);
        CouponsActivity list = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        ListView rows = rows(list);
        assertEquals(2, list.listHelper.getItems().size());

        CouponDetailActivity detail = open(list, rows, 0);
        // Row order is not assumed: takes backend record 0 when the first row is promotion 301,
        // else record 1.
        JsonObject coupon = backend.api.coupons.get(list.listHelper.getItems().get(0).promotion_id == 301 ? 0 : 1);
        assertEquals("NO." + coupon.get("billno").getAsString(),
                ((TextView) detail.findViewById(R.id.coupon_detail_number)).getText().toString());
        assertEquals(0, stamp(detail));
        Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.coupon_detail_qr_image)).getDrawable()).getBitmap();
        // Copies the pixels, binarizes them and decodes; decode throws if no QR code is found,
        // which fails the test.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(coupon.get("url").getAsString(), read);

        detail.findViewById(R.id.coupon_rule_linearLayout).performClick();
        // Advances 1500 ms before checking that the rules panel is shown.
        Jobs.advance(1500);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.coupons_rule_layout).getVisibility());
        assertEquals(coupon.get("intro").getAsString(), ((TextView) detail.findViewById(R.id.coupon_rule)).getText().toString());

        detail.findViewById(R.id.coupon_detail_state_btn).performClick();
        Intent shops = shadowOf(detail).getNextStartedActivity();
        assertEquals(NearbyShopActivity.class.getName(), shops.getComponent().getClassName());
        // The state button opens nearby shops with the coupon's id.
        assertEquals(coupon.get("id").getAsInt(), shops.getIntExtra("coupon_id", 0));
    }

    @Test
    public void usedAndExpiredCouponsShowTheirStamps() {
        join(301, 305);
        for (JsonObject coupon : backend.api.coupons) {
            // One was spent at a shop, the other ran out yesterday.
            coupon.addProperty(coupon.get("promotion_id").getAsInt() == 301 ? "used" : "end_date",
                    coupon.get("promotion_id").getAsInt() == 301 ? 1 : (int) (System.currentTimeMillis() / 1000) - 86400);
        }
        CouponsActivity list = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        ListView rows = rows(list);
        // Opens each row in turn; the used coupon must show the consume stamp, the other the
        // expire stamp.
        for (int i = 0; i < 2; i++) {
            boolean used = list.listHelper.getItems().get(i).promotion_id == 301;
            assertEquals(used ? R.drawable.coupons_consume : R.drawable.coupons_expire, stamp(open(list, rows, i)));
        }
    }

    @Test
    public void choosingOffersOnlyCouponsUsableHereForTheProductAndReturnsThePick() {
        join(301, 303);
        // With shop 2 and product 101, only one of the two coupons may be offered, promotion 301.
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).saveShopId(2);
        Intent choice = new Intent("cn.norvevik.cw.action.CHOICE").putExtra("product_id", 101)
                .setClass(RuntimeEnvironment.getApplication(), CouponsActivity.class);
        CouponsActivity list = Robolectric.buildActivity(CouponsActivity.class, choice).setup().get();
        assertEquals(list.getString(R.string.usable_coupons), ((TextView) list.findViewById(R.id.title)).getText().toString());
        ListView rows = rows(list);
        assertEquals(1, list.listHelper.getItems().size());

        // In choice mode a tap finishes the list at once with RESULT_OK and the picked Coupon
        // under "coupon", instead of opening its detail.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(301, ((cn.norvevik.cw.db.entity.Coupon) shadowOf(list).getResultIntent()
                .getSerializableExtra("coupon")).promotion_id);
    }
}
