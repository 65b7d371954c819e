/*
 * Product search request with shop id, keywords and like_sum, serialized from its own fields.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.service.BaseRequest;

public class ProductSearchRequest extends BaseRequest {
	public int shop_id;		//商铺id
	public String keywords;	//关键词
	public int like_sum;
	
	public ProductSearchRequest() {}
	/**
	 * Arguments follow the field order: shop_id, keywords, like_sum.
	 */
	public ProductSearchRequest(int shop_id,String keywords,int like_sum) {
		this.shop_id = shop_id;
		this.keywords = keywords;
		this.like_sum = like_sum;
	}

	@Override
	protected String getPath() {
		return "/search.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}
