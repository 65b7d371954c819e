/*
 * Product list request for one catalog at a shop from a given position; ver stays 0 on step -1 and
 * becomes -1 on step -2.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.service.BaseRequest;

public class ProductListRequest extends BaseRequest {

	public int ver;
	public int shop_id;
	public int catalog_id;
	public int position;
	
	public ProductListRequest(){
		
	}
	
	public ProductListRequest(int shopId,int catalogId,int position){
		this.shop_id=shopId;
		this.catalog_id=catalogId;
		this.position=position;
	}
	
	@Override
	protected String getPath() {
		return "/productlist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}
