/*
 * Coupon request for a user, shop and product, with an optional get_time.
 */
package cn.norvevik.cw.service.m;

import cn.norvevik.cw.service.BaseRequest;

public class CouponBookRequest extends BaseRequest {

	public int user_id;
	public int shop_id;
	public int get_time;
	public int product_id;
	
	
	/**
	 * Arguments come in the order user, shop, product, time, which differs from the field order;
	 * fetchShopCoupons passes 0 for get_time.
	 */
	public CouponBookRequest(int user_id, int shop_id, int product_id,
			int get_time) {
		super();
		this.user_id = user_id;
		this.shop_id = shop_id;
		this.get_time = get_time;
		this.product_id = product_id;
	}
	public CouponBookRequest() {
		super();
	}
	@Override
	protected String getPath() {
		return "/book/coupons.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}
