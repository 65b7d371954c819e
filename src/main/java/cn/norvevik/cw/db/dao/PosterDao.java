/*
 * Maps Banner rows of the "poster" table. AppPosterDao extends this class and overrides only
 * getTableName, so any change to the columns or to the read and write mapping here affects both
 * tables. readPoster reads six columns by position in the columns array order, taking link_type,
 * position and relation_id as ints.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.Banner;

public class PosterDao extends EntityDao<Banner> {

	private static final String[] columns =  
	new String[]{
		"_id",
		"link_type",
		"picture",
		"position",
		"relation_id",
		"url",
	};

	public PosterDao(Context context) {
		super(context);
	}

	@Override
	protected Banner readRow(Cursor cursor) {
		return readPoster(cursor);
	}
	
	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, Banner poster) {
		values.put("_id", poster.id);
		values.put("link_type", poster.link_type);
		values.put("picture", poster.picture);
		values.put("position", poster.position);
		values.put("relation_id", poster.relation_id);
		values.put("url", poster.url);
	}
	
	/**
	 * 从Cursor读取海报信息
	 */
	protected Banner readPoster(Cursor cursor) {
		int index = 0;
		Banner poster = new Banner();
		poster.id = cursor.getInt(index++);
		poster.link_type = cursor.getInt(index++);
		poster.picture = cursor.getString(index++);
		poster.position = cursor.getInt(index++);
		poster.relation_id = cursor.getInt(index++);
		poster.url = cursor.getString(index++);
		
		return poster;
	}

	@Override
	protected String getTableName() {
		// Subclasses replace this name to reuse the same mapping for another table with identical
		// columns.
		return "poster";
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
