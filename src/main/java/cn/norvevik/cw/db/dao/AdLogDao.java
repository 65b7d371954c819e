/*
 * Stores per-id click counters (ClickStat) in the "ad_log" table through EntityDao. Each row holds
 * only _id and click_count. fillValues writes both by name, and readAdLog reads them at positions
 * 0 and 1, in the order getColumns lists them.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.push.ClickStat;

public class AdLogDao extends EntityDao<ClickStat> {

	public AdLogDao(Context context) {
		super(context);
	}

	@Override
	protected ClickStat readRow(Cursor cursor) {
		return readAdLog(cursor);
	}


	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, ClickStat adLog) {
		values.put("_id", adLog.id);
		
		values.put("click_count", adLog.click_count);
	}

	/**
	 * Delegates unchanged to the inherited update, so the rows that change depend only on
	 * whereClause and whereArgs, for example "_id=?" with {"7"}.
	 */
	public void update(ClickStat entity, String whereClause,
			String[] whereArgs) {
		super.update(entity, whereClause, whereArgs);
	}
	
	/**
	 * 从Cursor读取广告点击记录
	 */
	protected ClickStat readAdLog(Cursor cursor) {
		int index = 0;
		ClickStat adLog = new ClickStat();
		adLog.id = cursor.getInt(index++);
		adLog.click_count = cursor.getInt(index++);
		
		return adLog;
	}

	@Override
	protected String getTableName() {
		return "ad_log";
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "_id", "click_count" };
	}

	@Override
	protected String getOrderBy() {
		return null;
	}

}
