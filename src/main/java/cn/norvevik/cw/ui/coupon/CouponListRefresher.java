/*
 * Completion callback for coupon loads. It passes the coupons held by the service that matches the
 * activity's action, together with the result code, to the list controller.
 */
package cn.norvevik.cw.ui.coupon;

import cn.norvevik.cw.service.EmptyCallback;

class CouponListRefresher extends EmptyCallback {
	final CouponsActivity activity;
	CouponListRefresher(CouponsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onFinish(int result) {
		if ("cn.norvevik.cw.action.CHOICE".equals(this.activity.action)) {
			this.activity.listHelper.setData(this.activity.usableCouponService.getCoupons(),
					result);
		} else {
			this.activity.listHelper.setData(this.activity.myCouponService.getCoupons(),
					result);
		}
	}
}
