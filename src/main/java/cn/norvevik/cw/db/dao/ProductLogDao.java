/*
 * Maps rows of the product_log table to ShareCount objects and back for the EntityDao base, using
 * just two columns, _id and share_sum.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.push.ShareCount;

public class ProductLogDao extends EntityDao<ShareCount> {

	public ProductLogDao(Context context) {
		super(context);
	}

	@Override
	protected ShareCount readRow(Cursor cursor) {
		return readEntity(cursor);
	}

	protected void fillValues(ContentValues cv, ShareCount shareCount) {
		cv.put("_id", shareCount.id);
		cv.put("share_sum", shareCount.share_sum);
	}

	public void update(ShareCount object, String whereClause, String[] whereArgs) {
		super.update(object, whereClause, whereArgs);
	}

	/**
	 * Reads by position, so indices 0 and 1 must stay in the order that getColumns returns; the
	 * cursor has to be built with that projection.
	 */
	protected ShareCount readEntity(Cursor cursor) {
		ShareCount sc = new ShareCount();
		sc.id = cursor.getInt(0);
		sc.share_sum = cursor.getInt(1);
		return sc;
	}

	@Override
	protected String getTableName() {
		return "product_log";
	}

	@Override
	protected String[] getColumns() {
		return new String[]{"_id", "share_sum"};
	}

	@Override
	protected String getOrderBy() {
		return null;
	}
}
