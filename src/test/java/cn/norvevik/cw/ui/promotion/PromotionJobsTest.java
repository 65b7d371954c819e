/*
 * Exercises the promotion list opened as from the home tile, the paged promotion detail with its
 * share and join buttons, and joining a partner promotion by phone and code, against a Backend
 * from Jobs. setUp clears three static singletons and waits until dqxx.db exists with content. It
 * then saves shop 1 in 深圳市 so the list loads that shop's promotions. Tests move between screens by
 * taking the next started intent from Robolectric's shadow and building the target activity from
 * it. Joins are checked through coupons recorded in backend.api.coupons, and visits through
 * PreactivityLogDao.
 */
package cn.norvevik.cw.ui.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.dao.PreactivityLogDao;
import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;
import cn.norvevik.cw.ui.coupon.CouponDetailActivity;
import cn.norvevik.cw.ui.member.LoginActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.ui.share.ShareListActivity;
import cn.norvevik.jobs.Jobs;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.Backend;

/** The promotions list, promotion detail and join, and partner code entry. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        // The app's singletons outlive Robolectric's fresh application between tests.
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        // LocalBroadcastManager keeps its own static instance; clearing it drops receivers
        // registered by an earlier test's screens.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        backend = Jobs.backend();
        app = RuntimeEnvironment.getApplication();
        // length() is 0 while the file does not exist, so this waits until it is present and
        // non-empty before any screen reads it.
        Jobs.until(() -> app.getFileStreamPath("dqxx.db").length() > 0);
        // the user chose 福田中心店 earlier
        Shop shop = new Shop();
        shop.id = 1;
        shop.name = "福田中心店";
        shop.city = "深圳市";
        // Saved before openList, so the first load is for shop 1.
        LocationHelper.getInstance(app).saveShop(shop);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The home tile promotion, as HomeFragment builds its intent from the manifest label. */
    private static PromotionListFragment openList() {
        // Only the class name is set, with no extras; the activity puts the list fragment in
        // android.R.id.content.
        Intent tile = new Intent().setClassName("cn.norvevik.app", PromotionActivity.class.getName());
        PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class, tile).setup().get();
        PromotionListFragment list = (PromotionListFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // getItems stays null until the first page has come back.
        Jobs.until(() -> list.listHelper.getItems() != null);
        return list;
    }

    private static ListView rows(PromotionListFragment list) {
        // The pull-to-refresh wrapper owns the real ListView, whose positions include header rows.
        return ((PullToRefreshListView) list.getView().findViewById(R.id.promotion_list)).getRefreshableView();
    }

    /** Taps the row showing the promotion with this title. */
    private static void tapRow(ListView rows, String title) {
        // getItemAtPosition also covers header rows; the instanceof check skips them.
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof Promotion && title.equals(((Promotion) item).title)) {
                // Selecting scrolls the row into view, and 100 ms of layout later getChildAt,
                // offset by the first visible position, gives that row's view.
                rows.setSelection(i);
                Jobs.advance(100);
                rows.performItemClick(rows.getChildAt(i - rows.getFirstVisiblePosition()), i, rows.getItemIdAtPosition(i));
                return;
            }
        }
        // A title with no row fails the test and names the title.
        throw new AssertionError("no row " + title);
    }

    private static void logIn() {
        // Logs in through the real LoginActivity form; the activity finishing shows the login
        // reply came back.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.member_login_btn).performClick();
        Jobs.until(login::isFinishing);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theShopsPromotionsAreSortedPagedByCreatedAndATypeFiveOneOpensItsPage() {
        PromotionListFragment list = openList();
        ArrayList<Promotion> items = list.listHelper.getItems();
        assertEquals(20, items.size());
        // running ones first, the top one before the rest, then newest first
        assertEquals("家电节活动1", items.get(0).title);
        assertEquals("合作伙伴专享", items.get(1).title);
        assertEquals("家电节活动20", items.get(19).title);

        // Pull-up loads the second page: 22 in all, the last being an ended promotion.
        Jobs.pullUp((PullToRefreshListView) list.getView().findViewById(R.id.promotion_list));
        Jobs.until(() -> list.listHelper.getItems().size() == 22);
        // The reference taken before the pull now shows the new rows, so the helper appends into
        // the same list.
        assertEquals("家电节活动21", items.get(20).title);
        Promotion ended = items.get(21);
        assertEquals("已结束活动", ended.title);
        ListView rows = rows(list);
        // Header count plus 21 is the list position of the ended item; its date text shows the
        // ended label.
        rows.setSelection(rows.getHeaderViewsCount() + 21);
        Jobs.advance(100);
        View row = rows.getChildAt(rows.getHeaderViewsCount() + 21 - rows.getFirstVisiblePosition());
        assertEquals("活动已结束", ((TextView) row.findViewById(R.id.date_text)).getText().toString());

        // 品牌故事 (id 304) does not open the detail: it starts HeadQuarterLinkActivity with its url
        // and adds a visit to log 304.
        tapRow(rows, "品牌故事");
        Intent page = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(HeadQuarterLinkActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://img.example:9001/img/promo.png", page.getStringExtra("url"));
        // The visit log is keyed by the promotion id as a string.
        assertEquals(1, new PreactivityLogDao(app).findById("304").visit_count);

        tapRow(rows, "家电节活动5");
        Intent detail = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<Promotion> pages = (ArrayList<Promotion>) detail.getSerializableExtra("promotionList");
        // The detail receives 21 pages, one fewer than the 22 loaded, and currentItem indexes the
        // tapped promotion among them.
        assertEquals(21, pages.size());
        assertEquals("家电节活动5", pages.get(detail.getIntExtra("currentItem", -1)).title);

        // choosing another shop reloads the list with that shop's promotions
        Shop luohu = new Shop();
        luohu.id = 2;
        luohu.city = "深圳市";
        LocationHelper.getInstance(app).saveShop(luohu);
        // The list reloads after this local broadcast and reads the newly saved shop.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("cn.norvevik.cw.shop.LOCATION"));
        // Both conditions are in one wait because the list is read again on each pass.
        Jobs.until(() -> list.listHelper.getItems() != null && list.listHelper.getItems().size() == 20);
        assertEquals("品牌故事", list.listHelper.getItems().get(2).title); // 家电节活动3 is only for shops 1 and 5
    }

    @Test
    public void joiningNeedsALoginThenJoinsAndOpensTheCoupon() {
        PromotionListFragment list = openList();
        tapRow(rows(list), "家电节活动5");
        org.robolectric.android.controller.ActivityController<PromotionDetailActivity> screen = Robolectric
                .buildActivity(PromotionDetailActivity.class, shadowOf(list.getActivity()).getNextStartedActivity()).setup();
        PromotionDetailActivity detail = screen.get();
        assertEquals("家电节活动5", text(detail, R.id.app_top_TextView));
        assertEquals("我要参加", text(detail, R.id.join_btn));
        Jobs.advance(100);
        // The visit count for 305 is read only after the clock moves 100 ms.
        assertEquals(1, new PreactivityLogDao(app).findById("305").visit_count);

        detail.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(3, share.getIntExtra("flag", 0));

        // Not logged in yet, so joining starts LoginActivity for a result with toPromotion set,
        // and no coupon exists.
        detail.findViewById(R.id.join_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(109, login.requestCode);
        assertTrue(login.intent.getBooleanExtra("toPromotion", false));
        assertTrue(backend.api.coupons.isEmpty());
        // Clearing the queue keeps the login intent from being taken as the coupon screen later.
        shadowOf(detail).clearNextStartedActivities();

        logIn();
        // After the form login, handing back RESULT_OK makes the detail join and start
        // CouponDetailActivity.
        shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, null);
        Jobs.until(() -> !backend.api.coupons.isEmpty());
        // The coupon and the screen start both come asynchronously, so each one is waited for.
        Jobs.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent couponIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), couponIntent.getComponent().getClassName());
        Coupon coupon = (Coupon) couponIntent.getSerializableExtra("coupon");
        assertEquals(backend.api.coupons.get(0).get("billno").getAsString(), coupon.billno);
        assertEquals(305, coupon.promotion_id);
        // The joined promotion id is kept in UserPrefs as a string.
        assertEquals("305", UserPrefs.getInstance(app).getPromotionsId());
        // Pausing and resuming makes the detail read the joined state again, so the button shows
        // the joined label.
        screen.pause().resume(); // back from the coupon
        assertEquals("已参加", text(detail, R.id.join_btn));

        // paging on to the next promotion
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.findViewById(R.id.promotion_detail_pager);
        // Paging updates the title and button for the next promotion, which can be joined again.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("家电节活动6", text(detail, R.id.app_top_TextView));
        assertEquals("我要参加", text(detail, R.id.join_btn));
    }

    @Test
    public void anEndedPromotionOnlyToastsAndAPartnerOneAsksForTheCode() {
        // Logged in first; the previous test shows a logged-out join starts LoginActivity instead.
        logIn();
        // a single promotion loaded by id, as a banner or push opens it
        Intent ended = new Intent(app, PromotionDetailActivity.class).putExtra("promotion_id", 322);
        PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, ended).setup().get();
        // A detail opened by promotion_id fetches the promotion itself; the field stays null until
        // it arrives.
        Jobs.until(() -> detail.promotion != null);
        assertEquals("已结束活动", text(detail, R.id.app_top_TextView));
        assertEquals("活动已结束", text(detail, R.id.join_btn));
        // The button is disabled, yet performClick still runs its listener, which shows the ended
        // toast.
        assertFalse(detail.joinButton.isEnabled());
        detail.findViewById(R.id.join_btn).performClick();
        assertEquals("该活动已结束，无法参加", ShadowToast.getTextOfLatestToast());

        // nothing to join without a discount
        Intent story = new Intent(app, PromotionDetailActivity.class).putExtra("promotion_id", 304);
        PromotionDetailActivity detail1 = Robolectric.buildActivity(PromotionDetailActivity.class, story).setup().get();
        Jobs.until(() -> detail1.promotion != null);
        assertEquals(View.GONE, detail1.joinButton.getVisibility());

        Intent partner = new Intent(app, PromotionDetailActivity.class).putExtra("promotion_id", 302);
        PromotionDetailActivity detail2 = Robolectric.buildActivity(PromotionDetailActivity.class, partner).setup().get();
        Jobs.until(() -> detail2.promotion != null);
        detail2.findViewById(R.id.join_btn).performClick();
        // Joining a partner promotion opens GetIdentifyCodeActivity, carrying that promotion.
        GetIdentifyCodeActivity code = Jobs.next(detail2);
        assertEquals(302, code.promotion.id);

        code.findViewById(R.id.get_promotion).performClick();
        assertEquals("验证码和手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.phone_number_edit)).setText("13800138000");
        ((EditText) code.findViewById(R.id.identify_code_edit)).setText("WRONG");
        code.findViewById(R.id.get_promotion).performClick();
        // A wrong code brings a failure toast asynchronously and records no coupon.
        Jobs.until(() -> ShadowToast.showedToast("参加活动失败，请检验证码是否正确"));
        assertTrue(backend.api.coupons.isEmpty());

        ((EditText) code.findViewById(R.id.identify_code_edit)).setText("CW2024");
        code.findViewById(R.id.get_promotion).performClick();
        // A correct code joins, finishes the code screen and starts the coupon detail for 302.
        Jobs.until(code::isFinishing);
        Intent couponIntent = shadowOf(code).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), couponIntent.getComponent().getClassName());
        Coupon coupon = (Coupon) couponIntent.getSerializableExtra("coupon");
        assertEquals(302, coupon.promotion_id);
        assertEquals(backend.api.coupons.get(0).get("billno").getAsString(), coupon.billno);
    }
}
