/*
 * Catalog request for a shop and a list position; neither constructor sets ver, which
 * ServiceCatalogService.onPreRequest fills in.
 */
package cn.norvevik.cw.service.home;

import cn.norvevik.cw.service.BaseRequest;

public class ServiceCatalogRequest extends BaseRequest {

	public int position;
	public int shop;
	public int ver;
	
	public ServiceCatalogRequest(int position,int shop){
		this.position=position;
		this.shop=shop;
	}
	
	public ServiceCatalogRequest(){
		
	}
	
	@Override
	protected String getPath() {
		return "/servicecatalog.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}
