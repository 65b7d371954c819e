/*
 * Runs a keyword product search for a shop under action 0 and exposes the matched products. Both
 * hooks are empty, so results come only from the stored response.
 */
package cn.norvevik.cw.service.product;

import android.content.Context;

import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class ProductSearchService extends NetworkService<ProductSearchRequest, ProductSearchResponse> {
	public ProductSearchService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int action, ProductSearchRequest request) {}
	
	@Override
	protected void onSuccess(int action, ProductSearchRequest request,
			ProductSearchResponse response) {
	}
	
	public void searchProducts(int shopId,String keywords,int like_sum,ServiceCallback callback) {
		setRequest(new ProductSearchRequest(shopId,keywords,like_sum));
		execute(0, callback);
	}
	
	public ArrayList<Product> getProducts() {
		// null when no reply has arrived. products is package-private and reachable here because
		// both classes share a package.
		return response == null ? null : response.products;
	}
}
