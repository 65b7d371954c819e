/*
 * Plain holder for a product banner: title, image and the linked product_id.
 */
package cn.norvevik.cw.db.entity;

public class ProductAd {

	public int id;
	public String title;
	public String img;
	public int product_id;
	public int created;
	
}
