/*
 * Persists Shop records in the shop table with thirteen columns and adds city-based lookup and
 * deletion on top of the EntityDao base. fillValues and readEntity mirror each other column for
 * column, in the order of the columns array.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.Shop;

import java.util.ArrayList;

public class ShopDao extends EntityDao<Shop> {
	/**
	 * The longitude value is stored in a column named logitude; fillValues and this list both use
	 * that spelling and must stay in step with the table.
	 */
	private static final String[] columns = new String[]{"_id", "address",
			"area", "city", "hotline", "latitude", "logitude", "manager_name",
			"manager_portrait", "manager_tel", "name", "province", "shop_image"};

	public ShopDao(Context context) {
		super(context);
	}

	@Override
	protected Shop readRow(Cursor cursor) {
		return readEntity(cursor);
	}

	protected void fillValues(ContentValues cv, Shop shop) {
		cv.put("_id", shop.id);
		cv.put("address", shop.address);
		cv.put("area", shop.area);
		cv.put("city", shop.city);
		cv.put("hotline", shop.hotline);
		cv.put("latitude", shop.latitude);
		cv.put("logitude", shop.longitude);
		cv.put("manager_name", shop.manager_name);
		cv.put("manager_portrait", shop.manager_portrait);
		cv.put("manager_tel", shop.manager_tel);
		cv.put("name", shop.name);
		cv.put("province", shop.province);
		cv.put("shop_image", shop.shop_image);
	}

	protected Shop readEntity(Cursor cursor) {
		Shop shop = new Shop();
		shop.id = cursor.getInt(0);
		shop.address = cursor.getString(1);
		shop.area = cursor.getString(2);
		shop.city = cursor.getString(3);
		shop.hotline = cursor.getString(4);
		// Latitude and longitude are read as doubles at indices 5 and 6; the id at index 0 is an
		// int and every other field is text.
		shop.latitude = cursor.getDouble(5);
		shop.longitude = cursor.getDouble(6);
		shop.manager_name = cursor.getString(7);
		shop.manager_portrait = cursor.getString(8);
		shop.manager_tel = cursor.getString(9);
		shop.name = cursor.getString(10);
		shop.province = cursor.getString(11);
		shop.shop_image = cursor.getString(12);
		return shop;
	}

	@Override
	protected String getTableName() {
		return "shop";
	}

	@Override
	protected String[] getColumns() {
		return columns;
	}

	@Override
	protected String getOrderBy() {
		return null;
	}

	/**
	 * Removes every shop whose city equals the argument exactly, passing the city as a bound
	 * parameter rather than joining it into the SQL.
	 */
	public void deleteByCity(String city) {
		this.deleteWhere("city=?", new String[]{city});
	}

	public ArrayList<Shop> findByCity(String city) {
		return this.query("city=?", new String[]{city});
	}
}
