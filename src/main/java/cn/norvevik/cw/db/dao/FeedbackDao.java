/*
 * Stores feedback messages (ShopTalk) in the "feedback" table, which has no _id column, so rows
 * are picked out by their created value. updateShopTalk rewrites shop_talk for matching rows, and
 * findUnreplied selects rows whose shop_talk is -1. Both methods open their own database from
 * DatabaseHelper.getInstance() instead of using the inherited query or update. Each catches and
 * prints any exception and hands the connection back through release in a finally block.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.cw.db.DatabaseHelper;
import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.ShopTalk;

import java.util.ArrayList;

public class FeedbackDao extends EntityDao<ShopTalk> {

	public FeedbackDao(Context context) {
		super(context);
	}

	@Override
	protected ShopTalk readRow(Cursor cursor) {
		return readFeedback(cursor);
	}


	public void updateShopTalk(int created, int shopTalk){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		ContentValues values = new ContentValues();
		values.put("shop_talk", shopTalk);
		
		SQLiteDatabase db = null;
		
		try {
			db = dbHelper.getWritableDatabase();
			// Every row with an equal created value is changed, so two messages sharing a created
			// value both take the new shop_talk.
			db.update(getTableName(), values, "created =? ", new String[]{created + ""});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// No cursor was opened here, so only the database is released.
			this.release(null, db);
		}
	}
	
	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, ShopTalk note) {
		values.put("manager_portrait", note.manager_portrait);
		values.put("content", note.content);
		values.put("created", note.created);
		values.put("shop_talk", note.shop_talk);
		values.put("portrait", note.portrait);
	}

	/**
	 * 从Cursor读取反馈信息
	 */
	protected ShopTalk readFeedback(Cursor cursor) {
		int index = 0;
		ShopTalk feedback = new ShopTalk();
		feedback.manager_portrait = cursor.getString(index++);
		feedback.content = cursor.getString(index++);
		feedback.created = cursor.getInt(index++);
		feedback.shop_talk = cursor.getInt(index++);
		feedback.portrait = cursor.getString(index++);
		
		return feedback;
	}

	@Override
	protected String getTableName() {
		return "feedback";
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "manager_portrait", "content", "created", "shop_talk", "portrait" };
	}

	@Override
	protected String getOrderBy() {
		return null;
	}

	/**
	 * 查找shop_talk为-1的feedback
	 */
	public ArrayList<ShopTalk> findUnreplied() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		ArrayList<ShopTalk> result = new ArrayList<ShopTalk>();
		
		try {
			db = dbHelper.getReadableDatabase();
			// The projection comes from getColumns, so readFeedback's positions 0 to 4 line up
			// with manager_portrait through portrait.
			cursor = db.query(this.getTableName(), this.getColumns(), "shop_talk =?", new String[]{"-1"}, null, null, null);
			while (cursor.moveToNext()) {
				result.add(this.readFeedback(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.release(cursor, db);
		}

		// On an exception the list may be empty or partly filled, but it is never null.
		return result;
	}
}
