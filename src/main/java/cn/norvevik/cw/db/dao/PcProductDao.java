/*
 * Maps Product rows of the "pc_product" table, which carries both an _id and a separate product_id
 * column. fillValues writes nineteen fields by name. readProduct reads the same nineteen by
 * position 0 to 18 in the columns array order, using getDouble for the two price columns and
 * getString or getInt for the rest. findByCatalog and deleteByCatalog both filter on catalog_id,
 * so a category's products can be read or cleared together, and getOrderBy sorts by position
 * descending.
 */
package cn.norvevik.cw.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.cw.db.EntityDao;
import cn.norvevik.cw.db.entity.Product;

import java.util.ArrayList;

public class PcProductDao extends EntityDao<Product> {

	
	/**
	 * Positions matter: market_price is at 9 and price at 13 in this array, and readProduct reads
	 * them as doubles at exactly those indices.
	 */
	private static final String[] columns = new String[] {
		"_id",
		"big_show",
		"catalog_id",
		"comment_sum",
		"content",
		"detail_image",
		"image",
		"is_guess_like",
		"like_sum",
		"market_price",
		"name", 
		"parameter",
		"position",
		"price",
		"product_id",
		"product_model",
		"sale_sum",
		"share_gift",
		"stock"
	};

	public PcProductDao(Context context) {
		super(context);
	}

	@Override
	protected Product readRow(Cursor cursor) {
		return readProduct(cursor);
	}

	/**
	 * 删除指定分类下的所有商品
	 */
	public void deleteByCatalog(int typeId) {
		// Deletes every product of that catalog; for example, typeId 8 binds "8", and other
		// catalogs are untouched.
		this.deleteWhere("catalog_id=?", new String[]{typeId + ""});
	}
	

	/**
	 * 赋值
	 */
	protected void fillValues(ContentValues values, Product product) {
		values.put("_id", product.id);
		values.put("big_show", product.big_show);
		values.put("catalog_id", product.catalog_id);
		values.put("comment_sum", product.comment_sum);
		values.put("content", product.content);
		values.put("detail_image", product.detail_image);
		values.put("image", product.image);
		values.put("is_guess_like", product.is_guess_like);
		values.put("like_sum", product.like_sum);
		values.put("market_price", product.market_price);
		values.put("name", product.name);
		values.put("parameter", product.parameter);
		values.put("position", product.position);
		values.put("price", product.price);
		values.put("product_id", product.product_id);
		values.put("product_model", product.product_model);
		values.put("sale_sum", product.sale_sum);
		values.put("share_gift", product.share_gift);
		values.put("stock", product.stock);
	}
	
	/**
	 * 从Cursor读取商品信息
	 */
	protected Product readProduct(Cursor cursor) {
		int index = 0;
		Product product = new Product();
		product.id = cursor.getInt(index++);
		product.big_show = cursor.getInt(index++);
		product.catalog_id = cursor.getInt(index++);
		product.comment_sum = cursor.getInt(index++);
		product.content = cursor.getString(index++);
		product.detail_image = cursor.getString(index++);
		product.image = cursor.getString(index++);
		product.is_guess_like = cursor.getInt(index++);
		product.like_sum = cursor.getInt(index++);
		// Index 9 is market_price. Reading it with getInt would drop the fractional part of a
		// price such as 19.9.
		product.market_price = cursor.getDouble(index++);
		product.name = cursor.getString(index++);
		product.parameter = cursor.getString(index++);
		product.position = cursor.getInt(index++);
		product.price = cursor.getDouble(index++);
		product.product_id = cursor.getInt(index++);
		product.product_model = cursor.getString(index++);
		product.sale_sum = cursor.getInt(index++);
		product.share_gift = cursor.getInt(index++);
		product.stock = cursor.getInt(index++);
		
		return product;
	}
	
	
	// 获取某一类型下的所有商品
	public ArrayList<Product> findByCatalog(int catalogId) {
		// Result content and order are whatever the inherited query returns for that catalog_id.
		return query("catalog_id=?", new String[]{catalogId + ""});
		
	}

	@Override
	protected String getTableName() {
		return "pc_product";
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
