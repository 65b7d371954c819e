/*
 * Maps product pictures in the "pc_picture" table, where rows carry product_id instead of _id. The
 * entity's id field holds that product_id in both directions. findByProduct reads the pictures of
 * one product and deleteByProductId clears them, and getOrderBy sorts by product_id ascending.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.Picture;

import java.util.ArrayList;

public class PcPictureDao extends EntityDao<Picture> {

	private static final String[] columns = new String[] {
		"product_id",
		"img_path",
		"thumb_pic"
	};
	
	public PcPictureDao(Context context) {
		super(context);
	}

	@Override
	protected Picture readRow(Cursor cursor) {
		return readPicture(cursor);
	}

	/**
	 * 获取某一商品下的图片
	 */
	public ArrayList<Picture> findByProduct(int typeId) {
		// typeId here is a product id, bound as its decimal string; for example, 12 becomes "12".
		return query("product_id =?", new String[]{typeId + ""});
	}

	
	
	

	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, Picture picture) {
		// picture.id is written to product_id, and readPicture reads it back into id at position
		// 0.
		values.put("product_id", picture.id);
		values.put("img_path", picture.img_path);
		values.put("thumb_pic", picture.thumb_pic);
	}
	
	/**
	 * 从Cursor读取图片信息
	 */
	protected Picture readPicture(Cursor cursor) {
		int index = 0;
		Picture pic = new Picture();
		pic.id = cursor.getInt(index++);
		pic.img_path = cursor.getString(index++);
		pic.thumb_pic = cursor.getString(index++);
		
		return pic;
	}

	/**
	 * 删除指定商品下的所有图片
	 */
	public void deleteByProductId(String ids) {
		this.deleteByColumnIn("product_id", ids);
	}

	@Override
	protected String getTableName() {
		return "pc_picture";
	}

	@Override
	protected String[] getColumns() {
		return columns;
	}

	@Override
	protected String getOrderBy() {
		return "product_id ASC";
	}

	
	
	
}
