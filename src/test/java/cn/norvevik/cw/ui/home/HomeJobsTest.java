/*
 * Runs the home tab as a returning user would reach it: SplashActivity is built first and waits
 * for the banner ads, and its started intent builds MainActivity. setUp clears the location,
 * catalog and broadcast singletons and the static poster service, waits for dqxx.db and marks the
 * guide as seen. Helpers read the grid's tile titles, tap tiles by title and tap the banner page
 * on screen. The tests check banner order and ad click counting, and where tiles lead before and
 * after a shop is chosen. They also check the in-app web page's bar, its tel links and its back
 * button.
 */
package cn.norvevik.cw.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.dao.AdLogDao;
import cn.norvevik.cw.db.dao.ServiceCatalogDao;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.SplashActivity;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;
import cn.norvevik.cw.ui.community.ServiceCatalogActivity;
import cn.norvevik.cw.ui.goods.ProductCategoryDetailActivity;
import cn.norvevik.cw.ui.goods.ProductCenterActivity;
import cn.norvevik.cw.ui.store.CityListActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.Backend;

/** Home banners, the home shortcut grid and the in-app web page, from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private Backend backend;
    /**
     * The current test's application, used for DAOs, preferences and strings.
     */
    private Application app;

    @Before
    public void setUp() {
        // The app's singletons outlive Robolectric's fresh application between tests.
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ServiceCatalogDao.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        HomeFragment.posterService = null;
        backend = Jobs.backend();
        app = RuntimeEnvironment.getApplication();
        Jobs.until(() -> app.getFileStreamPath("dqxx.db").length() > 0);
        // commit writes synchronously, so the guide flag is in place before the splash reads it.
        app.getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit().putBoolean("guide", true).commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A later run: the splash preloads the banners and opens the main screen on its home tab. */
    private static ActivityController<MainActivity> main() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting on getAds() puts the preloaded banners in place before the main screen is built.
        // The 3000 ms advance then lets the splash start it.
        Jobs.until(() -> HomeFragment.posterService.getAds() != null);
        Jobs.advance(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Reuses the splash's own intent, so MainActivity gets whatever extras the splash set.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
    }

    private static List<String> tiles(HomeFragment home) {
        List<String> titles = new ArrayList<String>();
        // Titles follow the grid's child order, which is the on-screen order of the shown tiles.
        for (int i = 0; i < home.dynamicGrid.getChildCount(); i++) {
            titles.add(((TextView) home.dynamicGrid.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    private static void tap(HomeFragment home, String title) {
        int position = tiles(home).indexOf(title);
        assertTrue(title, position >= 0);
        // Uses the index as both position and id. The assert above makes a missing tile fail with
        // its title.
        home.dynamicGrid.performItemClick(home.dynamicGrid.getChildAt(position), position, position);
    }

    /** The banner page showing now, tapped as the user would. */
    private static void tapBanner(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager keeps neighbouring pages as children too; the one shown is the child whose
            // left edge equals the scroll offset.
            if (page.getLeft() == pager.getScrollX()) {
                ((ViewGroup) page).getChildAt(0).performClick();
                return;
            }
        }
        // Reached only when no child lines up with the scroll offset.
        throw new AssertionError("no banner showing");
    }

    /** Draws frames for a while, as the screen does, so that a scroll inside runs to its end. */
    private static void frames(View view) {
        // The bitmap takes the view's laid-out size. createBitmap fails on a zero width or height,
        // so the view must have been laid out.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each, about one second of drawing, give a running scroll time to
        // settle.
        for (int i = 0; i < 60; i++) {
            Jobs.advance(16);
            view.draw(canvas);
        }
    }

    @Test
    public void theBannersShowInPositionOrderAndATapOpensItsLinkByTypeAndIsCounted() {
        MainActivity main = main().get();
        Fragment banner = home(main).getChildFragmentManager().findFragmentByTag("banner");
        assertArrayEquals(new String[] {"http://img.example:9001/img/logo.png", "http://img.example:9001/img/fridge.png",
                "http://img.example:9001/img/news.png", "http://img.example:9001/img/tv.png", "http://img.example:9001/img/promo.png"},
                banner.getArguments().getStringArray("images"));
        ViewPager pager = Jobs.find(banner.getView(), ViewPager.class);

        // the gallery moves on by itself after 3 s: the next banner links a product category
        Jobs.advance(3000);
        // Draws the pager's parent so the scroll started by the automatic move runs to its end
        // before the tap.
        frames((View) pager.getParent());
        tapBanner(pager);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductCategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("category_id", 0));
        assertTrue(category.getBooleanExtra("title_need_save", false));
        // The tap is logged through AdLogDao: the ad with id 604 has one click.
        assertEquals(604, new AdLogDao(app).findAll().get(0).id);
        assertEquals(1, new AdLogDao(app).findAll().get(0).click_count);
    }

    @Test
    public void theGridOpensTheTilesActivitiesByLabelAndTheShopsCataloguesOnceChosen() {
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        HomeFragment home = home(main);
        // With no catalogues added yet, the grid holds only the fixed tiles and 更多.
        assertEquals(List.of("扫一扫", "产品中心", "附近门店", "优惠活动", "售后服务", "更多"), tiles(home));

        tap(home, "产品中心");
        assertEquals(ProductCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // promotions need a chosen shop: with none (and no city located) the city list opens
        tap(home, "优惠活动");
        assertEquals(CityListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.choice_one_shop_first), ShadowToast.getTextOfLatestToast());

        // with a shop, "more" lists its service catalogues; those on the home grid then show there
        Shop shop = new Shop();
        shop.id = 1;
        shop.city = "深圳市";
        LocationHelper.getInstance(app).saveShop(shop);
        tap(home, "更多");
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceCatalogActivity.class.getName(), more.getComponent().getClassName());
        // The lifecycle calls follow a real screen switch. Main pauses, the catalog screen is
        // created, and main stops. After the wait for added catalogues, main restarts and resumes
        // before the catalog screen stops and is destroyed.
        controller.pause();
        ActivityController<ServiceCatalogActivity> catalogs = Robolectric.buildActivity(ServiceCatalogActivity.class, more).setup();
        controller.stop();
        Jobs.until(() -> !ServiceCatalogDao.getInstance(app).findAdded().isEmpty());
        catalogs.pause();
        controller.restart().resume();
        catalogs.stop().destroy();
        // Lets work posted during the resume run before the tiles are read.
        Jobs.advance(10);
        assertTrue(tiles(home).containsAll(List.of("家政服务", "总部商城")));
        assertEquals("更多", tiles(home).get(tiles(home).size() - 1));
        tap(home, "总部商城");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(HeadQuarterLinkActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://cw.example/index.html", web.getStringExtra("url"));
    }

    @Test
    public void theWebPageShowsItsBarOnTheIndexOnlyDialsTelLinksAndGoesBackToMain() {
        // back_to_main makes the back button return to MainActivity, as the last asserts check.
        Intent intent = new Intent(app, HeadQuarterLinkActivity.class).putExtra("url", "http://cw.example/index.html")
                .putExtra("back_to_main", true);
        HeadQuarterLinkActivity page = Robolectric.buildActivity(HeadQuarterLinkActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals("http://cw.example/index.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        View bar = page.findViewById(R.id.top_bar);

        // onPageFinished is called directly: the bar is hidden for a page other than the index and
        // shown again on the index.
        client.onPageFinished(web, "http://cw.example/news.html");
        assertFalse(bar.isShown());
        client.onPageFinished(web, "http://cw.example/index.html");
        assertTrue(bar.isShown());

        // Returning true keeps the WebView from loading the tel: link, which instead starts
        // ACTION_DIAL with the same Uri. The http link after it is loaded in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:075583000001"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:075583000001"), dial.getData());
        client.shouldOverrideUrlLoading(web, "http://cw.example/after.html");
        assertEquals("http://cw.example/after.html", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.back).performClick();
        // Back finishes the page and starts MainActivity.
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
