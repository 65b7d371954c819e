/*
 * Fetches hot products with no local storage. onSuccess does nothing, so getHotProducts returns
 * the list exactly as received.
 */
package cn.norvevik.cw.service.product;

import android.content.Context;

import cn.norvevik.cw.db.entity.ProductHot;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class HotListService extends CachedNetworkService<HotListRequest, HotListResponse> {

	public HotListService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int step, HotListRequest request) {
		switch(step){
			case -2:
				request.ver = -1;
				break;
		}
	}

	@Override
	protected void onSuccess(int step, HotListRequest requst, HotListResponse response) {
		switch(step ){
		case -1:
			break;
			
		}
		
	}
	
	/**
	 * Reads response directly, so call it only after a response has been set.
	 */
	public ArrayList<ProductHot> getHotProducts(){
		return response.products;
	}

	public void loadHotList(int type,ServiceCallback callback){
		// Only type 1 sends a type and the shop id from LocationHelper; any other type sends an
		// empty request with type 0.
		if(type == 1){      
			setRequest(new HotListRequest(type, LocationHelper.getInstance(context).getShopId() ));  //type  1
		}else{
			setRequest(new HotListRequest());
		}
		execute(-1,callback);
	}
	
}
