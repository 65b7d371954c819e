/*
 * Search reply holding the matched products, read within this package by the search service.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class ProductSearchResponse extends BaseResponse {
	ArrayList<Product> products;
}
