/*
 * Reads and updates the region table dqxx in the SQLite file dqxx.db under the app's files
 * directory. copyDbFromAssets fills that file from the bundled asset and must run before any
 * lookup, because openOrCreateDatabase on a missing file creates an empty one, which the copy then
 * skips as already present. Rows form a hierarchy by level DQXX03 (1 for provinces, 2 and 3 below)
 * linked through parent id DQX_DQXX01, with DQXX02 as name, DQXX04 as sort order and DQXX05 as
 * full name. Methods taking a Context open and close their own connection; getCities, getProvinces
 * and getAreas use the caller's open database and leave it open.
 */
package cn.norvevik.cw.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.norvevik.cw.db.entity.Area;
import cn.norvevik.cw.db.entity.CityArea;
import cn.norvevik.cw.db.entity.Province;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class RegionDbUtils {
	/**
	 * Name-to-id results of getCityId for the life of the process; only found ids are stored, so
	 * an unknown name queries the database on every call.
	 */
	private static HashMap<String, Integer> cityIds = new HashMap<String, Integer>();

	/**
	 * 查询上级区域名称
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            区域ID
	 * @return
	 */
	public static String getParentRegionName(Context context, int id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		File file = new File(context.getFilesDir(), "dqxx.db");
		try {
			db = context.openOrCreateDatabase(file.getAbsolutePath(),
					Context.MODE_PRIVATE, null);
			// Row b is the given id; the result is the name of row a whose id equals the first two
			// characters of b's id, so for id 410105 it is row 41. No match logs an error and
			// returns "".
			cursor = db
					.rawQuery(
							"select a.DQXX02 from DQXX a,DQXX b where b.DQXX01=? and substr(b.DQXX01,1,2)= a.DQXX01",
							new String[] { id + "" });
			if (cursor.moveToNext())
				return cursor.getString(0);
			else
				Log.e("DqxxUtils", "找不到对应的省份");
			return "";
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	/**
	 * 查询完整的区域文件名称
	 * 
	 * @param context
	 *            上下文
	 * @param area
	 *            区域名称
	 * @return
	 */
	public static String getFullAreaName(Context context, String search,
			String city, String area) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		File file = new File(context.getFilesDir(), "dqxx.db");
		try {
			db = context.openOrCreateDatabase(file.getAbsolutePath(),
					Context.MODE_PRIVATE, null);
			cursor = db.query("dqxx", new String[] { "DQXX01", "DQXX02",
					"DQXX05" }, "DQXX02=?", new String[] { area }, null, null,
					null);
			// The area name is returned unchanged if no row has that name; otherwise the first
			// full name containing search wins, else the last row's full name.
			String fullName = area;
			while (cursor.moveToNext()) {
				fullName = cursor.getString(2);
				if (fullName.contains(search))
					return fullName;
			}
			return fullName;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	/**
	 * 获取城市
	 * 
	 * @param db
	 *            数据库
	 * @param id
	 *            省ID
	 * @param value
	 *            城市名称，如果该名称为空，则返回所有城市，否则该名称所代表的城市会被放到第一位
	 * @return
	 */
	public static ArrayList<ContentValues> getCities(SQLiteDatabase db, int id,
			String value) {
		ContentValues cv = null;
		ArrayList<ContentValues> cities = new ArrayList<ContentValues>();
		// Selects level-2 rows under the province plus level-3 rows whose parent is the province
		// id with "90" appended, e.g. province 41 also takes rows under 4190, all ordered by
		// DQXX04.
		Cursor cityCursor = db
				.query("dqxx",
						new String[] { "DQXX01", "DQXX02" },
						"(DQX_DQXX01=? and DQXX03=?) or(DQX_DQXX01=? and DQXX03=? )",
						new String[] { id + "", "2", id + "90", "3" }, null,
						null, "DQXX04 ASC");
		if (cityCursor != null) {
			while (cityCursor.moveToNext()) {
				cv = new ContentValues();
				cv.put("city_id", cityCursor.getInt(0));
				cv.put("city", cityCursor.getString(1));
				cities.add(cv);
			}
		} else
			cv = null;
		if (cityCursor != null && !cityCursor.isClosed())
			cityCursor.close();
		// Moves the first entry whose name equals value to the front and keeps the others in
		// order; an empty value or no match leaves the list as queried.
		boolean hasCache = false;
		if (!TextUtils.isEmpty(value)) {
			for (ListIterator<ContentValues> it = cities.listIterator(); it
					.hasNext();) {
				cv = it.next();
				if (cv.getAsString("city").equals(value)) {
					hasCache = true;
					it.remove();
					break;
				}
			}
		}
		// cv still holds the removed entry because the loop breaks right after removing it.
		if (hasCache)
			cities.add(0, cv);
		return cities;
	}

	/**
	 * 获取省
	 * 
	 * @param db
	 *            数据库
	 * @param value
	 *            省名称，如果该名称为空，则返回所有省，否则该名称所代表的省会被放到第一位
	 * @return
	 */
	public static ArrayList<ContentValues> getProvinces(SQLiteDatabase db,
			String value) {
		ContentValues cv = null;
		ArrayList<ContentValues> cities = new ArrayList<ContentValues>();
		// Level-1 rows only, ordered by DQXX04, with the same move-to-front rule for value as
		// getCities.
		Cursor cityCursor = db.query("dqxx", new String[] { "DQXX01", "DQXX02",
				"DQXX04" }, "DQXX03=?", new String[] { "1" }, null, null,
				"DQXX04 ASC");
		if (cityCursor != null) {
			while (cityCursor.moveToNext()) {
				cv = new ContentValues();
				cv.put("province_id", cityCursor.getInt(0));
				cv.put("province", cityCursor.getString(1));
				cities.add(cv);
			}
		} else
			cv = null;
		if (cityCursor != null && !cityCursor.isClosed())
			cityCursor.close();
		boolean hasCache = false;
		if (!TextUtils.isEmpty(value)) {
			for (ListIterator<ContentValues> it = cities.listIterator(); it
					.hasNext();) {
				cv = it.next();
				if (cv.getAsString("province").equals(value)) {
					hasCache = true;
					it.remove();
					break;
				}
			}
		}
		if (hasCache)
			cities.add(0, cv);
		return cities;
	}

	/**
	 * 根据搜索关键字查询以该关键字为名称的所有区县
	 * 
	 * @param context
	 * @param query
	 * @return
	 */
	public static List<String> searchAreaNames(Context context, String query) {
		File file = new File(context.getFilesDir(), "dqxx.db");
		SQLiteDatabase db = context.openOrCreateDatabase(file.getAbsolutePath(),
				Context.MODE_PRIVATE, null);
		// Non-province rows whose name contains query anywhere; an empty query matches all of
		// them, and % or _ inside query act as LIKE wildcards.
		Cursor areaCursor = db.query("dqxx", new String[] { "DQXX02" },
				"DQXX03 <> ? and DQXX02 like ?", new String[] { "1",
						"%" + query + "%" }, null, null, null);
		List<String> areaNames = new ArrayList<String>();
		while (areaCursor.moveToNext()) {
			areaNames.add(areaCursor.getString(0));
		}
		areaCursor.close();
		db.close();
		return areaNames;
	}

	/**
	 * 将assets中的dqxx.db复制到{@link Context#getFilesDir()}下
	 * 
	 * @param context
	 *            上下文
	 */
	public static void copyDbFromAssets(Context context) {
		File dqxxDbFile = new File(context.getFilesDir(), "dqxx.db");
		// An existing file is never replaced, so a completed copy is made at most once per install.
		if (dqxxDbFile.exists()) {
			Log.i("DqxxUtils", "地区数据库已经存在");
		} else
			try {
				Log.i("DqxxUtils", "开始复制地区数据库...");
				FileOutputStream fos = context.openFileOutput("dqxx.db",
						Context.MODE_PRIVATE);
				InputStream is = context.getResources().getAssets()
						.open("dqxx.db");
				// Copies in 4 KB chunks until read reports no more bytes.
				byte[] buffer = new byte[1024 * 4];
				int hasRead;
				while ((hasRead = is.read(buffer)) > 0) {
					fos.write(buffer, 0, hasRead);
				}
				fos.close();
				is.close();
				Log.i("DqxxUtils", "地区数据库复制成功");
			} catch (Exception e) {
				// Failures are logged and the partial file is removed; callers get no signal that the copy did not complete.
				Log.e("DqxxUtils", "复制地区数据库时发生意外：" + e.getMessage());
				dqxxDbFile.delete();
			}
	}

	public static void updateProvinceSortOrder(ArrayList<Province> provinces,
			Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase(new File(context
				.getFilesDir(), "dqxx.db").getAbsolutePath(), 0, null);
		try {
			// All province, city and area updates share one transaction, so an exception in any of
			// them skips setTransactionSuccessful and endTransaction rolls every change back.
			db.beginTransaction();
			for (Province province : provinces) {
				ContentValues values = new ContentValues();
				// Each entity's index becomes its DQXX04 sort value, which the getters order by.
				values.put("DQXX04", province.index);
				db.update("dqxx", values, "DQXX01=?",
						new String[] { province.province_id + "" });
				updateCitySortOrder(province.citys, db);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	private static void updateCitySortOrder(ArrayList<CityArea> citys,
			SQLiteDatabase db) {
		for (CityArea city : citys) {
			ContentValues values = new ContentValues();
			values.put("DQXX04", city.index);
			db.update("dqxx", values, "DQXX01=?",
					new String[] { city.city_id + "" });
			updateAreaSortOrder(city.areas, db);
		}
	}

	private static void updateAreaSortOrder(ArrayList<Area> areas,
			SQLiteDatabase db) {
		for (Area area : areas) {
			ContentValues values = new ContentValues();
			values.put("DQXX04", area.index);
			db.update("dqxx", values, "DQXX01=?",
					new String[] { "" + area.area_id });
		}
	}

	public static int getProvinceId(Context context, String province) {
		SQLiteDatabase db = context.openOrCreateDatabase(new File(context
				.getFilesDir(), "dqxx.db").getAbsolutePath(), 0, null);
		Cursor cursor = db.query("dqxx", new String[] { "DQXX01" },
				"DQXX03=? and DQXX02=?", new String[] { "1", province }, null,
				null, "DQXX04 ASC");
		if (cursor != null) {
			int id = 0;
			// Keeps the last matching row; with duplicate names that is the one with the highest
			// DQXX04. Returns 0 when none match.
			while (cursor.moveToNext())
				id = cursor.getInt(0);
			cursor.close();
			db.close();
			return id;
		}
		db.close();
		return 0;
	}

	public static int getCityId(Context context, String cityName) {
		// -1 signals not found; the name is matched at every level, and the first row returned is
		// taken.
		int cid = -1;
		if (cityIds.containsKey(cityName))
			return cityIds.get(cityName);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		File file = new File(context.getFilesDir(), "dqxx.db");
		try {
			db = context.openOrCreateDatabase(file.getAbsolutePath(),
					Context.MODE_PRIVATE, null);
			cursor = db.query("dqxx", new String[] { "DQXX01" },
					"DQXX02=?", new String[] { cityName }, null, null, null);
			if (cursor.moveToNext()) {
				cid = cursor.getInt(0);
				Log.i("DqxxUtils", cityName + "id:" + cid);
				cityIds.put(cityName, cid);
			} else
				Log.e("DqxxUtils", cityName + "找不到对应的城市id");
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return cid;
	}

	public static ArrayList<ContentValues> getCitiesWithTokens(Context context) {
		ArrayList<ContentValues> cities = new ArrayList<ContentValues>();
		SQLiteDatabase db = context.openOrCreateDatabase(new File(context
				.getFilesDir(), "dqxx.db").getAbsolutePath(), 0, null);
		// Same selection as getCities across all provinces: every level-2 row plus level-3 rows
		// under a parent id ending in 90, then sorted in Java by TOKEN rather than DQXX04.
		Cursor cursor = db
				.query("dqxx",
						new String[] { "DQXX01", "DQXX02", "TOKEN" },
						"DQXX03=? or (DQXX03=? and DQX_DQXX01 like ?)",
						new String[] { "2", "3", "%90" }, null, null, null);
		while (cursor.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("id", cursor.getInt(0));
			values.put("name", cursor.getString(1));
			values.put("token", cursor.getString(2));
			cities.add(values);
		}
		cursor.close();
		db.close();
		Collections.sort(cities, new TokenComparator());
		return cities;
	}

	public static ArrayList<ContentValues> getAreas(SQLiteDatabase db,
			int cityId, String value) {
		ContentValues cv = null;
		ArrayList<ContentValues> areas = new ArrayList<ContentValues>();
		Cursor areaCursor = db.query("dqxx", new String[] { "DQXX01", "DQXX02",
				"DQXX05" }, "DQX_DQXX01=? and DQXX03=?", new String[] {
				cityId + "", "3" }, null, null, "DQXX04 ASC");
		if (areaCursor != null) {
			while (areaCursor.moveToNext()) {
				cv = new ContentValues();
				cv.put("area_id", areaCursor.getInt(0));
				cv.put("area", areaCursor.getString(1));
				cv.put("full_area", areaCursor.getString(2));
				areas.add(cv);
			}
		} else
			cv = null;
		if (areaCursor != null && !areaCursor.isClosed())
			areaCursor.close();
		boolean hasCache = false;
		if (!TextUtils.isEmpty(value)) {
			for (ListIterator<ContentValues> it = areas.listIterator(); it
					.hasNext();) {
				cv = it.next();
				// Unlike getCities, matching is by containment: the first area whose name occurs
				// inside value moves to the front, so a value holding an area name plus more text
				// still selects that area.
				if (value.contains(cv.getAsString("area"))) {
					hasCache = true;
					it.remove();
					break;
				}
			}
		}
		if (hasCache)
			areas.add(0, cv);
		return areas;

	}
}
