/*
 * Records per-shop location statistics in the shop_log table as LocationStat objects. fillValues
 * writes seven columns, readEntity reads them back by position in getColumns order, and
 * findByShopId fetches one record by shop_id.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.cw.db.DatabaseHelper;
import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.push.LocationStat;

public class ShopLogDao extends EntityDao<LocationStat> {

	public ShopLogDao(Context context) {
		super(context);
	}

	/**
	 * Returns the first row matching shopId, or null if there is none. Because the loop returns at
	 * once, any later row with the same shop_id is never read. The finally block hands the cursor
	 * and database to release on both paths.
	 */
	public LocationStat findByShopId(int shopId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		DatabaseHelper helper = DatabaseHelper.getInstance();
		try {
			db = helper.getReadableDatabase();
			cursor = db.query(getTableName(), getColumns(), "shop_id=?",
					new String[]{String.valueOf(shopId)}, null, null, null);
			while (cursor.moveToNext()) {
				return readEntity(cursor);
			}
		} finally {
			release(cursor, db);
		}
		return null;
	}

	@Override
	protected LocationStat readRow(Cursor cursor) {
		return readEntity(cursor);
	}

	protected void fillValues(ContentValues cv, LocationStat locationStat) {
		cv.put("shop_id", locationStat.shop_id);
		cv.put("android_pv", locationStat.android_pv);
		cv.put("city_id", locationStat.city_id);
		cv.put("city_name", locationStat.city_name);
		cv.put("province_id", locationStat.province_id);
		cv.put("province_name", locationStat.province_name);
		cv.put("mac_addr", locationStat.mac_addr);
	}

	public void update(LocationStat object, String whereClause, String[] whereArgs) {
		super.update(object, whereClause, whereArgs);
	}

	/**
	 * Indices 3, 5 and 6 are the text columns city_name, province_name and mac_addr; the others
	 * are ints, matching getColumns.
	 */
	protected LocationStat readEntity(Cursor cursor) {
		LocationStat ls = new LocationStat();
		ls.shop_id = cursor.getInt(0);
		ls.android_pv = cursor.getInt(1);
		ls.city_id = cursor.getInt(2);
		ls.city_name = cursor.getString(3);
		ls.province_id = cursor.getInt(4);
		ls.province_name = cursor.getString(5);
		ls.mac_addr = cursor.getString(6);
		return ls;
	}

	@Override
	protected String getTableName() {
		return "shop_log";
	}

	@Override
	protected String[] getColumns() {
		return new String[]{"shop_id", "android_pv", "city_id", "city_name",
				"province_id", "province_name", "mac_addr"};
	}

	@Override
	protected String getOrderBy() {
		return null;
	}
}
