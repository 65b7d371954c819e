/*
 * Reads and writes Advert entries in the "app_info" table via EntityDao. fillValues puts eight
 * fields by column name. readAppInfo reads them by position 0 to 7, taking created and position as
 * ints and the rest as strings. getOrderBy asks for the highest position first.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.Advert;

public class AppInfoDao extends EntityDao<Advert> {

	/**
	 * Cursor positions in readAppInfo follow this order exactly, so inserting a column in the
	 * middle shifts every later index.
	 */
	private static final String[] columns = new String[] {
		"_id",
		"android_url",
		"created",
		"intro",
		"iphone_url",
		"name",
		"picture",
		"position"
		};
		
	public AppInfoDao(Context context) {
		super(context);
	}

	@Override
	protected Advert readRow(Cursor cursor) {
		return readAppInfo(cursor);
	}

	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, Advert ad) {
		values.put("_id", ad.id);
		values.put("android_url", ad.android_url);
		values.put("created", ad.created);
		values.put("intro", ad.intro);
		values.put("iphone_url", ad.iphone_url);
		values.put("name", ad.name);
		values.put("picture", ad.picture);
		values.put("position", ad.position);
	}
	
	/**
	 * 从Cursor读取应用信息
	 */
	protected Advert readAppInfo(Cursor cursor) {
		int index = 0;
		Advert ad = new Advert();
		ad.id = cursor.getInt(index++);
		ad.android_url = cursor.getString(index++);
		ad.created = cursor.getInt(index++);
		ad.intro = cursor.getString(index++);
		ad.iphone_url = cursor.getString(index++);
		ad.name = cursor.getString(index++);
		ad.picture = cursor.getString(index++);
		ad.position = cursor.getInt(index++);
		
		return ad;
	}

	@Override
	protected String getTableName() {
		return "app_info";
	}

	@Override
	protected String[] getColumns() {
		return columns;
	}

	@Override
	protected String getOrderBy() {
		return "position DESC";
	}
	
}
