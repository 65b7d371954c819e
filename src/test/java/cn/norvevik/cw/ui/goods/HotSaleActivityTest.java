/*
 * Robolectric test that drags the hot-sale screen's VerticalViewPager with built touch events and
 * checks which product page it settles on. A backend is started so the activity can load its
 * products, and the test waits for them before dragging. It then drags up, briefly, and down,
 * checking the activity's position field and the pager's scroll offset after each drag.
 */
package cn.norvevik.cw.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.component.VerticalViewPager;
import cn.norvevik.jobs.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Backend;

/** The hot-sale screen's vertical pager: a drag pages to the next or previous hot product. */
@RunWith(RobolectricTestRunner.class)
public class HotSaleActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Jobs.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Drags from fromY to toY in 10 steps over half a second, then draws frames as it settles. */
    private static void drag(VerticalViewPager pager, float fromY, float toY) {
        // All events share the down time t. Moves are 50 ms apart and each covers a tenth of the
        // distance, so 0.8h to 0.2h moves 0.06h per step; the finger lifts at 600 ms.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, toY, 0));
        // Drawing the root every 16 ms for 60 frames, about a second, runs the pager's scrolling
        // until the settle animation ends.
        View root = pager.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            Jobs.advance(16);
            root.draw(canvas);
        }
    }

    @Test
    public void dragsPageThroughTheHotProducts() {
        HotSaleActivity activity = Robolectric.buildActivity(HotSaleActivity.class).setup().get();
        Jobs.until(() -> activity.products != null);
        assertTrue(activity.products.size() > 2);
        VerticalViewPager pager = (VerticalViewPager) activity.findViewById(R.id.pager);
        // Read after setup, once the pager has been laid out.
        int height = pager.getHeight();

        drag(pager, height * 0.8f, height * 0.2f);
        assertEquals(1, activity.position);
        // After a forward page the scroll is exactly one page height.
        assertEquals(height, pager.getScrollY());
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, and page
        // 1 shows the second product's name.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        assertEquals(activity.products.get(1).name,
                ((TextView) page.getView().findViewById(R.id.label)).getText().toString());

        // a short slow drag springs back; a long drag down goes back a page
        drag(pager, height * 0.5f, height * 0.4f);
        assertEquals(1, activity.position);
        assertEquals(height, pager.getScrollY());
        drag(pager, height * 0.2f, height * 0.8f);
        assertEquals(0, activity.position);
        assertEquals(0, pager.getScrollY());
    }
}
