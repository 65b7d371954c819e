/*
 * Records usage counters in six local tables, one DAO per kind of statistic. Most record methods
 * look up an existing row by its key, then either add the new amounts to it and update it, or
 * insert the given object as a new row; accumulateClick instead always adds exactly one.
 * recordEvent maps an event type to one of the share counters, and recordShare, recordClick and
 * recordShareAndVisit build the stat objects for callers. clearAll empties the same six tables.
 */
package cn.norvevik.cw.util;

import android.content.Context;
import android.util.Log;

import cn.norvevik.cw.db.dao.AdLogDao;
import cn.norvevik.cw.db.dao.NewsLogDao;
import cn.norvevik.cw.db.dao.PreactivityLogDao;
import cn.norvevik.cw.db.dao.ProductLogDao;
import cn.norvevik.cw.db.dao.PushHitLogDao;
import cn.norvevik.cw.db.dao.ShopLogDao;
import cn.norvevik.cw.db.entity.push.ClickStat;
import cn.norvevik.cw.db.entity.push.LocationStat;
import cn.norvevik.cw.db.entity.push.PushStat;
import cn.norvevik.cw.db.entity.push.ShareCount;
import cn.norvevik.cw.db.entity.push.ShareStat;
import cn.norvevik.cw.db.entity.push.VisitStat;

/**
 * <p>Description: 统计工具</p>
 */
public class StatisticsUtils {

	/**
	 * Wraps the numbers in a VisitStat and adds them to any existing row for dataId; for example,
	 * sums 1 and counts 0 adds one share and no visit.
	 */
	public static void recordShareAndVisit(final int dataId, final int sums, final int counts, final Context context) {
		VisitStat visitStat = new VisitStat();
		visitStat.id = dataId;
		visitStat.share_sum = sums;
		visitStat.visit_count = counts;
		StatisticsUtils.recordVisit(visitStat, context);
	}

	/**
	 * 记录点击信息
	 */
	public static void recordClick(final int listingId, final int counts, final Context context) {
		ClickStat clickStat = new ClickStat();
		clickStat.id = listingId;
		clickStat.click_count = counts;
		StatisticsUtils.accumulateClick(clickStat, context);
	}

    /**
     * 删除所有的统计表数据
     */
	public static void clearAll(final Context context) {
		// Creates one DAO per table and deletes every row from each in turn.
		PreactivityLogDao preactivityLogDao = new PreactivityLogDao(context);
		preactivityLogDao.deleteAll();
		AdLogDao adLogDao = new AdLogDao(context);
		adLogDao.deleteAll();
		PushHitLogDao pushHitLogDao = new PushHitLogDao(context);
		pushHitLogDao.deleteAll();
		ShopLogDao shopLogDao = new ShopLogDao(context);
		shopLogDao.deleteAll();
		ProductLogDao productLogDao = new ProductLogDao(context);
		productLogDao.deleteAll();
		NewsLogDao newsLogDao = new NewsLogDao(context);
		newsLogDao.deleteAll();
	}

	public static void recordShare(final Context context, final int id, final int shareCounts) {
		// Records a share only: the visit count of 0 leaves the stored visits unchanged on update
		// and zero on insert.
		recordShareAndVisit(id, shareCounts, 0, context);
	}

	public static void accumulateClick(final ClickStat adClick, final Context context) {
		AdLogDao adLogDao = new AdLogDao(context);
		final ClickStat adFromDb = adLogDao.findById(String.valueOf(adClick.id));
		// A row whose count is zero or negative is treated like a missing one, and a new row is
		// inserted instead of updated.
		if (adFromDb == null || adFromDb.click_count <= 0) {
			// The caller's click_count is replaced, so a fresh row always starts at 1.
			adClick.click_count = 1;
			adLogDao.insert(adClick);
		} else {
			// Adds one per call, for example a stored 4 becomes 5.
			adFromDb.click_count++;
			adLogDao.update(adFromDb, "_id =? ", new String[] { String.valueOf(adClick.id) });
		}
	}
	
	public static void accumulateShare(final ShareStat shareStat, final Context context) {
		NewsLogDao dao = new NewsLogDao(context);
		ShareStat statInDb = dao.findById(String.valueOf(shareStat.id));
		if (statInDb != null) {
			// Adds the new amount to the stored one, for example 3 + 1 stores 4; a missing row is
			// inserted from the caller's object as it is.
			statInDb.share_sum = statInDb.share_sum + shareStat.share_sum;
			dao.update(statInDb, "_id=?", new String[] { String.valueOf(shareStat.id) });
		} else {
			dao.insert(shareStat);
		}
	}

	public static void recordVisit(final VisitStat visitStat, final Context context) {
		PreactivityLogDao dao = new PreactivityLogDao(context);
		VisitStat statInDb = dao.findById(String.valueOf(visitStat.id));
		if (statInDb != null) {
			// Shares and visits are both summed: stored 2 shares and 5 visits plus 1 and 0 gives 3
			// and 5.
			statInDb.share_sum = statInDb.share_sum + visitStat.share_sum;
			statInDb.visit_count = statInDb.visit_count + visitStat.visit_count;
			dao.update(statInDb, "_id=?", new String[] { String.valueOf(visitStat.id) });
		} else {
			dao.insert(visitStat);
		}
	}

	public static void accumulateShareCount(final ShareCount shareCount, final Context context) {
		ProductLogDao dao = new ProductLogDao(context);
		ShareCount shareCountFromDB = dao.findById(String.valueOf(shareCount.id));
		if (shareCountFromDB == null) {
			dao.insert(shareCount);
		} else {
			// Adds the incoming share_sum to the stored total; a missing product row is inserted
			// as given.
			shareCountFromDB.share_sum += shareCount.share_sum;
			dao.update(shareCountFromDB, "_id=? ", new String[] { String.valueOf(shareCount.id) });
		}
	}

	public static void recordPushStat(final PushStat pushStat, final Context context) {
		PushHitLogDao pushHitLogDao = new PushHitLogDao(context);
		// Keyed by push_id rather than id, and the update also matches on push_id.
		PushStat statFromDb = pushHitLogDao.findByPushId(pushStat.push_id);
		if (statFromDb != null) {
			// Both the pushed and the click counts accumulate; the row's other stored fields are
			// kept.
			statFromDb.android_pushed += pushStat.android_pushed;
			statFromDb.android_click += pushStat.android_click;
			pushHitLogDao.update(statFromDb, "push_id =?", new String[] { String.valueOf(pushStat.push_id) });
		} else {
			pushHitLogDao.insert(pushStat);
		}
	}

	public static void recordLocationStat(final LocationStat locationStat, final Context context) {
		ShopLogDao shopLogDao = new ShopLogDao(context);
		LocationStat statFromDb = shopLogDao.findByShopId(locationStat.shop_id);
		if (statFromDb != null) {
			// Page views accumulate, while province, city and mac_addr are overwritten, so the row
			// holds the most recently reported location.
			statFromDb.android_pv += locationStat.android_pv;
			statFromDb.province_id = locationStat.province_id;
			statFromDb.province_name = locationStat.province_name;
			statFromDb.city_id = locationStat.city_id;
			statFromDb.city_name = locationStat.city_name;
			statFromDb.mac_addr = locationStat.mac_addr;
			shopLogDao.update(statFromDb, "shop_id =? ", new String[] { String.valueOf(statFromDb.shop_id) });
		} else {
			shopLogDao.insert(locationStat);
		}
	}
	
	/**
	 * 各个模块的事件统计
	 */
	public static void recordEvent(final int eventId, final int eventType, final Context context) {
		// A negative id or type is only logged; type 0 or any type above 3 also passes every
		// branch and records nothing.
		if (eventId < 0 || eventType < 0) {
			Log.d("StatisticsUtils", "has error in statisticsUtils...");
		} else {
			// 商品分享
			if (eventType == 1) {
				ShareCount shareCount = new ShareCount();
				shareCount.id = eventId;
				// Each event counts as a single share.
				shareCount.share_sum = 1;
				StatisticsUtils.accumulateShareCount(shareCount, context);
			// 资讯分享
			} else if (eventType == 2) {
				ShareStat shareStat = new ShareStat();
				shareStat.id = eventId;
				shareStat.share_sum = 1;
				StatisticsUtils.accumulateShare(shareStat, context);
			}
			// 活动分享
			else if(eventType == 3) {
				// Records one share and zero visits, the same as calling recordShare with a count
				// of 1.
				final int sum = 1;
				final int counts = 0;
				StatisticsUtils.recordShareAndVisit(eventId, sum, counts, context);
			}
		}
	}
}
