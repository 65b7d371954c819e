/*
 * Stores push statistics in the push_hit_log table. fillValues turns a PushStat into column
 * values, readEntity turns a row back into one, and findByPushId looks up one record by push_id.
 * readEntity's indices depend on the column order in getColumns.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.cw.db.DatabaseHelper;
import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.push.PushStat;

public class PushHitLogDao extends EntityDao<PushStat> {

	public PushHitLogDao(Context context) {
		super(context);
	}

	/**
	 * Returns the first row whose push_id matches, or null when none does. The loop body returns
	 * on its first pass, so any further rows with the same push_id are ignored. The finally block
	 * runs release before either return.
	 */
	public PushStat findByPushId(int pushId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		DatabaseHelper helper = DatabaseHelper.getInstance();
		try {
			db = helper.getReadableDatabase();
			cursor = db.query(getTableName(), getColumns(), "push_id=?",
					new String[]{String.valueOf(pushId)}, null, null, null);
			while (cursor.moveToNext()) {
				return readEntity(cursor);
			}
		} finally {
			release(cursor, db);
		}
		return null;
	}

	@Override
	protected PushStat readRow(Cursor cursor) {
		return readEntity(cursor);
	}

	protected void fillValues(ContentValues cv, PushStat pushStat) {
		cv.put("push_id", pushStat.push_id);
		cv.put("android_click", pushStat.android_click);
		cv.put("android_pushed", pushStat.android_pushed);
	}

	public void update(PushStat object, String whereClause, String[] whereArgs) {
		super.update(object, whereClause, whereArgs);
	}

	protected PushStat readEntity(Cursor cursor) {
		PushStat ps = new PushStat();
		ps.push_id = cursor.getInt(0);
		ps.android_click = cursor.getInt(1);
		ps.android_pushed = cursor.getInt(2);
		return ps;
	}

	@Override
	protected String getTableName() {
		return "push_hit_log";
	}

	@Override
	protected String[] getColumns() {
		return new String[]{"push_id", "android_click", "android_pushed"};
	}

	@Override
	protected String getOrderBy() {
		return null;
	}
}
