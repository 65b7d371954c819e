/*
 * Keeps per-id visit and share counters (VisitStat) in the "preactivity_log" table via EntityDao.
 * fillValues writes _id, visit_count and share_sum by name. readPreactivityLog reads them at
 * positions 0, 1 and 2, matching the array getColumns builds on each call.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.push.VisitStat;

public class PreactivityLogDao extends EntityDao<VisitStat> {

	public PreactivityLogDao(Context context) {
		super(context);
	}

	@Override
	protected VisitStat readRow(Cursor cursor) {
		return readPreactivityLog(cursor);
	}


	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, VisitStat preactivityLog) {
		values.put("_id", preactivityLog.id);
		
		values.put("visit_count", preactivityLog.visit_count);
		values.put("share_sum", preactivityLog.share_sum);
	}

	/**
	 * Delegates unchanged to the inherited update, so the caller's where clause selects the rows,
	 * such as "_id=?" with the id as a string.
	 */
	public void update(VisitStat entity, String whereClause,
			String[] whereArgs) {
		super.update(entity, whereClause, whereArgs);
	}
	
	/**
	 * 从Cursor读取活动访问记录
	 */
	protected VisitStat readPreactivityLog(Cursor cursor) {
		int index = 0;
		VisitStat preactivityLog = new VisitStat();
		preactivityLog.id = cursor.getInt(index++);
		preactivityLog.visit_count = cursor.getInt(index++);
		preactivityLog.share_sum = cursor.getInt(index++);
		
		return preactivityLog;
	}

	@Override
	protected String getTableName() {
		return "preactivity_log";
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "_id", "visit_count", "share_sum" };
	}

	@Override
	protected String getOrderBy() {
		return null;
	}

}
