/*
 * Maps Category rows of the "pc_category" table for EntityDao. fillValues writes five fields by
 * name, and readCategory reads them by position 0 to 4 in the columns array order, taking id,
 * parent_id and position as ints. getOrderBy sorts by position descending, so higher positions
 * come first.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.Category;

public class PcCategoryDao extends EntityDao<Category> {

	private static final String[] columns = new String[]{
		"_id",
		"image",
		"name",
		"parent_id",
		"position"
	};
	
	public PcCategoryDao(Context context) {
		super(context);
	}

	@Override
	protected Category readRow(Cursor cursor) {
		return readCategory(cursor);
	}

	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, Category category) {
		values.put("_id", category.id);
		values.put("image", category.image);
		values.put("name", category.name);
		values.put("parent_id", category.parent_id);
		values.put("position", category.position);
	}
	
	/**
	 * 从Cursor读取分类信息
	 */
	protected Category readCategory(Cursor cursor) {
		int index = 0;
		Category category = new Category();
		category.id = cursor.getInt(index++);
		category.image = cursor.getString(index++);
		category.name = cursor.getString(index++);
		// parent_id is at position 3. Reordering the columns array without changing these reads
		// would put position values into parent_id.
		category.parent_id = cursor.getInt(index++);
		category.position = cursor.getInt(index++);
		
		return category;
	}

	@Override
	protected String getTableName() {
		return "pc_category";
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
