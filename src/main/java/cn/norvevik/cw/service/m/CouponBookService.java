/*
 * Sends CouponBookRequests and exposes the coupons from the reply, which uses the same
 * CouponListResponse type as CouponListService. The two public methods differ only in get_time (0
 * or the caller's value) and in action id (-1 or -2).
 */
package cn.norvevik.cw.service.m;

import android.content.Context;

import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class CouponBookService extends NetworkService<CouponBookRequest, CouponListResponse> {

	public CouponBookService(Context context) {
		super(context);
	}
	
	/**
	 * Returns null while no response is held, otherwise the response's coupons list itself, which
	 * may also be null.
	 */
	public ArrayList<Coupon> getCoupons() {
		if (response == null) {
			return null;
		} else {
			return response.coupons;
		}
	}
	
	/**
	 * 获取店铺优惠券
	 */
	public void fetchShopCoupons(int user_id, int shop_id, int product_id,
			ServiceCallback callback) {
		setRequest(new CouponBookRequest(user_id, shop_id, product_id, 0));
		execute(-1, callback);
	}
	/**
	 * 获取某时间起店铺优惠券
	 */
	public void bookCoupon(int user_id, int shop_id, int product_id, int get_time,
			ServiceCallback callback) {
		setRequest(new CouponBookRequest(user_id, shop_id, product_id, get_time));
		execute(-2, callback);
	}
	
	@Override
	protected void onPreRequest(int actionId, CouponBookRequest request) {
		
	}

	@Override
	protected void onSuccess(int actionId, CouponBookRequest request,
			CouponListResponse response) {
		
	}

}
