/*
 * Fetches one product's details with no local storage. loadDetail builds the request and runs step
 * 0, both hooks are empty, and getProduct and getShops return the reply's fields, or null while no
 * response is held.
 */
package cn.norvevik.cw.service.product;

import android.content.Context;

import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class ProductDetailService extends NetworkService<ProductDetailRequest,ProductDetailResponse>{

	public ProductDetailService(Context context) {
		super(context);
	}

	public void loadDetail(int shopId,int productId,double longitude,double latitude,int city_id,ServiceCallback callback){
		setRequest(new ProductDetailRequest(shopId,productId,longitude,latitude,city_id));
		execute(0,callback);
	}
	
	@Override
	protected void onPreRequest(int step, ProductDetailRequest request) {
	}

	@Override
	protected void onSuccess(int step, ProductDetailRequest request,	ProductDetailResponse response) {
		
	}

	public Product getProduct(){
		return response==null?null:response.product;
	}
	
	public ArrayList<Shop> getShops(){
		return response==null?null:response.shops;
	}
}
