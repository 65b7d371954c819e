/*
 * Checks the home tab's banner gallery and its drag-to-reorder shortcut grid on MainActivity under
 * Robolectric, with a backend started for each test. Each test builds MainActivity, takes the
 * fragment tagged home and waits for it to fill from the backend or from ServiceCatalogDao. The
 * drag test sends its own touch events to the grid. It then pauses and resumes the activity:
 * pausing writes the catalog order, and the grid rebuilt on resume follows it.
 */
package cn.norvevik.cw.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cn.norvevik.cw.db.dao.ServiceCatalogDao;
import cn.norvevik.cw.db.entity.ServiceCatalog;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;
import cn.norvevik.component.PageIndicator;
import cn.norvevik.jobs.Jobs;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.Backend;

/** The home tab: the poster banner gallery, and the shortcut grid whose order the user drags. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Jobs.backend();
        // The poster service is static and so outlives a test; clearing it makes the banner load
        // its posters again.
        HomeFragment.posterService = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
    }

    @Test
    public void bannerShowsThePostersAndATapOpensTheTappedPostersLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        // Both the banner fragment and its view must exist before the gallery inside it is
        // searched.
        Jobs.until(() -> home.getChildFragmentManager().findFragmentByTag("banner") != null
                && home.getChildFragmentManager().findFragmentByTag("banner").getView() != null);
        View gallery = home.getChildFragmentManager().findFragmentByTag("banner").getView();
        ViewPager pager = Jobs.find(gallery, ViewPager.class);
        // one dot per poster of the stand-in's five, the pages endless
        assertEquals(5, Jobs.find(gallery, PageIndicator.class).getChildCount());
        // A page count of Integer.MAX_VALUE lets the pager scroll on without end, while the dots
        // count only the five real posters.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());

        // posters run in descending position: the first is position 5, a web link
        View page = null;
        // The pager keeps neighbouring pages as children too, so the shown page is the child whose
        // left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        ((ViewGroup) page).getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HeadQuarterLinkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://cw.example/index.html", open.getStringExtra("url"));

        // it moves on by itself every 3 s
        Jobs.advance(3100);
        // 3100 ms is just past one 3 s step, so the current item is 1.
        assertEquals(1, pager.getCurrentItem());
    }

    private static ServiceCatalog catalog(int id, int position) {
        ServiceCatalog catalog = new ServiceCatalog();
        catalog.id = id;
        catalog.name = "catalog " + id;
        catalog.position = position;
        // added = 1 puts the catalog on the home grid, as the count of 8 below shows.
        catalog.added = 1;
        return catalog;
    }

    private static MotionEvent event(long down, long time, int action, View cell) {
        // The touch point is the cell's centre in grid coordinates, since getLeft and getTop are
        // relative to the grid. The shared down time makes the events one gesture.
        return MotionEvent.obtain(down, time, action, cell.getLeft() + cell.getWidth() / 2f,
                cell.getTop() + cell.getHeight() / 2f, 0);
    }

    @Test
    public void draggingAShortcutSavesTheNewOrderForTheNextStart() {
        ServiceCatalogDao dao = ServiceCatalogDao.getInstance(RuntimeEnvironment.getApplication());
        // 31 has the higher position yet shows first at index 5, so the grid orders catalogs by
        // falling position.
        dao.insert(catalog(31, 2));
        dao.insert(catalog(32, 1));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = home(controller.get());
        Jobs.until(() -> home.gridAdapter.getCount() == 8);
        DynamicGridView grid = home.dynamicGrid;
        // five fixed tiles, the two catalogs, the more button
        assertEquals(31, ((HomeItem) home.gridAdapter.getItem(5)).id);

        // long-press catalog 31 and drag it onto catalog 32
        View from = grid.getChildAt(5);
        View to = grid.getChildAt(6);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, from));
        // Advancing past the long-press timeout starts the drag before any move is sent. Event
        // times rise from down (t) through move (t + 700) to up (t + 1300).
        Jobs.advance(ViewConfiguration.getLongPressTimeout() + 200);
        grid.dispatchTouchEvent(event(t, t + 700, MotionEvent.ACTION_MOVE, to));
        Jobs.advance(500);
        grid.dispatchTouchEvent(event(t, t + 1300, MotionEvent.ACTION_UP, to));
        // dirty is set once the drop has changed the order, after which the two catalogs have
        // swapped places.
        Jobs.until(() -> home.dirty);
        assertEquals(32, ((HomeItem) home.gridAdapter.getItem(5)).id);
        assertEquals(31, ((HomeItem) home.gridAdapter.getItem(6)).id);

        // leaving the screen writes the order file, which the next build of the grid follows
        controller.pause();
        // The file is written after the pause, so the wait needs both a result and both catalogs
        // in it.
        Jobs.until(() -> home.readOrderedCatalogs() != null && home.readOrderedCatalogs().size() == 2);
        List<ServiceCatalog> saved = home.readOrderedCatalogs();
        assertEquals(32, saved.get(0).id);
        assertEquals(31, saved.get(1).id);
        // On resume the grid still puts 32 first, read back from the saved order.
        controller.resume();
        assertEquals(32, ((HomeItem) home.gridAdapter.getItem(5)).id);
    }
}
