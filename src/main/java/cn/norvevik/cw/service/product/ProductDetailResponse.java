/*
 * Detail reply: the product and a list of shops, both returned unchanged by ProductDetailService.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class ProductDetailResponse extends BaseResponse {

	public Product product;
	public ArrayList<Shop> shops;
}
