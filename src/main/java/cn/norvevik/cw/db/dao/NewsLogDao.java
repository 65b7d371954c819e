/*
 * Keeps per-id share counters (ShareStat) in the "news_log" table via EntityDao. Only _id and
 * share_sum are stored. readNewsLog reads them at positions 0 and 1, matching getColumns, which
 * builds a new array on each call.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.push.ShareStat;

public class NewsLogDao extends EntityDao<ShareStat> {

	public NewsLogDao(Context context) {
		super(context);
	}

	@Override
	protected ShareStat readRow(Cursor cursor) {
		return readNewsLog(cursor);
	}


	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, ShareStat newsLog) {
		values.put("_id", newsLog.id);
		
		values.put("share_sum", newsLog.share_sum);
	}

	/**
	 * Delegates unchanged to the inherited update, so the where clause and its arguments alone
	 * pick the rows.
	 */
	public void update(ShareStat entity, String whereClause,
			String[] whereArgs) {
		super.update(entity, whereClause, whereArgs);
	}
	
	/**
	 * 从Cursor读取资讯分享记录
	 */
	protected ShareStat readNewsLog(Cursor cursor) {
		int index = 0;
		ShareStat newsLog = new ShareStat();
		newsLog.id = cursor.getInt(index++);
		newsLog.share_sum = cursor.getInt(index++);
		
		return newsLog;
	}

	@Override
	protected String getTableName() {
		return "news_log";
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "_id", "share_sum" };
	}

	@Override
	protected String getOrderBy() {
		return null;
	}

}
