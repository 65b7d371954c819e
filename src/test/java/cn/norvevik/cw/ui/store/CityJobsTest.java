/*
 * Robolectric tests that drive the store tab's city screens against a backend started for each
 * test. CityListActivity starts LbsService, and once located it opens CitySearchResultActivity for
 * the located city or for a tapped city. Its search header opens CitySearchActivity, whose enter
 * key offers matching cities in a dialog, and tapping a result row stores the shop and finishes
 * both city screens. Nothing launches recorded activities or services by itself, so each test
 * pulls the intents from Robolectric shadows and builds the next screen or service by hand.
 */
package cn.norvevik.cw.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LbsService;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.lbs.ShopCache;
import cn.norvevik.jobs.Jobs;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.backend.Backend;

/** Choosing a city, searching a city, and choosing a shop in a city. */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {
    /**
     * A new backend is started in setUp and stopped in tearDown, so each test starts from the
     * backend's seed data.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // The app's singletons outlive Robolectric's fresh application between tests.
        Jobs.forget(LocationHelper.class, "instance");
        Jobs.forget(LocalBroadcastManager.class, "mInstance");
        backend = Jobs.backend();
        // Jobs.until idles the main looper and polls every 20 ms, failing after 15 s, so no test
        // opens a screen before dqxx.db has content.
        Jobs.until(() -> RuntimeEnvironment.getApplication().getFileStreamPath("dqxx.db").length() > 0);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Receivers of this test's screens must not hear the next test class's broadcasts.
        Jobs.forget(LocalBroadcastManager.class, "mInstance");
    }

    /** The list as the store tab opens it with no shop chosen. */
    private static CityListActivity openCityList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class)
                .putExtra("back_to_tag", "home");
        // setup() creates, starts and resumes the screen, and LbsService is only recorded as
        // started, not run.
        return Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the oldest recorded start, so each call consumes one intent
     * and successive calls check starts in order.
     */
    private static Intent nextStarted(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theCityListLocatesThenOpensTheLocatedCitysShopsOrAPickedOne() {
        CityListActivity list = openCityList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.overlay).getVisibility());
        // The test builds LbsService from the recorded intent and runs startCommand (flags 0,
        // startId 1) itself, and that run is what lets the overlay go away.
        Intent locate = shadowOf(list).getNextStartedService();
        assertEquals(LbsService.class.getName(), locate.getComponent().getClassName());
        Robolectric.buildService(LbsService.class, locate).create().startCommand(0, 1);
        // By the time the overlay is gone, the list has already started the results screen for the
        // located city.
        Jobs.until(() -> list.findViewById(R.id.overlay).getVisibility() == View.GONE);
        assertEquals("深圳市", nextStarted(list, CitySearchResultActivity.class).getStringExtra("city"));

        StickyListHeadersListView cities = (StickyListHeadersListView) list.findViewById(R.id.xlist);
        // Entries named 广州市 without a positive id are passed over, and if several qualify the last
        // index wins.
        int guangzhou = -1;
        for (int i = 0; i < cities.getCount(); i++) {
            if ("广州市".equals(list.cityList.get(i).getAsString("name")) && list.cityList.get(i).getAsInteger("id") > 0) {
                guangzhou = i;
            }
        }
        // Only the position matters to the item-click path here, so the view is null and the id 0.
        cities.performItemClick(null, guangzhou, 0);
        Intent picked = nextStarted(list, CitySearchResultActivity.class);
        assertEquals("广州市", picked.getStringExtra("city"));
        assertTrue(picked.getIntExtra("city_id", 0) > 0);
    }

    @Test
    public void searchingACityOffersMatchesAndOpensTheChosenOnesShops() {
        CityListActivity list = openCityList();
        StickyListHeadersListView cities = (StickyListHeadersListView) list.findViewById(R.id.xlist);
        ((CityListAdapter) list.cityAdapter).getHeaderView(0, null, cities).performClick();
        // The search screen is built from the very intent the header click started.
        CitySearchActivity search = Robolectric.buildActivity(CitySearchActivity.class,
                nextStarted(list, CitySearchActivity.class)).setup().get();

        EditText input = (EditText) search.findViewById(R.id.search);
        input.setText("广州");
        // Only the key-up of enter is dispatched, and that alone runs the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The matches come back as the latest alert dialog, with 广州市 as its first item.
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("广州市", choice.getItems()[0].toString());
        choice.clickOnItem(0);
        assertEquals("广州市", nextStarted(search, CitySearchResultActivity.class).getStringExtra("city"));

        // A second search on the same screen, with a name the backend doesn't know, must show
        // no_result_view.
        input.setText("火星");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_result_view).getVisibility());
    }

    @Test
    public void choosingAShopMakesItCurrentAndClosesTheCityScreens() {
        CityListActivity list = openCityList();
        // The city list is opened first only so the test can watch it finish once a shop is
        // picked.
        Intent intent = new Intent(list, CitySearchResultActivity.class).putExtra("city", "深圳市");
        CitySearchResultActivity shops = Robolectric.buildActivity(CitySearchResultActivity.class, intent).setup().get();
        ListView rows = ((PullToRefreshListView) shops.findViewById(R.id.xlist)).getRefreshableView();
        // The shops load off the main thread, so the test waits for both the list and its adapter
        // before counting.
        Jobs.until(() -> shops.shops != null && rows.getAdapter() != null);
        // The backend holds four shops for 深圳市.
        assertEquals(4, shops.shops.size());

        // Typing into the revealed search box filters the adapter right away, leaving one matching
        // row.
        shops.findViewById(R.id.search_button).performClick();
        ((EditText) shops.findViewById(R.id.search)).setText("罗湖");
        assertEquals(1, shops.shopListAdapter.getCount());
        // The first row after the headers is the single filtered shop.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);

        // The results screen finishes at once, while the list finishes only after the looper runs,
        // hence the wait.
        assertTrue(shops.isFinishing());
        Jobs.until(list::isFinishing);
        LocationHelper location = LocationHelper.getInstance(shops);
        // Choosing the row saved shop 2 and its city in LocationHelper and also put it in
        // ShopCache.
        assertEquals(2, location.getShopId());
        assertEquals("罗湖东门店", location.getShopName());
        assertEquals("深圳市", location.getCity());
        assertEquals("罗湖东门店", ShopCache.getInstance(shops).getShop(2).name);
    }
}
