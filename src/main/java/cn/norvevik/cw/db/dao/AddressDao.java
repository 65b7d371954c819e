/*
 * Persists Address records in the "address" table and keeps at most one of them flagged as default
 * with used = 1. saveAddress looks up the current default through findDefault. If that row is a
 * different one, it clears its flag, and then it writes the given address by _id. readAddress
 * reads twelve columns by position in the order of the columns array, so that array, fillValues
 * and the schema must agree.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.Address;

import java.util.ArrayList;

public class AddressDao extends EntityDao<Address> {

	private static final String[] columns = new String[] {
			"_id", "address",
			"area", "area_id",
			"city", "city_id",
			"created", "tel",
			"name", "province",
			"province_id", "used" };

	public AddressDao(Context context) {
		super(context);
	}

	@Override
	protected Address readRow(Cursor cursor) {
		return readAddress(cursor);
	}

	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, Address address) {
		values.put("_id", address.id);
		values.put("address", address.address);
		values.put("area", address.area);
		values.put("area_id", address.area_id);
		values.put("city", address.city);
		values.put("city_id", address.city_id);
		values.put("created", address.created);
		// The table column is "tel" but the entity field is mobile; readAddress uses the same
		// pairing at position 7.
		values.put("tel", address.mobile);
		values.put("name", address.name);
		values.put("province", address.province);
		values.put("province_id", address.province_id);
		values.put("used", address.used);
	}

	/**
	 * Both writes are updates filtered by _id, and nothing here inserts a row. Example: saving id
	 * 5 with used 1 while id 3 is the default first sets id 3 to 0, then writes id 5.
	 */
	public void saveAddress(Address address) {
		//如果是设置默认地址
		if(address.used == 1){
			Address lastDefault = findDefault();
			//如果原来默认地址不是当前地址，则将它设置为非默认（因为默认地址有且仅有一个）；表为空时没有原来的默认地址
			if(lastDefault != null && address.id != lastDefault.id){
				lastDefault.used = 0;
				this.update(lastDefault, "_id=?", new String[]{lastDefault.id + ""});
			}
		}
		this.update(address, "_id=?", new String[]{address.id + ""});
	}

	/**
	 * 从Cursor读取地址信息
	 */
	protected Address readAddress(Cursor cursor) {
		int index = 0;
		Address address = new Address();
		address.id = cursor.getInt(index++);
		address.address = cursor.getString(index++);
		address.area = cursor.getString(index++);
		address.area_id = cursor.getInt(index++);
		address.city = cursor.getString(index++);
		address.city_id = cursor.getInt(index++);
		address.created = cursor.getInt(index++);
		address.mobile = cursor.getString(index++);
		address.name = cursor.getString(index++);
		address.province = cursor.getString(index++);
		address.province_id = cursor.getInt(index++);
		address.used = cursor.getInt(index++);

		return address;
	}

	@Override
	protected String getTableName() {
		return "address";
	}

	@Override
	protected String[] getColumns() {
		return columns;
	}

	@Override
	protected String getOrderBy() {
		return "created DESC";
	}

	/**
	 * 查找默认地址，没有默认地址时取第一条
	 */
	public Address findDefault(){
		// When no row has used = 1, the code falls back to findAll and takes its first element.
		// The result can therefore be a non-default address, and it is null only when both lookups
		// yield nothing.
		ArrayList<Address> result = this.query("used=?", new String[]{"1"});
		if(result == null || result.size() == 0){
			result = this.findAll();
		}
		return (result != null && result.size() > 0 ? result.get(0) : null);
	}
	
	

}
