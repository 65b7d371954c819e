/*
 * Request for one catalog's services at a shop from a given position; ver stays 0 unless
 * ServiceListService sets it to -1 on step -2.
 */
package cn.norvevik.cw.service.home;

import cn.norvevik.cw.service.BaseRequest;

public class ServiceListRequest extends BaseRequest {

	public int ver;
	public int shop;
	public int cat_id;
	public int position;
	
	public ServiceListRequest(int shop,int cat_id,int position){
		this.shop=shop;
		this.cat_id=cat_id;
		this.position=position;
	}
	
	public ServiceListRequest(){
		
	}
	
	@Override
	protected String getPath() {
		return "/servicelist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}
