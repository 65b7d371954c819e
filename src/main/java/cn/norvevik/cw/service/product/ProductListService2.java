/*
 * Loads a shop's product list through the cached network base in two modes. loadProductsByType
 * sends flag 0 under action -1. loadProducts sends the caller's flag under action -2, for which
 * onPreRequest sets the request's version to -1. getProducts reads the list from the latest reply.
 */
package cn.norvevik.cw.service.product;

import android.content.Context;

import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class ProductListService2 extends CachedNetworkService<ProductListRequest, ProductListResponse> {
	public ProductListService2(Context context) {
		super(context);
	}

	public void loadProductsByType(int shopId, int categoryId, ServiceCallback callback) {
		setRequest(new ProductListRequest(shopId, categoryId, 0));
		execute(-1, callback);
	}
	
	public void loadProducts(int shopId, int typeId, int flag, ServiceCallback callback) {
		setRequest(new ProductListRequest(shopId, typeId, flag));
		execute(-2, callback);
	}

	@Override
	protected void onPreRequest(int action, ProductListRequest request) {
		// Action -1 leaves ver as the request was built, and any other action is treated the same
		// way.
		switch (action){
		case -1:
			break;

		case -2:
			request.ver = -1;	// 立即更新
			break;
		default:
            break;
		}
		
	}

	@Override
	protected void onSuccess(int action, ProductListRequest request, ProductListResponse response) {
		switch (action) {
       	 case -1:
       		 break;

       	 case -2:
       		 break;
		}
	}
	
	public ArrayList<Product> getProducts() {
		return response == null ? null : response.products;
	}
}
