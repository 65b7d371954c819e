/*
 * Product category request for a shop; the two constants give the type values, and ver and
 * position keep their default of 0.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.service.BaseRequest;

public class ProductCatalogListRequest extends BaseRequest {

	public final static int ALL_PRODUCT_CATEGORY = 0;
	public final static int STORE_PRODUCT_CATEGORY = 1;
	
	public int ver;
	public int shop_id;
	public int position;
	
	//和type一起使用，表明要请求的是商铺商品类目还是全部商品类目。
	public int type;
	
	/**
	 * Only shop and type are set here; loadCatalogs passes both straight through.
	 */
	public ProductCatalogListRequest(int shopId,int type) {
		this.shop_id=shopId;
		this.type = type;
	}
	
	@Override
	protected String getPath() {
		return "/product/cataloglist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}
