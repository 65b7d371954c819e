/*
 * Drives MainActivity's More tab under Robolectric against a Backend from Jobs. Covers the tiles,
 * their badges, update checking and download, feedback pushes, About, warranty, rating and
 * recommended apps. setUp logs out, clears LocationHelper, turns on touch mode and marks the phone
 * as on wifi. Within a test, more() builds one MainActivity and then reuses it, switching to home
 * and back to More on every call. Helpers find a tile by its title text, read a badge from the
 * icon's tag, and resolve the class of the next started activity. Services are built and started
 * by hand from the start intents the app recorded.
 */
package cn.norvevik.cw.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.component.BadgeView;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.appstore.RecommendActivity;
import cn.norvevik.cw.ui.feedback.FeedbackActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.ui.share.WeiboBindActivity;
import cn.norvevik.jobs.Jobs;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** The More tab, about us, warranty, update download, rate app and recommended apps. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
    private Backend backend;
    /**
     * The Robolectric application; services, preferences and the notification manager are all read
     * through it.
     */
    private Application app;

    @Before
    public void setUp() {
        backend = Jobs.backend();
        Jobs.freshBroadcasts();
        app = RuntimeEnvironment.getApplication();
        // a phone used by touch, as the lists expect (e.g. the chat scrolling to its newest message)
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Each test starts logged out and with no city or shop, and the feedback tile's city-list
        // path relies on that.
        UserPrefs.getInstance(app).logout();
        LocationHelper.getInstance(app).clearAll();
        Jobs.onWifi(app); // the phone is on wifi
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Null at the start of each test, since JUnit makes a new test instance per test method.
     */
    private MainActivity main;

    /** The app's main screen on its More tab. */
    private MoreFragment more() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Going to home and then back to More reshows the More fragment on each call.
        main.getTabHost().setCurrentTabByTag("home");
        Jobs.advance(10);
        main.getTabHost().setCurrentTabByTag("more");
        // Waits for both the fragment and its view, since tile lookups start from getView().
        Jobs.until(() -> main.getSupportFragmentManager().findFragmentByTag("more") != null
                && main.getSupportFragmentManager().findFragmentByTag("more").getView() != null);
        return (MoreFragment) main.getSupportFragmentManager().findFragmentByTag("more");
    }

    /** The tiles' titles, row by row. */
    private static void titles(View view, List<String> into) {
        // A depth-first walk that collects TextView texts in child order, which gives the tiles
        // row by row.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && !(view instanceof FrameLayout)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The icon of the tile with the given title (inside its badge frame when it has one). */
    private static ImageView tile(Fragment more, String title) {
        // The title's parent is the tile box, and the box's first child is either the icon or a
        // frame whose first child is the icon.
        ViewGroup box = (ViewGroup) ((View) Jobs.find(more.getView(), title)).getParent();
        View icon = box.getChildAt(0);
        return (ImageView) (icon instanceof FrameLayout ? ((FrameLayout) icon).getChildAt(0) : icon);
    }

    private static boolean badged(ImageView tile) {
        // A tile counts as badged only when a BadgeView is stored in the icon's tag and is
        // visible.
        return tile.getTag() instanceof BadgeView && ((BadgeView) tile.getTag()).getVisibility() == View.VISIBLE;
    }

    private static Class<?> opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // null when nothing was started, Intent.class for an intent with no component, otherwise
        // the class the component names.
        return next == null ? null : next.getComponent() == null ? Intent.class : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component naming an unknown class fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void moreTabTilesOpenTheirScreensAndCarryBadges() {
        MoreFragment more = more();
        List<String> shown = new ArrayList<>();
        titles(more.getView().findViewById(R.id.tags_container), shown);
        titles(more.getView().findViewById(R.id.setting_container), shown);
        // Nine titles, tiles container first and then settings container.
        assertEquals(List.of("关于我们", "保修服务", "意见反馈", "微博绑定", "检查更新", "清除缓存", "精品推荐", "给我评分", "分享好友"), shown);

        // the tiles found through the manifest's labels open their screens
        shadowOf(main).clearNextStartedActivities();
        tile(more, "关于我们").performClick();
        assertEquals(AboutActivity.class, opened(main));
        tile(more, "保修服务").performClick();
        assertEquals(GuaranteeActivity.class, opened(main));
        tile(more, "微博绑定").performClick();
        assertEquals(WeiboBindActivity.class, opened(main));
        tile(more, "精品推荐").performClick();
        assertEquals(RecommendActivity.class, opened(main));

        // feedback wants a shop first: with no city located, the city list
        tile(more, "意见反馈").performClick();
        assertEquals(cn.norvevik.cw.ui.store.CityListActivity.class, opened(main));
        assertEquals(app.getString(R.string.choice_one_shop_first), ShadowToast.getTextOfLatestToast());

        // clear cache asks, then clears the image cache
        tile(more, "清除缓存").performClick();
        ((MoreFragment.CWDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.positiveButton).performClick();
        Jobs.until(() -> app.getString(R.string.clear_cache_result).equals(ShadowToast.getTextOfLatestToast()));

        // located while More is open, the app's start-up check finds version 2: a "new" badge on its tile
        assertFalse(badged(tile(more, "检查更新")));
        Intent locate;
        // Drains the recorded service starts until the location request intent is reached.
        while (!"cn.norvevik.cw.location.REQUEST".equals((locate = shadowOf(app).getNextStartedService()).getAction())) {
        }
        // Running LbsService with that intent locates the phone, which makes the app run its
        // update check.
        Robolectric.buildService(cn.norvevik.cw.lbs.LbsService.class, locate).create().startCommand(0, 1);
        Jobs.until(() -> badged(tile(more, "检查更新")));
        // Closes, with its negative button, the dialog the update check opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();

        // "check" finds version 2; "later" closes the dialog, and the tile keeps a "new" badge
        tile(more, "检查更新").performClick();
        Jobs.until(() -> ShadowDialog.getLatestDialog() instanceof MoreFragment.CWDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // more() is called again, which reshows the tab, and the update badge still holds.
        assertTrue(badged(tile(more(), "检查更新")));
        assertFalse(badged(tile(more(), "意见反馈")));
    }

    @Test
    public void theUpdateDialogsDownloadRunsUpdateServiceWhichReportsAFailedDownload() {
        MoreFragment more = more();
        tile(more, "检查更新").performClick();
        Jobs.until(() -> ShadowDialog.getLatestDialog() instanceof MoreFragment.CWDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent start = null;
        // Takes the last recorded service start, which must be UpdateService.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            start = next;
        }
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

        // the download host is not reachable here: the service ends on its "failed, tap to retry" notice
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 111 must end with the failure text.
        Jobs.until(() -> shadowOf(notices).getNotification(111) != null
                && String.valueOf(shadowOf(notices).getNotification(111).extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith("下载失败,点击重新下载"));
        // The notice's content intent restarts UpdateService with the same "df" file of version
        // code 2.
        Intent retry = shadowOf(shadowOf(notices).getNotification(111).contentIntent).getSavedIntent();
        assertEquals(UpdateService.class.getName(), retry.getComponent().getClassName());
        assertEquals(2, ((UpdateService.DownloadFile) retry.getSerializableExtra("df")).versionCode);
    }

    @Test
    public void aShopReplyBadgesTheFeedbackTileUntilTheChatIsOpened() {
        // A logged-in member with a chosen shop, as the feedback chat needs.
        Jobs.login(app, "13800138000");
        Jobs.chooseShop(app, "深圳市", 1);
        MoreFragment more = more();
        assertFalse(badged(tile(more, "意见反馈")));
        // the staff's answer arrives as a push (type 4) while the app is open
        Intent push = new Intent("cn.norvevik.cw.action.MESSAGE").putExtra("push_id", 971).putExtra("type", 4)
                .putExtra("info_id", 1).putExtra("shop_id", 1).putExtra("shop_name", "福田中心店").putExtra("content", "有货，欢迎到店");
        android.support.v4.content.LocalBroadcastManager.getInstance(app).sendBroadcast(push);
        Jobs.advance(10);
        // The push badges the feedback tile and shows an alert whose positive button opens the
        // chat.
        assertTrue(badged(tile(more, "意见反馈")));
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.advance(10);
        FeedbackActivity chat = Jobs.next(main);
        // The chat opens for the shop named in the push.
        assertEquals(1, chat.getIntent().getIntExtra("shop_id", 0));
        Jobs.advance(10);
        // Opening the chat clears the feedback badge.
        assertFalse(badged(tile(more, "意见反馈")));
    }

    @Test
    public void aboutUsShowsTheCompanyFromTheBackendAndTheChosenShop() {
        Jobs.chooseShop(app, "深圳市", 1);
        MoreFragment more = more();
        tile(more, "关于我们").performClick();
        AboutActivity about = Jobs.next(main);
        // Waits for the introduction text that the backend supplies.
        Jobs.until(() -> "连锁家电品牌，覆盖多个城市的门店与售后服务。".equals(((TextView) about.findViewById(R.id.tvIntroduce)).getText().toString()));
        assertEquals("福田中心店", ((TextView) about.findViewById(R.id.tvShopName)).getText().toString());
        assertEquals("陈店长", ((TextView) about.findViewById(R.id.tvName)).getText().toString());
        assertEquals("深南大道6008号", ((TextView) about.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.rlContact).getVisibility());
        about.findViewById(R.id.btnCall).performClick();
        // The call button starts a dial intent with the shop's number as its tel: Uri.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-83000001", dial.getDataString());

        // another shop chosen while About is open shows in its shop block
        Intent city = new Intent(app, cn.norvevik.cw.ui.store.CitySearchResultActivity.class).putExtra("city", "深圳市");
        // A separately built shop list for the same city; choosing in it must update the About
        // screen that is already open.
        cn.norvevik.cw.ui.store.CitySearchResultActivity shops = Robolectric.buildActivity(cn.norvevik.cw.ui.store.CitySearchResultActivity.class, city).setup().get();
        android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) shops.findViewById(R.id.xlist)).getRefreshableView();
        Jobs.until(() -> rows.getAdapter() != null && rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // Opens the search box and filters the list before the first data row is clicked.
        shops.findViewById(R.id.search_button).performClick();
        ((android.widget.EditText) shops.findViewById(R.id.search)).setText("罗湖");
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        // The About screen's shop name changes to the newly chosen shop.
        Jobs.until(() -> "罗湖东门店".equals(((TextView) about.findViewById(R.id.tvShopName)).getText().toString()));

        // warranty: a page of text, closed with its back button
        tile(more, "保修服务").performClick();
        GuaranteeActivity warranty = Jobs.next(main);
        assertEquals(app.getString(R.string.warranty_service), ((TextView) warranty.findViewById(R.id.title)).getText().toString());
        // The warranty terms text is found in the window and is shown.
        assertTrue(Jobs.find(warranty.getWindow().getDecorView(), app.getString(R.string.warranty_terms)).isShown());
        warranty.findViewById(R.id.back).performClick();
        assertTrue(warranty.isFinishing());
    }

    @Test
    public void rateAppRegistersTheDeviceAndOpensTheRatingPage() {
        MoreFragment more = more();
        shadowOf(main).clearNextStartedActivities();
        tile(more, "给我评分").performClick();
        // Opening the rating page waits on a backend call, so the started activity is waited for.
        Jobs.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://download.example:9001/grade/android", rate.getDataString());
        // Rating also registers the device with the backend.
        assertFalse(backend.api.devices.isEmpty());
    }

    @Test
    public void recommendedAppsListAndPageTheAppsAndOpenTheirDownloads() {
        MoreFragment more = more();
        tile(more, "精品推荐").performClick();
        RecommendActivity apps = Jobs.next(main);
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) apps.findViewById(R.id.xlist)).getRefreshableView();
        // The first page holds 20 apps.
        Jobs.until(() -> wrapped(list) != null && wrapped(list).getCount() == 20);
        assertEquals("生活应用1", ((cn.norvevik.cw.db.entity.Advert) wrapped(list).getItem(0)).name);
        pullUp((com.handmark.pulltorefresh.library.PullToRefreshListView) apps.findViewById(R.id.xlist));
        // Pulling up loads 2 more, 22 in all.
        Jobs.until(() -> wrapped(list).getCount() == 22);

        // The row view is built straight from the wrapped adapter, so position 0 is the first app
        // without header offsets.
        View row = wrapped(list).getView(0, null, list);
        row.findViewById(R.id.btnDownload).performClick();
        Intent download = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.example:9001/apps/701.apk", download.getDataString());
    }

    private static android.widget.ListAdapter wrapped(android.widget.ListView list) {
        // Unwraps HeaderViewListAdapter so counts and positions cover the data rows only.
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The user scrolls to the end of the list and pulls it up. */
    private static void pullUp(com.handmark.pulltorefresh.library.PullToRefreshListView pull) {
        android.widget.ListView list = pull.getRefreshableView();
        // Scrolls to the last row first, since a pull-up is only taken at the list's end.
        list.setSelection(list.getCount() - 1);
        Jobs.advance(100);
        long t = android.os.SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f, y = pull.getHeight() * 0.8f;
        // Presses at 80% of the height, moves up 60 pixels every 10 ms for ten steps (600 pixels),
        // and releases at t + 120.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y - 600, 0));
        // The final advance lets the released pull trigger its refresh.
        Jobs.advance(100);
    }
}
