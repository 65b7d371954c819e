package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.push.VisitStat;

public class PreactivityLogDao extends EntityDao {

	public PreactivityLogDao(Context context) {
		super(context);
	}

	@Override
	protected Object readRow(Cursor cursor) {
		return readPreactivityLog(cursor);
	}


	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, VisitStat preactivityLog) {
		values.put("", preactivityLog.id);
		
		values.put("visit_count", preactivityLog.visit_count);
		values.put("share_sum", preactivityLog.share_sum);
	}

	@Override
	protected void fillValues(ContentValues values, Object entity) {
		this.fillValues(values, (VisitStat) entity);
	}

	public void update(VisitStat entity, String whereClause,
			String[] whereArgs) {
		super.update(entity, whereClause, whereArgs);
	}
	
	@Override
	public void update(Object entity, String whereClause, String[] whereArgs) {
		this.update((VisitStat) entity, whereClause, whereArgs);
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
		return new String[] { "", "visit_count", "share_sum" };
	}

	@Override
	protected String getOrderBy() {
		return null;
	}

}
