/*
 * A Product with the id of the order it belongs to added.
 */
package cn.norvevik.cw.db.entity;

public class ProductOrder extends Product {

	public int order_id;
}
