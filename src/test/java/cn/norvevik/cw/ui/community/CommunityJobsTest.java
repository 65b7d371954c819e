/*
 * Covers the service catalogue list, the services of one catalogue and a service's detail, plus
 * the home grid's last tile when no shop is chosen. Before each test it clears several singletons'
 * static instances by reflection, starts a backend, waits for the app to write a non-empty
 * dqxx.db, and saves shop 1 in 深圳市. Rows are reached through helpers that scroll a position into
 * view, advance the clock so the list lays out, and click with the real row view. Catalogue
 * choices are checked through the DAO's added list, not the screen.
 */
package cn.norvevik.cw.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.dao.ServiceCatalogDao;
import cn.norvevik.cw.db.entity.ServiceCatalog;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;
import cn.norvevik.cw.ui.home.HomeFragment;
import cn.norvevik.cw.ui.store.CitySearchResultActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.Backend;

/**
 * Service catalogues, community services and a community service's detail, and
 * the rule that the shop-required plus tile leads to choosing a shop first.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    private Backend backend;
    /**
     * The current application, read once after the backend starts; files, strings and the DAO are
     * reached through it.
     */
    private Application app;

    @Before
    public void setUp() {
        // The app's singletons outlive Robolectric's fresh application between tests.
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ServiceCatalogDao.class, "instance", null);
        ReflectionHelpers.setStaticField(ShopPrefs.class, "instance", null);
        // The broadcast manager's field is named mInstance; clearing it with the others lets the
        // getInstance calls in this test create new instances.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        backend = Jobs.backend();
        app = RuntimeEnvironment.getApplication();
        // length() is 0 while the file is missing or empty, so the wait covers both cases.
        Jobs.until(() -> app.getFileStreamPath("dqxx.db").length() > 0);
        // the user chose 福田中心店 earlier
        Shop shop = new Shop();
        shop.id = 1;
        shop.city = "深圳市";
        // The same shop object fills both the saved shop id and its city.
        LocationHelper.getInstance(app).saveShop(shop);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.xlist)).getRefreshableView();
    }

    /** The row view of the list's item at index (after the headers), scrolled into view. */
    private static View row(ListView rows, int index) {
        int position = rows.getHeaderViewsCount() + index;
        rows.setSelection(position);
        // Advances 100 ms so the list lays out after setSelection; getChildAt counts only visible
        // children, hence the subtraction.
        Jobs.advance(100);
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private static void tap(ListView rows, int index) {
        View row = row(rows, index);
        int position = rows.getHeaderViewsCount() + index;
        // Clicks with the laid-out row view, its position and its id, as a finger tap would.
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
    }

    /**
     * Ids of the catalogues the DAO marks added, in the order it returns them; used to see the
     * checkboxes write through.
     */
    private static List<Integer> added(Application app) {
        List<Integer> ids = new ArrayList<Integer>();
        for (ServiceCatalog catalog : ServiceCatalogDao.getInstance(app).findAdded()) {
            ids.add(catalog.id);
        }
        return ids;
    }

    @Test
    public void withNoShopChosenThePlusTileLeadsToTheLocatedCitysShops() {
        LocationHelper location = LocationHelper.getInstance(app);
        // Shop id 0 stands for no shop chosen, while the located city stays saved.
        location.saveShopId(0);
        location.saveCity("深圳市"); // located, as the location service saves it
        HomeFragment.posterService = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        Jobs.advance(100);
        // The plus tile is the grid's last child; its title is checked first to be sure the right
        // tile is clicked.
        int plus = home.dynamicGrid.getChildCount() - 1;
        assertEquals("更多", ((TextView) home.dynamicGrid.getChildAt(plus).findViewById(R.id.item_title)).getText().toString());

        home.dynamicGrid.performItemClick(home.dynamicGrid.getChildAt(plus), plus, plus);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CitySearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("深圳市", next.getStringExtra("city"));
        // With no shop, the tap opens the city's shop search for the saved city and toasts the
        // choose-a-shop-first message.
        assertEquals(app.getString(R.string.choice_one_shop_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopsCataloguesAreListedAndTheirHomeGridBoxIsSaved() {
        // the home tile "plus", as HomeFragment builds its intent from the manifest label
        Intent tile = new Intent().setClassName("cn.norvevik.app", ServiceCatalogActivity.class.getName());
        ServiceCatalogActivity catalogs = Robolectric.buildActivity(ServiceCatalogActivity.class, tile).setup().get();
        // Waits for the catalogues to load; there must be 6.
        Jobs.until(() -> catalogs.listHelper.getItems() != null);
        ListView rows = rows(catalogs);
        assertEquals(6, catalogs.listHelper.getItems().size());
        assertEquals("家政服务", ((TextView) row(rows, 0).findViewById(R.id.tvCatalogTxt)).getText().toString());
        // Row 0 starts checked as already added; row 3 starts unchecked.
        assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.cbAdded)).isChecked());
        CheckBox payment = (CheckBox) row(rows, 3).findViewById(R.id.cbAdded);
        assertEquals("便民缴费", ((TextView) row(rows, 3).findViewById(R.id.tvCatalogTxt)).getText().toString());
        assertFalse(payment.isChecked());

        payment.performClick();
        ((CheckBox) row(rows, 0).findViewById(R.id.cbAdded)).performClick();
        // The two clicks toggle: 404 (row 3) becomes added and 401 (row 0) is removed, both read
        // back from the DAO.
        assertTrue(added(app).contains(404));
        assertFalse(added(app).contains(401));

        tap(rows, 5); // 总部商城 has a url
        Intent web = shadowOf(catalogs).getNextStartedActivity();
        assertEquals(HeadQuarterLinkActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://cw.example/index.html", web.getStringExtra("url"));

        // A row without a url opens the services list with its catalogue id and name.
        tap(rows, 1);
        Intent services = shadowOf(catalogs).getNextStartedActivity();
        assertEquals(CommunityServiceActivity.class.getName(), services.getComponent().getClassName());
        assertEquals(402, services.getIntExtra("catalogId", 0));
        assertEquals("家电维修", services.getStringExtra("catalogName"));
    }

    @Test
    public void aCataloguesServicesPageByPositionAndADetailOffersCallAndMap() {
        // Starts with catalogue 401 and its name as extras, as a catalogue tap would.
        Intent start = new Intent(app, CommunityServiceActivity.class).putExtra("catalogId", 401).putExtra("catalogName", "家政服务");
        CommunityServiceActivity services = Robolectric.buildActivity(CommunityServiceActivity.class, start).setup().get();
        Jobs.until(() -> services.listHelper.getItems() != null);
        assertEquals("家政服务", ((TextView) services.findViewById(R.id.title)).getText().toString());
        assertEquals(10, services.listHelper.getItems().size());

        Jobs.pullUp((PullToRefreshListView) services.findViewById(R.id.xlist));
        // First page 10; pulling up loads the next, so 12 in all and the 12th is named with 12.
        Jobs.until(() -> services.listHelper.getItems().size() == 12);
        assertEquals("社区服务站12", services.listHelper.getItems().get(11).name);

        ListView rows = rows(services);
        assertEquals("社区服务站2", ((TextView) row(rows, 1).findViewById(R.id.tvName)).getText().toString());
        tap(rows, 1);
        CommunityDetailActivity detail = Jobs.next(services);
        assertEquals("社区服务站2", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("刘先生", ((TextView) detail.findViewById(R.id.tvLinkMan)).getText().toString());
        assertEquals("福田区服务点2号", ((TextView) detail.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("上门服务，预约优先。", ((TextView) detail.findViewById(R.id.tvIntro)).getText().toString());

        // Call opens the dialer with a tel: uri of the service's phone; location opens a geo:0,0
        // query of the encoded address.
        detail.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-86000001", dial.getDataString());
        detail.findViewById(R.id.btnLocation).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=" + android.net.Uri.encode("福田区服务点2号"), map.getDataString());
    }
}
