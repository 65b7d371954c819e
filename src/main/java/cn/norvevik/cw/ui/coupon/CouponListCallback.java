/*
 * Gives the pull-to-refresh list its adapter and runs the loads for a fresh list and for the next
 * page. In each case it chooses between the shop's usable coupons (the CHOICE action) and all of
 * the user's coupons. The services it creates are stored on the activity, so CouponListRefresher
 * can read their results when the DelegatingCallback reports back.
 */
package cn.norvevik.cw.ui.coupon;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.m.CouponBookService;
import cn.norvevik.cw.service.m.CouponListService;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

import java.util.ArrayList;

class CouponListCallback implements PullListCallback<Coupon> {
	final CouponsActivity activity;
	
	CouponListCallback(CouponsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public ArrayAdapter<Coupon> createAdapter(ArrayList<Coupon> data) {
		return new CouponAdapter(this.activity, this.activity, data);
	}

	@Override
	public void onClear() {
		if ("cn.norvevik.cw.action.CHOICE".equals(this.activity.action)) {
			// Creates a new service on each refresh. onLoadMore reuses this service and the shopId
			// captured here, so a refresh must run before any load-more. The product_id extra
			// defaults to 0 when absent.
			this.activity.usableCouponService = new CouponBookService(this.activity);
			this.activity.shopId = LocationHelper.getInstance(this.activity)
					.getShopId();
			this.activity.usableCouponService.fetchShopCoupons(UserPrefs
					.getInstance(this.activity).getId(), 
					this.activity.shopId,
					this.activity.getIntent().getIntExtra("product_id", 0),
					new DelegatingCallback(this.activity.callback, this.activity));
		} else {
			this.activity.myCouponService = new CouponListService(this.activity);
			this.activity.myCouponService.loadAllCoupons(UserPrefs
					.getInstance(this.activity).getId(),
					new DelegatingCallback(this.activity.callback, this.activity));
		}
	}
	
	@Override
	public void onLoadMore() {
		ArrayList<Coupon> data = this.activity.listHelper.getItems();
		// The get_time of the last loaded coupon is the paging cursor for the next request, so
		// this needs at least one item already in the list.
		int time = data.get(data.size() - 1).get_time;
		if ("cn.norvevik.cw.action.CHOICE".equals(this.activity.action)) {
			this.activity.usableCouponService.bookCoupon(
					UserPrefs.getInstance(this.activity).getId(), 
					this.activity.shopId,
					this.activity.getIntent().getIntExtra("product_id", 0), time,
					new DelegatingCallback(this.activity.callback,
							this.activity));
		} else {
			this.activity.myCouponService.loadCouponsByTime(
					UserPrefs.getInstance(this.activity).getId(), time,
					new DelegatingCallback(this.activity.callback,
							this.activity));
		}
	}
	
	
}
