/*
 * Loads a user's coupons. loadAllCoupons sends get_time 0 with action -1, loadCouponsByTime sends
 * the caller's get_time with action -2, and getCoupons reads the list from the held response.
 */
package cn.norvevik.cw.service.m;

import android.content.Context;

import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class CouponListService extends NetworkService<CouponListRequest, CouponListResponse> {
	
	public CouponListService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int actionId, CouponListRequest request) {
		
	}

	@Override
	protected void onSuccess(int actionId, CouponListRequest request,
			CouponListResponse response) {
		
	}

	/**
	 * Null while no response is held; otherwise the list object from the response, not a copy.
	 */
	public ArrayList<Coupon> getCoupons() {
		if (response == null) {
			return null;
		} else {
			return response.coupons;
		}
	}
	/**
	 * 请求所有优惠券信息
	 */
	public void loadAllCoupons(int partner_id,
			ServiceCallback callback) {
		// partner_id goes into the request's user_id field.
		setRequest(new CouponListRequest(partner_id, 0));
		execute(-1, callback);
	}
	/**
	 * 请求某时间起的优惠券信息
	 */
	public void loadCouponsByTime(int partner_id, int get_time, 
			ServiceCallback callback) {
		setRequest(new CouponListRequest(partner_id, get_time));
		execute(-2, callback);
	}
}
