/*
 * Product list reply: calssName (read by getClassName), dels, a version and the products.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class ProductListResponse extends BaseResponse {

	public String calssName;
	public String dels;
	public int ver;
	public ArrayList<Product> products;
}
