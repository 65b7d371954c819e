/*
 * Detail request for one product at a shop, with the caller's longitude, latitude and city id; the
 * no-argument constructor leaves all of them at their defaults.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.service.BaseRequest;

public class ProductDetailRequest extends BaseRequest {

	public int shop_id;
	public int product_id;
	public double longitude;
	public double latitude;
	public int city_id;
	
	public ProductDetailRequest(){
		
	}
	public ProductDetailRequest(int shopId,int productId,double longitude,double latitude,int city_id){
		shop_id=shopId;
		product_id=productId;
		this.longitude=longitude;
		this.latitude=latitude;
		this.city_id=city_id;
	}
	
	@Override
	protected String getPath() {
		return "/product/detail.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}
