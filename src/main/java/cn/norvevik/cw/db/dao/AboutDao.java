/*
 * Maps the single-purpose "about" table to AboutInfo objects and back for the shared EntityDao
 * base. fillValues writes the five fields by column name, while readAbout reads them by position.
 * The table has no _id column, and getOrderBy returns null, so no sort order is requested.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.AboutInfo;

/**
 * 关于信息数据访问层
 */
public class AboutDao extends EntityDao<AboutInfo> {

	/**
	 * This order fixes the positions readAbout uses: address is read at 0 and name at 4, so this
	 * array and readAbout must change together.
	 */
	private static final String[] COLUMNS = new String[] {
		"address", "holine", "info", "logo", "name" };

	public AboutDao(Context context) {
		super(context);
	}



	@Override
	protected AboutInfo readRow(Cursor cursor) {
		return readAbout(cursor);
	}


	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, AboutInfo entity) {
		values.put("address", entity.address);
		values.put("holine", entity.holine);
		values.put("info", entity.info);
		values.put("logo", entity.logo);
		values.put("name", entity.name);
	}
	
	/**
	 * 从Cursor读取关于信息
	 */
	protected AboutInfo readAbout(Cursor cursor) {
		int index = 0;
		AboutInfo entity = new AboutInfo();
		entity.address =cursor.getString(index++);
		entity.holine = cursor.getString(index++);
		entity.info = cursor.getString(index++);
		entity.logo = cursor.getString(index++);
		entity.name = cursor.getString(index++);
		
		return entity;
	}

	@Override
	protected String getTableName() {
		return "about";
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}

	@Override
	protected String getOrderBy() {
		return null;
	}

}
