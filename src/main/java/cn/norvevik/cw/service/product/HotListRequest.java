/*
 * Hot product request. One constructor sets hot_time and another sets type with shop_id.
 * HotListService sets ver to -1 only on step -2.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.service.BaseRequest;

public class HotListRequest extends BaseRequest {

	public int ver;
	public int hot_time;
	
	public int type;
	public int shop_id;
	
	public HotListRequest(){
		
	}
	
	public HotListRequest(int hotTime){
		this.hot_time=hotTime;
	}
	
	
	public HotListRequest(int type, int shopId) {
		this.type = type;
		this.shop_id = shopId;
	}

	@Override
	protected String getPath() {
		return "/hotlist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}
