/*
 * Robolectric tests that open the product centre, the hot-sale pager and a category's product list
 * against a backend started for each test, then tap and drag their views and check the intents
 * each screen starts. setUp clears ProductCascadeCache before starting the backend, so categories
 * cached in an earlier test are not reused. Screens are built from explicit intents, and
 * Jobs.until waits for their data before any assertion. Robolectric records a started activity
 * without launching it: started() reads the next intent, and a test builds the next screen itself
 * only when it needs it.
 */
package cn.norvevik.cw.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Category;
import cn.norvevik.jobs.Jobs;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Backend;

/** The product centre, hot sale and a category's product list. */
@RunWith(RobolectricTestRunner.class)
public class ProductCenterJobsTest {
    private Backend backend;

    @Before
    public void setUp() {
        // The cache is shared through getInstance; clearing it makes each test load categories
        // from its own backend.
        ProductCascadeCache.getInstance().clear(); // a fresh process
        backend = Jobs.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The home tile product_center, as HomeFragment builds its intent from the manifest label. */
    private static ProductCenterActivity openProductCenter() {
        // Targets the activity by package and class name and carries no extras.
        Intent tile = new Intent().setClassName("cn.norvevik.app", ProductCenterActivity.class.getName());
        ProductCenterActivity center = Robolectric.buildActivity(ProductCenterActivity.class, tile).setup().get();
        // Group 0 is hot sale, so more than one group means the backend's categories have arrived.
        Jobs.until(() -> center.adapter.getGroupCount() > 1);
        return center;
    }

    /** Taps the row at the flat position of an expandable list. */
    private static void tapRow(ExpandableListView list, int flat) {
        // Idling lays out the list so the row exists as a child; its child index is the flat
        // position minus the first visible position.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
    }

    /** A finger drag from low to high on the view, then lift. */
    private static void swipeUp(View view) {
        // Ten moves of 6% of the height each carry the finger from 80% up to 20% within 100 ms,
        // and it lifts at 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * view.getHeight() * 0.06f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - view.getHeight() * 0.6f, 0));
        // One second lets the view settle after the fling.
        Jobs.advance(1000);
    }

    /** The view of the list's first item after its headers, scrolled into view. */
    private static View firstRow(ListView list) {
        // Selecting the first data position scrolls it into view, and the advance lets layout run
        // before the child is read.
        list.setSelection(list.getHeaderViewsCount());
        Jobs.advance(100);
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static android.widget.ListAdapter wrapped(ListView list) {
        // The list wraps its adapter to add headers and footers; counts taken here leave those
        // out.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static Intent started(Activity from) {
        // Each call consumes the next recorded intent, so each started screen is read once.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void productCentreListsHeadOfficeCategoriesAndOpensAChildsList() {
        ProductCenterActivity center = openProductCenter();
        ExpandableListView list = (ExpandableListView) center.findViewById(R.id.xlist);
        // hot sale first, then the four top-level categories with their children
        assertEquals(5, center.adapter.getGroupCount());
        assertEquals("热销商品", ((Category) center.adapter.getGroup(0)).name);
        assertEquals("电视", ((Category) center.adapter.getGroup(1)).name);
        // The first category has two children.
        assertEquals(2, center.adapter.getChildrenCount(1));

        // While all groups are collapsed, flat position 1 is group 1's header, and tapping it
        // expands the group.
        tapRow(list, 1);
        assertTrue(list.isGroupExpanded(1));
        // Once group 1 is expanded, flat positions 2 and 3 are its children, so 3 is the second
        // child; its id and name go into the extras.
        tapRow(list, 3); // 4K电视
        Intent open = started(center);
        assertEquals(ProductCategoryDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra("category_id", 0));
        assertEquals("4K电视", open.getStringExtra("category_name"));
    }

    @Test
    public void hotSalePagesThroughHotProductsAndGoesToLook() {
        ProductCenterActivity center = openProductCenter();
        // Flat position 0 is the hot sale group, which opens HotSaleActivity instead of expanding.
        tapRow((ExpandableListView) center.findViewById(R.id.xlist), 0);
        HotSaleActivity hot = Jobs.next(center);
        Jobs.until(() -> hot.products != null);
        cn.norvevik.component.VerticalViewPager pager = (cn.norvevik.component.VerticalViewPager) hot.findViewById(R.id.pager);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Seven hot products; the indicator shows the position plus one over the count.
        assertEquals(7, hot.products.size());
        assertEquals("1/7", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        swipeUp(pager);
        assertEquals(1, hot.position);
        // Go to look opens the goods detail of the current product, with shop_id 0 and the
        // product-centre flag set.
        hot.findViewById(R.id.go_to_look).performClick();
        Intent look = started(hot);
        assertEquals(GoodsDetailActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(hot.products.get(1).id, look.getIntExtra("product_id", -1));
        assertEquals(0, look.getIntExtra("shop_id", -1));
        assertTrue(look.getBooleanExtra("from_product_center", false));
    }

    @Test
    public void categoryListShowsTheChainsProductsAndLoadsMoreByPosition() {
        Intent start = new Intent().setClassName("cn.norvevik.app", ProductCategoryDetailActivity.class.getName())
                .putExtra("category_id", 11).putExtra("category_name", "智能电视");
        ProductCategoryDetailActivity detail = Robolectric.buildActivity(ProductCategoryDetailActivity.class, start)
                .setup().get();
        // The wait goes through cacheKey; for category 11 it is the all-11 key read next.
        Jobs.until(() -> detail.productStore.getProducts(detail.cacheKey).size() > 0);
        assertEquals(10, detail.productStore.getProducts("all-11").size());
        assertEquals("智能电视", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        PullToRefreshListView pull = (PullToRefreshListView) detail.findViewById(R.id.xlist);
        ListView rows = pull.getRefreshableView();
        // Ten products fill five rows, so each row holds two, in left and right cells.
        assertEquals(5, wrapped(rows).getCount());
        assertEquals("32英寸智能电视", ((TextView) firstRow(rows).findViewById(R.id.left).findViewById(R.id.label)).getText().toString());

        // Pulling up loads the next page: 12 products, with the twelfth being 112, filling a sixth
        // row.
        Jobs.pullUp(pull);
        Jobs.until(() -> detail.productStore.getProducts("all-11").size() == 12);
        assertEquals(6, wrapped(rows).getCount());
        assertEquals(112, detail.productStore.getProducts("all-11").get(11).product_id);

        // The first row's left cell is the first product, 101.
        firstRow(rows).findViewById(R.id.left).performClick();
        Intent open = started(detail);
        assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("product_id", 0));

        // the search box above the products searches the whole chain
        rows.setSelection(0);
        Jobs.advance(100);
        // The header just above the first data row is the search box; its child index is headers
        // minus one minus the first visible position.
        rows.getChildAt(rows.getHeaderViewsCount() - 1 - rows.getFirstVisiblePosition()).performClick();
        Intent search = started(detail);
        assertEquals(GoodsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("from_product_center", false));
    }

    @Test
    public void aBannersTopCategoryListsItsSubCategoriesProductsUnderTheNameFromTheBackend() {
        // the home banner of link_type 4 opens a category with no name of its own
        Intent banner = new Intent().setClassName("cn.norvevik.app", ProductCategoryDetailActivity.class.getName())
                .putExtra("category_id", 2).putExtra("title_need_save", true);
        // No category_name is passed, only title_need_save, so the title and name must come from
        // the backend.
        ProductCategoryDetailActivity detail = Robolectric.buildActivity(ProductCategoryDetailActivity.class, banner)
                .setup().get();
        Jobs.until(() -> detail.productStore.getProducts(detail.cacheKey).size() > 0);
        assertEquals("冰箱", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("冰箱", detail.getCategoryName(2));
        // Category 2 is top-level, so all-2 holds the four products of its subcategories.
        assertEquals(4, detail.productStore.getProducts("all-2").size());
        ListView rows = ((PullToRefreshListView) detail.findViewById(R.id.xlist)).getRefreshableView();
        assertEquals("对开门冰箱 1", ((TextView) firstRow(rows).findViewById(R.id.left).findViewById(R.id.label)).getText().toString());
    }
}
