/*
 * Writes statistics through StatisticsUtils and shops through ShopDao to the application's
 * database, then reads the rows back through their DAOs. The checks show how repeated records for
 * one id merge into a single row and how shops are looked up by city.
 */
package cn.norvevik.cw.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.norvevik.cw.db.dao.AdLogDao;
import cn.norvevik.cw.db.dao.PreactivityLogDao;
import cn.norvevik.cw.db.dao.PushHitLogDao;
import cn.norvevik.cw.db.dao.ShopDao;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.db.entity.push.PushStat;
import cn.norvevik.cw.db.entity.push.VisitStat;
import cn.norvevik.cw.util.StatisticsUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tables as YApplication opens them (DatabaseHelper.init), read back through typed DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void statisticsAccumulatePerId() {
        VisitStat visit = new VisitStat();
        visit.id = 7;
        visit.visit_count = 1;
        StatisticsUtils.recordVisit(visit, app);
        // The visit and the share for id 7 end up in one row: visit_count stays 1 and share_sum
        // becomes 2.
        StatisticsUtils.recordShare(app, 7, 2);
        // The DAO's findById takes the id as a String.
        VisitStat stored = new PreactivityLogDao(app).findById("7");
        assertEquals(1, stored.visit_count);
        assertEquals(2, stored.share_sum);

        // a click always counts one, whatever count is passed
        StatisticsUtils.recordClick(5, 9, app);
        StatisticsUtils.recordClick(5, 9, app);
        // Two calls for ad 5 give click_count 2, not 9 + 9 = 18: each call adds one to the same
        // row.
        assertEquals(2, new AdLogDao(app).findById("5").click_count);

        PushStat push = new PushStat();
        push.push_id = 3;
        push.android_pushed = 1;
        StatisticsUtils.recordPushStat(push, app);
        push.android_click = 1;
        // The same push_id merges into the stored row. android_pushed goes 1 + 1 = 2 because the
        // reused object still carries 1, and android_click goes 0 + 1 = 1.
        StatisticsUtils.recordPushStat(push, app);
        PushStat pushed = new PushHitLogDao(app).findByPushId(3);
        assertEquals(2, pushed.android_pushed);
        assertEquals(1, pushed.android_click);
    }

    @Test
    public void shopsComeBackByCity() {
        Shop shop = new Shop();
        shop.id = 4;
        shop.name = "Shop";
        shop.city = "City";
        shop.latitude = 31.23;
        shop.longitude = 121.47;
        ShopDao dao = new ShopDao(app);
        // insertAll takes a list, here holding a single shop.
        dao.insertAll(Arrays.asList(shop));
        Shop back = dao.findByCity("City").get(0);
        assertEquals(4, back.id);
        assertEquals("Shop", back.name);
        // Coordinates come back as doubles, equal to within 1e-9.
        assertEquals(121.47, back.longitude, 1e-9);
        // A city with no shops gives an empty list rather than null.
        assertEquals(0, dao.findByCity("Other").size());
    }
}
