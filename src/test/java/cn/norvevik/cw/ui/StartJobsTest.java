/*
 * Each test first resets the app's singletons and starts a fresh Backend, then waits until the
 * region database file has content. It then drives the app through Robolectric controllers and the
 * Jobs helpers, which advance the clock and wait for conditions. The helpers build on each other:
 * launcher resolves the launching activity, splash runs it until it moves on, main marks the guide
 * seen and builds MainActivity from the splash's intent, service starts the requested location
 * service, and bootAndPoll publishes a push between two polls. Results are read from the Backend's
 * api collections, SharedPreferences files, the DAOs' tables and the LocationHelper.
 */
package cn.norvevik.cw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.dao.AdLogDao;
import cn.norvevik.cw.db.dao.PushHitLogDao;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LbsService;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.goods.GoodsDetailActivity;
import cn.norvevik.cw.ui.home.HomeFragment;
import cn.norvevik.cw.ui.store.CitySearchResultActivity;
import cn.norvevik.cw.ui.store.VerifyCityActivity;
import cn.norvevik.jobs.Jobs;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.Backend;

/**
 * Start-up, splash, guide, the main tabs and the city-mismatch prompt, and the background jobs
 * (location, push, boot, device registration, statistics, network state and response cache, local
 * broadcasts), from the launcher activity and the app's own services.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Started anew in every setUp and stopped in tearDown; the offline-network test replaces it
     * with a new one before it ends.
     */
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        // The app's singletons outlive Robolectric's fresh application between tests.
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        // Clears the support library's LocalBroadcastManager singleton so it is created again on
        // the current application.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Without a leftover poster service, the next splash loads its posters again instead of
        // reusing another test's.
        HomeFragment.posterService = null;
        backend = Jobs.backend();
        app = RuntimeEnvironment.getApplication();
        // Anything that reads the region database waits until dqxx.db has content.
        Jobs.until(() -> app.getFileStreamPath("dqxx.db").length() > 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity the package manager lists for MAIN/LAUNCHER in this package, so
        // the tests start whatever the manifest marks as the launcher.
        intent.setComponent(new ComponentName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name));
        return intent;
    }

    /** The splash, run until it moves on (its posters loaded); returns what it started. */
    private static Intent splash(Intent intent) {
        // setup runs the splash through create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The wait ends once the poster service has a non-null ad list.
        Jobs.until(() -> HomeFragment.posterService.getAds() != null);
        // The 3000 ms on the app's clock let the splash's timer fire; if it has not moved on, the
        // result is null.
        Jobs.advance(3000);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The guide is done and the splash has opened the main screen (the later runs). */
    private MainActivity main() {
        // Marking the guide as seen in its preferences sends the splash to MainActivity instead of
        // the guide, as the test of the first and later runs shows.
        app.getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit().putBoolean("guide", true).commit();
        Intent next = splash(launcher());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so the extras the splash set reach
        // it.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Starts, as the system would, the location service the app asked for with this action. */
    private LbsService service(String action) {
        Intent intent;
        // Drains started services, skipping those with other actions, until one with the wanted
        // action appears; if the queue runs out first, the assert fails.
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull("no service started for " + action, intent);
        } while (!action.equals(intent.getAction()));
        assertEquals(LbsService.class.getName(), intent.getComponent().getClassName());
        // One create and one startCommand with start id 1 deliver the intent as the system would.
        return Robolectric.buildService(LbsService.class, intent).create().startCommand(0, 1).get();
    }

    private static Shop shop(int id, String name, String city) {
        Shop shop = new Shop();
        shop.id = id;
        shop.name = name;
        shop.city = city;
        return shop;
    }

    private static JsonObject push(int id, int type, String content) {
        JsonObject push = new JsonObject();
        push.addProperty("push_id", id);
        push.addProperty("type", type);
        push.addProperty("info_id", 101);
        push.addProperty("content", content);
        // created is in whole seconds since the epoch, the unit that the push_version preference
        // is compared in.
        push.addProperty("created", (int) (System.currentTimeMillis() / 1000));
        return push;
    }

    /**
     * The device boots twice (each boot starts the location service, which polls for pushes):
     * the first poll marks the time, the second gets the push the backend published after it.
     */
    private void bootAndPoll(JsonObject push) {
        // The boot broadcast makes the app start the location service with the PUSH action; the 10
        // ms step lets the posted work run before service() drains the queue.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Jobs.advance(10);
        service("cn.norvevik.cw.action.PUSH");
        android.content.SharedPreferences prefs = app.getSharedPreferences("push_version", Context.MODE_PRIVATE);
        // The first poll leaves its version in push_version.
        Jobs.until(() -> prefs.contains("version"));
        int first = prefs.getInt("version", 0);
        // Waiting until the clock's second is past the stored version gives the push a strictly
        // later created time; for example, version 1000 means created is 1001 or more, so the
        // second poll counts it as new.
        Jobs.until(() -> System.currentTimeMillis() / 1000 > first);
        push.addProperty("created", (int) (System.currentTimeMillis() / 1000));
        // The push is published only after the first poll, so only the second poll can return it.
        backend.api.pushes.add(push);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Jobs.advance(10);
        service("cn.norvevik.cw.action.PUSH");
    }

    private void foreground() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // Lists a running task whose base activity is MainActivity. With it, a push shows as a
        // dialog; the background test, which skips it, gets a notification instead.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static int sortOrder(Context context, String id) {
        // Opens the database file read-only and reads DQXX04 for the row whose DQXX01 equals the
        // given id; the finally block closes the database after the cursor.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getFileStreamPath("dqxx.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (android.database.Cursor c = db.rawQuery("select DQXX04 from dqxx where DQXX01=?", new String[] {id})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void startUpCopiesTheRegionsAndLogoAndOrdersTheRegionsAsTheBackendDoes() {
        // Waits until the ver stored in the area_shops_count preferences equals the Backend's ver
        // before checking the orders below.
        Jobs.until(() -> app.getSharedPreferences("area_shops_count", Context.MODE_PRIVATE).getInt("ver", -1) == backend.api.ver);
        assertTrue(new File(app.getFilesDir(), "logo").length() > 0);
        // the backend lists the regions with the most shops first: Guangdong, and in it Shenzhen
        assertEquals(0, sortOrder(app, "44"));
        assertEquals(0, sortOrder(app, "4403"));
        // With Robolectric's default active network, the application reports itself connected.
        assertTrue(((YApplication) app).isConnected());
    }

    @Test
    public void theSplashPreloadsTheBannersThenOpensTheGuideOnTheFirstRunAndMainLater() {
        Intent next = splash(launcher());
        // The splash has already loaded all five of the Backend's ads before it moves on.
        assertEquals(5, HomeFragment.posterService.getAds().size());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // the guide: swiped page by page, and on past the last one
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // With n guide images the loop swipes n times: n - 1 swipes walk through the pages, and
        // the last one, from the final page, finishes the guide.
        for (int page = 0; page < GuideActivity.guideImages.length; page++) {
            assertEquals(page, guide.pager.getCurrentItem());
            swipe(guide.pager);
        }
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second launch goes straight to MainActivity, so finishing the guide recorded it as
        // seen.
        assertEquals(MainActivity.class.getName(), splash(launcher()).getComponent().getClassName());
    }

    private static void swipe(View pager) {
        long t = android.os.SystemClock.uptimeMillis();
        int w = pager.getWidth(), y = pager.getHeight() / 2;
        // Drags at mid-height from 90% to 10% of the width, in eight steps of 20 ms and 0.1 width
        // each, releasing at 200 ms. The asserts show this is enough to turn one page.
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // The 1000 ms let the page animation and any start of the next screen finish before the
        // caller checks.
        Jobs.advance(1000);
    }

    @Test
    public void aSplashOpenedFromAPushRecordsTheClickAndRoutesByType() {
        // A push tap arrives as the MESSAGE action. Type 1 routes to goods detail, with info_id
        // 101 passed on as product_id.
        Intent intent = new Intent(app, SplashActivity.class).setAction("cn.norvevik.cw.action.MESSAGE")
                .putExtra("type", 1).putExtra("info_id", 101).putExtra("push_id", 951);
        Intent next = splash(intent);
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("product_id", 0));
        assertTrue(next.getBooleanExtra("from_product_center", false));
        assertTrue(next.getBooleanExtra("back_to_main", false));
        // The splash stores one click for push 951 before it moves on.
        assertEquals(1, new PushHitLogDao(app).findByPushId(951).android_click);

        // a push with no type opens the main screen and the splash closes behind it
        SplashActivity plain = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)
                .setAction("cn.norvevik.cw.action.MESSAGE").putExtra("push_id", 952)).setup().get();
        Jobs.advance(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plain.isFinishing());
    }

    @Test
    public void mainShowsFiveTabsLocatesAndSendsAStoreVisitWithoutAShopToChooseOne() {
        MainActivity main = main();
        ViewGroup tabs = main.getTabHost().getTabWidget();
        // Tab titles in tab order; each is checked against the tab's title view, and each tab must
        // be shown.
        String[] titles = {"首页", "实体店", "资讯", "会员", "百宝箱"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.title)).getText());
            assertTrue(tabs.getChildAt(i).isShown());
        }
        // Starting the requested location service produces the position whose city LocationHelper
        // reports.
        service("cn.norvevik.cw.location.REQUEST");
        Jobs.until(() -> "深圳市".equals(LocationHelper.getInstance(app).getCity()));

        // With no shop saved, the store tab starts the shop list for the located city and shows
        // the toast asking for a shop first.
        tabs.getChildAt(1).performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(CitySearchResultActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("深圳市", choose.getStringExtra("city"));
        assertEquals(app.getString(R.string.choice_one_shop_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLocationServiceSavesTheFixThenEveryFiveMinutesPollsPushesForTheChosenShop() {
        app.getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit().putBoolean("guide", true).commit();
        Intent request = new Intent(app, LbsService.class).setAction("cn.norvevik.cw.location.REQUEST");
        // The service is started directly here, with no activity on screen.
        Robolectric.buildService(LbsService.class, request).create().startCommand(0, 1);
        LocationHelper location = LocationHelper.getInstance(app);
        Jobs.until(() -> "深圳市".equals(location.getCity()));
        assertEquals("广东省", location.getProvince());
        assertEquals(114.057868, location.getLongitude(), 1e-6);
        // Once the position is saved, the location client is no longer running.
        assertFalse(location.locationClient.isStarted());

        location.saveShop(shop(1, "福田中心店", "深圳市"));
        android.content.SharedPreferences pushes = app.getSharedPreferences("push_version", Context.MODE_PRIVATE);
        // Pushes are polled every 300000 ms: at 299000 ms no version is stored yet, and one second
        // later a poll stores one.
        Jobs.advance(299000);
        assertFalse(pushes.contains("version"));
        Jobs.advance(1000);
        Jobs.until(() -> pushes.contains("version"));
    }

    @Test
    public void aShopInAnotherCityThanTheLocatedOneIsQuestionedOnTheStoreTab() {
        // The saved shop's city differs from the city the location service will report.
        LocationHelper.getInstance(app).saveShop(shop(7, "朝阳国贸店", "北京市"));
        MainActivity main = main();
        service("cn.norvevik.cw.location.REQUEST");
        Jobs.until(() -> "深圳市".equals(LocationHelper.getInstance(app).getCity()));
        // The city mismatch starts nothing by itself; only the store tab click below does.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.getTabHost().getTabWidget().getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VerifyCityActivity.class.getName(), intent.getComponent().getClassName());
        VerifyCityActivity verify = Robolectric.buildActivity(VerifyCityActivity.class, intent).setup().get();
        // The prompt text names the located city, and the keep button names the saved shop's city.
        assertEquals("系统定位到您在深圳市，是否切换到该城市的门店？", ((TextView) verify.findViewById(R.id.desc)).getText().toString());
        assertEquals("继续留在北京市", ((TextView) verify.findViewById(R.id.keep)).getText().toString());
        // Choosing to switch opens the shop list for the located city and closes the prompt.
        verify.findViewById(R.id.switch_to).performClick();
        Intent shops = shadowOf(verify).getNextStartedActivity();
        assertEquals(CitySearchResultActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("深圳市", shops.getStringExtra("city"));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void theFirstFixRegistersTheDeviceWithItsShopAndStoresTheSharedSettings() {
        LocationHelper.getInstance(app).saveShop(shop(1, "福田中心店", "深圳市"));
        main();
        service("cn.norvevik.cw.location.REQUEST");
        // The device registration reaches the Backend with the saved shop id 1 and the located
        // city.
        Jobs.until(() -> !backend.api.devices.isEmpty());
        JsonObject device = backend.api.devices.values().iterator().next();
        assertEquals(1, device.get("shop_id").getAsInt());
        assertEquals("深圳市", device.get("city").getAsString());
        // The share_client_url from the registration answer lands in the device_token preferences.
        Context prefs = app;
        Jobs.until(() -> "http://download.example:9001/download/index".equals(
                prefs.getSharedPreferences("device_token", Context.MODE_PRIVATE).getString("share_client_url", "")));
        assertEquals(22.543099, LocationHelper.getInstance(app).getLatitude(), 1e-6);
        // No dialog appears while the chosen shop is still current.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // a chosen shop that has since moved: the new shop is saved and the user told
        LocationHelper.getInstance(app).saveShop(shop(9, "福田华强店", "深圳市"));
        main();
        service("cn.norvevik.cw.location.REQUEST");
        Jobs.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The saved shop is replaced by the one it moved to, id 1, and its name.
        assertEquals(1, LocationHelper.getInstance(app).getShopId());
        assertEquals("福田中心店", LocationHelper.getInstance(app).getShopName());
        assertEquals("您选择的门店“福田华强店”已迁至“福田中心店”",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.content)).getText().toString());

        // one that has closed: the shop is cleared
        LocationHelper.getInstance(app).saveShop(shop(10, "罗湖国贸店", "深圳市"));
        main();
        service("cn.norvevik.cw.location.REQUEST");
        // The wait ends when the shop id becomes 0; the name is then null.
        Jobs.until(() -> LocationHelper.getInstance(app).getShopId() == 0);
        assertNull(LocationHelper.getInstance(app).getShopName());
    }

    @Test
    public void aBannerClickIsCountedAndUploadedWhenTheUserLeavesWithBackTwice() {
        MainActivity main = main();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        // The banner child fragment appears only after the home tab has loaded its ads, hence the
        // wait.
        Jobs.until(() -> home.getChildFragmentManager().findFragmentByTag("banner") != null);
        View banner = home.getChildFragmentManager().findFragmentByTag("banner").getView();
        // 10 ms on the clock let the banner lay out, so first() finds a shown ImageView to click.
        Jobs.advance(10);
        first(banner, ImageView.class).performClick();
        // The click is stored locally as a single AdLogDao row.
        assertEquals(1, new AdLogDao(app).findAll().size());

        // The first back press only shows the toast; the second finishes the activity.
        main.onBackPressed();
        assertEquals(app.getString(R.string.one_more_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Leaving uploads the stored counts: the Backend records click_count 1 under the ad's key,
        // and the local log is then emptied.
        Jobs.until(() -> backend.api.stats.containsKey("ad:605:click_count"));
        assertEquals(1, (int) backend.api.stats.get("ad:605:click_count"));
        Jobs.until(() -> new AdLogDao(app).findAll().isEmpty());
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // Depth-first in child order: returns the first visible view of the type, or null when
        // none is found.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The number of banners the home tab shows. */
    private static int banners(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        // 2000 ms let the home tab's delayed posts run before waiting for the banner fragment,
        // whose images argument gives the count.
        Jobs.advance(2000);
        Jobs.until(() -> home.getChildFragmentManager().findFragmentByTag("banner") != null);
        return home.getChildFragmentManager().findFragmentByTag("banner").getArguments().getStringArray("images").length;
    }

    @Test
    public void onASlowNetworkTheCachedBannersAreShownAndWithNoNetworkToo() {
        int online = banners(main());
        assertEquals(5, online);
        // The Backend now lists one ad fewer, so getting 5 below again proves that the cached list
        // was shown.
        backend.api.ads.remove(0);

        // the phone drops to a 2G network: the app reads the cached list instead of the network
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo edge = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED);
        // An EDGE mobile network counts as slow; the connectivity broadcast makes the application
        // notice it, as isFastNetwork shows.
        shadowOf(cm).setActiveNetworkInfo(edge);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Jobs.advance(10);
        assertFalse(((YApplication) app).isFastNetwork());
        // Clearing the poster service makes the next splash load the list again, this time read
        // from the cache.
        HomeFragment.posterService = null;
        assertEquals(online, banners(main()));

        // no network at all: the request fails and the cached list is shown
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Jobs.advance(10);
        assertFalse(((YApplication) app).isConnected());
        // With the Backend stopped, the request fails; a new Backend is started afterwards so
        // tearDown has one to stop.
        backend.stop();
        HomeFragment.posterService = null;
        assertEquals(online, banners(main()));
        backend = Jobs.backend();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPushInTheForegroundShowsADialogWhoseLookNowOpensTheTarget() {
        LocationHelper.getInstance(app).saveShop(shop(1, "福田中心店", "深圳市"));
        MainActivity main = main();
        foreground();
        bootAndPoll(push(961, 1, "新品到店"));
        // The push log row appears once the app has handled the push.
        Jobs.until(() -> new PushHitLogDao(app).findByPushId(961) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = (TextView) dialog.findViewById(R.id.content);
        assertEquals("新品到店", text.getText().toString());
        // the text reads on the dialog's background: drawn, the pixel beside the words contrasts with them
        View decor = dialog.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(shot);
        // The decor is drawn over white. The pixel 2 px right of and below the text view's
        // top-left corner serves as the background, and the contrast ratio (lighter + 0.05) /
        // (darker + 0.05) must reach 4.5; for example, black on white gives 1.05 / 0.05 = 21.
        canvas.drawColor(android.graphics.Color.WHITE);
        decor.draw(canvas);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        double back = luminance(shot.getPixel(at[0] + 2, at[1] + 2)), fore = luminance(text.getCurrentTextColor());
        assertTrue((Math.max(back, fore) + 0.05) / (Math.min(back, fore) + 0.05) >= 4.5);
        // Tapping the positive button opens the goods page for the push's info_id.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.advance(10);
        Intent target = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(101, target.getIntExtra("product_id", 0));
        // Both counts are 1 for push 961: shown once and opened once.
        assertEquals(1, new PushHitLogDao(app).findByPushId(961).android_pushed);
        assertEquals(1, new PushHitLogDao(app).findByPushId(961).android_click);
    }

    /** A colour's relative luminance (WCAG). */
    private static double luminance(int color) {
        double sum = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // Takes red, green, then blue by shifting right 16, 8, then 0 bits and ignores alpha.
            // Each channel is scaled to 0..1 and linearised, dividing values up to 0.03928 by
            // 12.92 and applying the 2.4 power curve above that, before it is weighted. Pure white
            // gives 0.2126 + 0.7152 + 0.0722 = 1.0, and black gives 0.
            double c = ((color >> (16 - 8 * i)) & 0xff) / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    @Test
    public void aPushInTheBackgroundIsANotificationThatOpensTheSplash() {
        LocationHelper.getInstance(app).saveShop(shop(1, "福田中心店", "深圳市"));
        app.getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit().putBoolean("guide", true).commit();
        bootAndPoll(push(962, 2, "本周资讯"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Jobs.until(() -> new PushHitLogDao(app).findByPushId(962) != null);
        // The app posts the notification with id 1; the saved intent inside contentIntent shows
        // what tapping it starts.
        Notification notification = shadowOf(manager).getNotification(1);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("cn.norvevik.cw.action.MESSAGE", open.getAction());
        // The push's type 2 is passed on to the splash as an extra.
        assertEquals(2, open.getIntExtra("type", 0));
        assertEquals(1, new PushHitLogDao(app).findByPushId(962).android_pushed);
    }

    @Test
    public void aClosingOfAnotherShopKeepsTheChosenShop() {
        LocationHelper.getInstance(app).saveShop(shop(1, "福田中心店", "深圳市"));
        app.getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit().putBoolean("guide", true).commit();
        JsonObject move = push(963, 5, "门店已关闭");
        // old_shop_id 9 is not the chosen shop 1; new_shop_id 0 marks that shop as closed.
        move.addProperty("old_shop_id", 9);
        move.addProperty("new_shop_id", 0);
        bootAndPoll(move);
        int created = move.get("created").getAsInt();
        // The stored version reaching the push's created time shows that the poll handled it. The
        // chosen shop stays, and no push log row is written for it.
        Jobs.until(() -> app.getSharedPreferences("push_version", Context.MODE_PRIVATE).getInt("version", 0) == created);
        Jobs.advance(100);
        assertEquals(1, LocationHelper.getInstance(app).getShopId());
        assertEquals("福田中心店", LocationHelper.getInstance(app).getShopName());
        assertNull(new PushHitLogDao(app).findByPushId(963));
    }

    @Test
    public void aForcedShopMoveClosesTheScreensAndRestartsMainOnTheNewShop() {
        LocationHelper.getInstance(app).saveShop(shop(1, "福田中心店", "深圳市"));
        MainActivity main = main();
        foreground();
        JsonObject move = push(964, 5, "门店已迁移");
        move.addProperty("old_shop_id", 1);
        move.addProperty("new_shop_id", 2);
        move.addProperty("new_shop_name", "罗湖东门店");
        bootAndPoll(move);
        Jobs.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The move to shop 2 is saved before the user answers the dialog.
        assertEquals(2, LocationHelper.getInstance(app).getShopId());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.force_close), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The positive button reads force_close; tapping it finishes MainActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.advance(10);
        assertTrue(main.isFinishing());
        Jobs.advance(1000);
        // After 1000 ms the application starts MainActivity again, on the new shop.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }
}
