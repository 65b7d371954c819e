/*
 * Drives the store tab, goods search and goods detail screens under Robolectric against a backend
 * started afresh for each test. setUp resets app singletons, the product cache and the local
 * broadcast manager, then waits for the dqxx.db file, so each test starts from reset singletons
 * and an empty product cache. Most store tests first run chooseShop, which picks a shop through
 * the city's shop list, and then build MainActivity and open the store tab with openStoreTab.
 * Assertions read fragment fields and ProductCache directly. The waits go through Jobs.until
 * because the screens fill in only after their loads finish.
 */
package cn.norvevik.cw.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.dao.ShopLogDao;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.db.entity.UserProfile;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.booking.BookingActivity;
import cn.norvevik.cw.ui.member.LoginActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.ui.store.CityListActivity;
import cn.norvevik.cw.ui.store.CitySearchResultActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/**
 * The store tab, goods search and goods detail, with the closed shop, the
 * store tab without a shop and a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    /**
     * Replaced in aFailedLoadOffersARetryThatLoadsTheShop, so tearDown stops whichever backend is
     * running when the test ends.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // The app's singletons outlive Robolectric's fresh application between tests.
        Jobs.forget(LocationHelper.class, "instance");
        Jobs.forget(UserPrefs.class, "instance");
        // The cache is keyed by shop and category (see buildCacheKey). A page left over from an
        // earlier test would make the size checks below start above zero.
        ProductCache.getInstance().clear();
        Jobs.forget(LocalBroadcastManager.class, "mInstance");
        backend = Jobs.backend();
        // Waits until the app has written a non-empty dqxx.db into its files directory before any
        // screen is built. getFileStreamPath gives length 0 while the file does not exist yet.
        Jobs.until(() -> RuntimeEnvironment.getApplication().getFileStreamPath("dqxx.db").length() > 0);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Receivers of this test's screens must not hear the next test class's broadcasts.
        Jobs.forget(LocalBroadcastManager.class, "mInstance");
    }

    /** Picks the shop in the Shenzhen shop list, as the city screens let the user do. */
    private static void chooseShop(String name) {
        // Opens the shop list for the city extra 深圳市. The name typed into its search box then
        // narrows the rows before the first one is clicked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySearchResultActivity.class)
                .putExtra("city", "深圳市");
        CitySearchResultActivity shops = Robolectric.buildActivity(CitySearchResultActivity.class, intent).setup().get();
        ListView rows = ((PullToRefreshListView) shops.findViewById(R.id.xlist)).getRefreshableView();
        // The shop rows arrive from the backend after setup, so the click waits for the adapter.
        Jobs.until(() -> rows.getAdapter() != null);
        ((EditText) shops.findViewById(R.id.search)).setText(name);
        // Item positions of a pull-to-refresh list count its header views, so position
        // getHeaderViewsCount() is the first shop row.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
    }

    private static StoreFragment openStoreTab(MainActivity main) {
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("store");
        // The tab's fragment is attached after the tab switch, so the lookup waits for it before
        // the cast.
        Jobs.until(() -> main.getSupportFragmentManager().findFragmentByTag("store") != null);
        return (StoreFragment) main.getSupportFragmentManager().findFragmentByTag("store");
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int rows(GoodsFragment content) {
        // -1 stands for no adapter yet, so a wait for rows > 0 also waits for the adapter to be
        // set.
        return content.adapter == null ? -1 : content.adapter.getCount();
    }

    @Test
    public void theStoreTabWithNoShopLeadsToTheCityList() {
        MainActivity main = main();
        openStoreTab(main);
        // No chooseShop ran here, so opening the store tab starts the city list instead of loading
        // a store.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("back_to_tag"));
        assertEquals(main.getString(R.string.choice_one_shop_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStoreShowsTheShopsCategoriesAndFlipsFromCascadeToGrid() {
        // 福田 picks the open shop titled 福田中心店 below, which has id 1, as the page-view log check
        // shows.
        chooseShop("福田");
        MainActivity main = main();
        StoreFragment store = openStoreTab(main);
        Jobs.until(() -> rows(store.contentFragment) > 0);
        GoodsFragment cascade = store.contentFragment;
        assertTrue(cascade instanceof CascadeFragment);
        assertEquals("福田中心店", ((TextView) cascade.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("智能电视", cascade.category.name);
        CategoryMenuFragment menu = (CategoryMenuFragment) store.getChildFragmentManager().findFragmentByTag("menu");
        assertEquals(4, menu.adapter.getGroupCount());
        // 12 products: the big one takes a row, the others go two by two, after the divider row.
        assertEquals(1 + 1 + 6, rows(cascade));
        // Entering the shop counts a page view for it.
        Jobs.until(() -> new ShopLogDao(main).findByShopId(1) != null);

        // Jobs.advance(2000) moves the clock far enough for the store to replace contentFragment
        // with the grid before the instanceof check.
        cascade.getView().findViewById(R.id.switcher).performClick();
        Jobs.advance(2000);
        assertTrue(store.contentFragment instanceof GoodsGridFragment);
        Jobs.until(() -> rows(store.contentFragment) > 0);
        // The grid gives one row per product after one leading row: 1 + 12 for the same 12
        // products that filled 8 cascade rows.
        assertEquals(1 + 12, rows(store.contentFragment));

        ExpandableListView groups = (ExpandableListView) menu.getView().findViewById(R.id.xlist);
        // Clicking group 1 expands it, and only then does child (1, 0) have a flat position.
        // getFlatListPosition turns the packed positions into list rows, because expanded children
        // shift every row below them.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        // The grid stays in place and reloads for the chosen child category: 1 + 2 rows for its 2
        // products.
        Jobs.until(() -> rows(store.contentFragment) == 1 + 2);
        assertEquals("对开门冰箱", store.contentFragment.category.name);

        // Both header buttons start other screens: search_view starts GoodsSearchActivity and
        // location starts the shop list again. Each is read back through getNextStartedActivity in
        // the order started.
        store.contentFragment.getView().findViewById(R.id.search_view).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsSearchActivity.class.getName(), search.getComponent().getClassName());
        store.contentFragment.getView().findViewById(R.id.location).performClick();
        assertEquals(CitySearchResultActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The store of the chosen shop with the fourth category's first child (挂机空调, id 41) picked in the menu. */
    private static StoreFragment openWallAirConditioners() {
        chooseShop("福田");
        StoreFragment store = openStoreTab(main());
        Jobs.until(() -> rows(store.contentFragment) > 0);
        CategoryMenuFragment menu = (CategoryMenuFragment) store.getChildFragmentManager().findFragmentByTag("menu");
        ExpandableListView groups = (ExpandableListView) menu.getView().findViewById(R.id.xlist);
        // Group 3 is expanded before its first child is clicked, for the same flat-position reason
        // as in the store test.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 0);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
        return store;
    }

    @Test
    public void pullingUpLoadsTheCategorysNextPageAfterTheLastProductsPosition() {
        StoreFragment store = openWallAirConditioners();
        GoodsFragment cascade = store.contentFragment;
        String key = GoodsFragment.buildCacheKey(1, 41);
        // Waits on the category, the cache and the rows together so the asserts below read a
        // settled state rather than the previous category's rows.
        Jobs.until(() -> cascade.category != null && cascade.category.id == 41
                && ProductCache.getInstance().selectProducts(key).size() > 0 && rows(cascade) == 1 + 1 + 10);
        assertEquals("挂机空调", cascade.category.name);
        // A page of 20: the big one takes a row, the other 19 go two by two, after the divider row.
        assertEquals(20, ProductCache.getInstance().selectProducts(key).size());
        assertEquals(1 + 1 + 10, rows(cascade));

        // Pulling up the list asks for the next page. The wait ends once the cache holds more than
        // the first 20.
        Jobs.pullUp(cascade.listView);
        Jobs.until(() -> ProductCache.getInstance().selectProducts(key).size() > 20);
        // The other 3 follow once each: the seed's 131..153 stand in falling position order.
        ArrayList<Integer> ids = new ArrayList<>(), expected = new ArrayList<>();
        // Comparing whole lists checks count, order and that the first 20 keep their places at
        // once: the expected list is the 23 ids 131, 132, … 153.
        for (Product p : ProductCache.getInstance().selectProducts(key))
            ids.add(p.product_id);
        for (int id = 131; id <= 153; id++)
            expected.add(id);
        assertEquals(expected, ids);
        // 23 products now give 1 + 1 + ceil(22 / 2) = 1 + 1 + 11 rows.
        assertEquals(1 + 1 + 11, rows(cascade));
    }

    @Test
    @Config(qualifiers = "h1000dp") // a grid row stands taller than the default screen's list
    public void aGridFlippedToOverAFullCachedPageLoadsTheNextPageToo() {
        StoreFragment store = openWallAirConditioners();
        String key = GoodsFragment.buildCacheKey(1, 41);
        // Starts from the same state as the pull-up test: one cached page of 20 and 1 + 1 + 10
        // cascade rows.
        Jobs.until(() -> ProductCache.getInstance().selectProducts(key).size() == 20 && rows(store.contentFragment) == 1 + 1 + 10);

        // The grid shows the cached page without a load of its own, then pulls up for the next one.
        store.contentFragment.getView().findViewById(R.id.switcher).performClick();
        Jobs.advance(2000);
        GoodsFragment grid = store.contentFragment;
        assertTrue(grid instanceof GoodsGridFragment);
        // The grid gives 1 + 20 rows for the cached page before any pull.
        Jobs.until(() -> rows(grid) == 1 + 20);
        Jobs.pullUp(grid.listView);
        // The next page adds the remaining 3, so the cache reaches exactly 23 and the grid 1 + 23
        // rows.
        Jobs.until(() -> ProductCache.getInstance().selectProducts(key).size() == 23);
        assertEquals(1 + 23, rows(grid));
    }

    @Test
    public void aClosedShopShowsItsStateAndTheSwitchShopButton() {
        // 宝安 picks a shop whose store shows the not_open panel once its state has loaded.
        chooseShop("宝安");
        MainActivity main = main();
        StoreFragment store = openStoreTab(main);
        View closed = store.getView().findViewById(R.id.not_open);
        Jobs.until(() -> closed.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.shop_has_closed),
                ((TextView) closed.findViewById(R.id.shopEmptyOrClosed)).getText().toString());
        // Switch shop reopens the shop list for the closed shop's city, passed as the city extra.
        closed.findViewById(R.id.switch_shop).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CitySearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("深圳市", next.getStringExtra("city"));
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheShop() {
        chooseShop("福田");
        // Stopping the backend before MainActivity is built makes the store's first request fail
        // with a refused connection.
        backend.stop();
        MainActivity main = main();
        StoreFragment store = openStoreTab(main);
        View error = store.getView().findViewById(R.id.bad_network);
        Jobs.until(() -> error.getVisibility() == View.VISIBLE);
        // A refused connection is no network-type failure: the generic panel shows.
        assertEquals(View.VISIBLE, error.findViewById(R.id.other_exception).getVisibility());

        // A new backend is started and kept in the field so tearDown stops it. try_again then
        // loads the store and hides the error panel.
        backend = Jobs.backend();
        error.findViewById(R.id.try_again).performClick();
        Jobs.until(() -> rows(store.contentFragment) > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aGoodsSearchKeepsItsHistoryAndOpensTheDetail() {
        chooseShop("福田");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSearchActivity.class)
                .putExtra("from_product_center", false);
        GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class, intent).setup().get();
        EditText input = (EditText) search.findViewById(R.id.search);
        // The spaces around the term check trimming: the history later holds 4K without them.
        input.setText(" 4K ");
        // The key-up of Enter submits the search, which puts GoodsSearchResultFragment into the
        // container.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Jobs.until(() -> search.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GoodsSearchResultFragment);
        GoodsSearchResultFragment results = (GoodsSearchResultFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        ListView list = (ListView) results.getView().findViewById(R.id.list);
        assertEquals(10, list.getAdapter().getCount());

        // Clicks the third row and feeds the started intent into a new GoodsDetailActivity. Its
        // product must match the cached result at index 2 under results.key, so row positions and
        // cache order agree.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
        assertEquals(ProductCache.getInstance().selectProducts(results.key).get(2).name, goods.product.name);

        // A second search screen built from the same intent opens on the history fragment with the
        // last term first. Tapping that entry runs the search again.
        GoodsSearchActivity again = Robolectric.buildActivity(GoodsSearchActivity.class, intent).setup().get();
        SearchHistoryFragment history = (SearchHistoryFragment) again.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertEquals("4K", history.history[0]);
        history.listView.performItemClick(null, 0, 0);
        Jobs.until(() -> again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GoodsSearchResultFragment);
    }

    @Test
    public void goodsDetailShowsTheProductItsCommentsAndShopsAndBuysAfterLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("product_id", 101).putExtra("shop_id", 0).putExtra("from_product_center", true);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The detail fragment is in the container only after product 101 has loaded, hence the
        // wait before the cast.
        Jobs.until(() -> detail.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GoodsDetailFragment);
        GoodsDetailFragment page = (GoodsDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("32英寸智能电视", ((TextView) page.getView().findViewById(R.id.label)).getText().toString());
        // Product-centre mode lists every shop of the city that sells it, each with its price.
        Jobs.until(() -> page.comments != null && page.guessLikes != null);
        int shops = ((ViewGroup) page.getView().findViewById(R.id.multiple_layout)).getChildCount();
        assertTrue(shops > 1);
        // 21 entries: 20 comments followed by one whose id is -1, at the end of the list.
        // loadMoreListener on the comment footer then brings the list to 22.
        assertEquals(21, page.comments.size());
        assertEquals(-1, page.comments.get(20).id);
        page.loadMoreListener.onClick(page.commentFooter);
        Jobs.until(() -> page.comments.size() == 22);
        assertEquals(1, page.guessLikes.size());

        // Without a logged-in user, booking starts LoginActivity. After saveUser stores member 1,
        // the same click starts BookingActivity.
        detail.findViewById(R.id.booking).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        UserProfile member = new UserProfile();
        member.id = 1;
        member.username = "13800138000";
        UserPrefs.getInstance(detail).saveUser(member, "123456");
        detail.findViewById(R.id.booking).performClick();
        Intent booking = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(101, ((Product) booking.getSerializableExtra("product")).product_id);
        // The booking intent carries as many shops as multiple_layout showed on the detail page.
        ArrayList<Shop> offered = booking.getParcelableArrayListExtra("shops");
        assertEquals(shops, offered.size());
    }
}
