/*
 * Keeps the service catalog in the coservice table behind one shared instance. Rows map to
 * ServiceCatalog objects through fillValues and readEntity. updateAdded changes the added flag of
 * one row, and findAdded lists the rows where that flag is 1.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.cw.db.DatabaseHelper;
import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.ServiceCatalog;

import java.util.ArrayList;

public class ServiceCatalogDao extends EntityDao<ServiceCatalog> {
	/**
	 * Volatile, so a thread that sees a non-null value in the double-checked getInstance also sees
	 * the fully built object.
	 */
	private static volatile ServiceCatalogDao instance = null;
	/**
	 * Every call to getColumns returns this same array, so its order fixes the indices that
	 * readEntity reads, and the array must not be changed.
	 */
	private static final String[] columns = {"_id", "added", "logo", "name",
			"position", "service_type", "url"};

	private ServiceCatalogDao(Context context) {
		super(context);
	}

	/**
	 * Only the context passed on the first call reaches the constructor; contexts passed on later
	 * calls are ignored.
	 */
	public static ServiceCatalogDao getInstance(Context context) {
		if (instance == null) {
			synchronized (ServiceCatalogDao.class) {
				if (instance == null) {
					instance = new ServiceCatalogDao(context);
				}
			}
		}
		return instance;
	}

	@Override
	protected ServiceCatalog readRow(Cursor cursor) {
		return readEntity(cursor);
	}

	@Override
	public ArrayList<ServiceCatalog> query(String selection,
			String[] selectionArgs) {
		return super.query(selection, selectionArgs);
	}

	protected void fillValues(ContentValues cv, ServiceCatalog serviceCatalog) {
		cv.put("_id", serviceCatalog.id);
		cv.put("added", serviceCatalog.added);
		cv.put("logo", serviceCatalog.logo);
		cv.put("name", serviceCatalog.name);
		cv.put("position", serviceCatalog.position);
		cv.put("service_type", serviceCatalog.service_type);
		cv.put("url", serviceCatalog.url);
	}

	/**
	 * Writes only the added column of the row with this _id and reports whether at least one row
	 * changed, so an unknown id gives false.
	 */
	public boolean updateAdded(int id, int added) {
		SQLiteDatabase db = null;
		DatabaseHelper helper = DatabaseHelper.getInstance();
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("added", added);
			int count = db.update(getTableName(), values, "_id=?",
					new String[]{String.valueOf(id)});
			return count > 0;
		} finally {
			release((Cursor)null, db);
		}
	}

	protected ServiceCatalog readEntity(Cursor cursor) {
		ServiceCatalog sc = new ServiceCatalog();
		sc.id = cursor.getInt(0);
		sc.added = cursor.getInt(1);
		sc.logo = cursor.getString(2);
		sc.name = cursor.getString(3);
		sc.position = cursor.getInt(4);
		sc.service_type = cursor.getInt(5);
		sc.url = cursor.getString(6);
		return sc;
	}

	@Override
	protected String getTableName() {
		return "coservice";
	}

	@Override
	protected String[] getColumns() {
		return columns;
	}

	@Override
	protected String getOrderBy() {
		return "position DESC";
	}

	public ArrayList<ServiceCatalog> findAdded() {
		return super.query("added=?", new String[]{"1"});
	}
}
