/*
 * Joins a promotion. joinPromotion builds a PromotionJoinRequest and runs it with action id -1,
 * onSuccess keeps the reply in response3, and getResponse returns that field.
 */
package cn.norvevik.cw.service.m;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

public class PromotionJoinService extends NetworkService<PromotionJoinRequest, 
		PromotionJoinResponse> {
	/**
	 * Holds the last reply passed to onSuccess; a later success overwrites it, and no code here
	 * clears it.
	 */
	private PromotionJoinResponse response3;
	private int status = 0;
	
	public PromotionJoinService(Context context) {
		super(context);
	}
	
	@Override
	protected void onPreRequest(int actionId, PromotionJoinRequest request) {
		
	}

	@Override
	protected void onSuccess(int actionId, PromotionJoinRequest request,
			PromotionJoinResponse response) {
		response3 = response;
	}
	/**
	 * 参与优惠
	 */
	public void joinPromotion(int user_id, int shop_id, int info_id,
			String identify_code, String mobile, ServiceCallback callback){
		setRequest(new PromotionJoinRequest(user_id, shop_id, info_id, identify_code, mobile));
		execute(-1, callback);
	}
	
	/**
	 * Null until the first reply has been handled by onSuccess.
	 */
	public PromotionJoinResponse getResponse(){
		return response3;
	}
}
