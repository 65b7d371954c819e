/*
 * Fetches one promotion. loadPromotionDetail stores a PromotionDetailRequest for the given id and
 * runs it with action id 0, and getResponse unwraps the Promotion from the held reply.
 */
package cn.norvevik.cw.service.m;

import android.content.Context;

import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

/**
 * Single promotion detail, read through getResponse.
 */
public class PromotionDetailService extends NetworkService<PromotionDetailRequest, 
		PromotionDetailResponse> {

	public PromotionDetailService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int actionId, PromotionDetailRequest request) {
		
	}

	@Override
	protected void onSuccess(int actionId, PromotionDetailRequest request,
			PromotionDetailResponse response) {
		
	}
	
	/**
	 * Returns null when no reply is held, else the reply's Promotion, which may itself be null.
	 */
	public Promotion getResponse(){
		if(response == null) {
			return null;
		}else {
			return response.preactivitys;
		}
	}
	
	public void loadPromotionDetail(int productId , ServiceCallback callback){
		setRequest(new PromotionDetailRequest(productId));
		execute(0, callback);
	}
}
