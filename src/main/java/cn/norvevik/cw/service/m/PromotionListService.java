/*
 * Loads a shop's promotions through the cached base, stamping each request with the user id read
 * from UserPrefs via the inherited context. loadPromotionsByShop sends created 0 with action -1,
 * and loadPromotionsSince sends the caller's created with action -2. Both send updatetime 0.
 */
package cn.norvevik.cw.service.m;

import android.content.Context;

import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.ui.member.UserPrefs;

import java.util.ArrayList;

public class PromotionListService extends CachedNetworkService<PromotionListRequest,
							PromotionListResponse> {

	public PromotionListService(Context context) {
		super(context);
	}
	
	@Override
	protected void onPreRequest(int actionId, PromotionListRequest request) {
	}

	@Override
	protected void onSuccess(int actionId, PromotionListRequest request,
			PromotionListResponse response) {
		
	}
	/**
	 * Null while no reply is held, otherwise the reply's preactivitys list.
	 */
	public ArrayList<Promotion> getPromotions(){
		if(response == null) {
			return null;
		}else {
			return response.preactivitys;
		}
	}
	/**
	 * 请求所有优惠活动
	 */
	public void loadPromotionsByShop(int shopId, ServiceCallback callback) {
		// The user id is read afresh on each call rather than kept in the service.
		setRequest(new PromotionListRequest(UserPrefs.getInstance(context).getId(),shopId, 0, 0));
		execute(-1, callback);
	}
	/**
	 * 请求某时间起的优惠活动
	 */
	public void loadPromotionsSince(int shopId,int created, ServiceCallback callback) {
		setRequest(new PromotionListRequest(UserPrefs.getInstance(context).getId(),shopId, created, 0));
		execute(-2, callback);
	}
}
