/*
 * Maps CommunityService rows of the "community_service" table, grouped by service_catalog_id.
 * findByCatalog and deleteByCatalog both filter on that column, passing the id as a string
 * argument, so a catalog can be read or cleared as a unit. readService takes nine columns by
 * position in the columns array order, and getOrderBy requests descending position.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.CommunityService;

import java.util.ArrayList;

public class CommunityServiceDao extends EntityDao<CommunityService> {

	private static final String[] columns = new String[]{
		"_id",
		"address",
		"intro",
		"linkman",
		"name",
		"picture",
		"position",
		"service_catalog_id",
		"tel"
	};
	
	public CommunityServiceDao(Context context) {
		super(context);
	}

	@Override
	protected CommunityService readRow(Cursor cursor) {
		return readService(cursor);
	}
	


	/**
	 * 删除指定分类下的所有服务
	 */
	public void deleteByCatalog(int typeId) {
		// Removes every row of the catalog; for example, typeId 4 binds "4". A catalog with no
		// rows deletes nothing.
		this.deleteWhere("service_catalog_id=?", new String[]{typeId + ""});
	}

	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, CommunityService service) {
		values.put("_id", service.id);
		values.put("address", service.address);
		values.put("intro", service.intro);
		values.put("linkman", service.linkman);
		values.put("name", service.name);
		values.put("picture", service.picture);
		values.put("position", service.position);
		values.put("service_catalog_id", service.service_catalog_id);
		values.put("tel", service.tel);
	}
	
	/**
	 * 从Cursor读取
	 */
	protected CommunityService readService(Cursor cursor) {
		int index = 0;
		CommunityService service = new CommunityService();
		service.id = cursor.getInt(index++);
		service.address = cursor.getString(index++);
		service.intro = cursor.getString(index++);
		service.linkman = cursor.getString(index++);
		service.name = cursor.getString(index++);
		service.picture = cursor.getString(index++);
		service.position = cursor.getInt(index++);
		// service_catalog_id sits at position 7 and tel at the last position, 8; keep these reads
		// in step with the columns array.
		service.service_catalog_id = cursor.getInt(index++);
		service.tel = cursor.getString(index++);
		
		return service;
	}
	
	
	// 获取某一类型下的所有服务
	public ArrayList<CommunityService> findByCatalog(int serviceCatalogId) {
		// Returns whatever the inherited query yields for the catalog, with no extra filtering or
		// sorting here.
		return query("service_catalog_id=?", new String[]{serviceCatalogId + ""});
		
	}

	@Override
	protected String getTableName() {
		return "community_service";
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
