/*
 * Handles the result of a coupon claim made by CouponPicker. Return code 1 records the share key,
 * builds a coupon from the response's bill number and url plus the event's dates, texts and
 * discount, and opens GetCouponResultActivity. Code 3 only records the key, so later attempts with
 * the same key are skipped. Any other code is logged, and a null response does nothing.
 */
package cn.norvevik.cw.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.db.entity.ShareEvent;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.privilege.ReceivePrivilegeResponse;
import cn.norvevik.cw.service.privilege.ReceivePrivilegeService;

class CouponRequestCallback extends EmptyCallback {
	private final ReceivePrivilegeService requester;

	private final Context applicationContext;

	private final String key;

	private final ShareEvent event;
	final CouponPicker picker;
	
	CouponRequestCallback(CouponPicker picker, ReceivePrivilegeService requester, String key, ShareEvent event, Context applicationContext) {
		super();
		this.picker = picker;
		this.requester = requester;
		this.key = key;
		this.event = event;
		this.applicationContext = applicationContext;
	} 

	@Override
	public void onFinish(int result) {
		// 成功，就立即记录
		ReceivePrivilegeResponse response = this.requester.getResponse();
		if (response != null) {
			if (response.ret == 1) { // 成功
				this.picker.recordShareHistory(this.key);
				Coupon coupon = new Coupon();
				coupon.billno = response.billno;
				// Seconds since the epoch, the same unit as start_date and end_date.
				coupon.get_time = (int) (System.currentTimeMillis() / 1000);
				coupon.used = 0;
				coupon.promotion_type = 4;
				coupon.url = response.url;
				coupon.start_date = this.event.start_date;
				coupon.end_date = this.event.end_date;
				coupon.content = this.event.content;
				coupon.intro = this.event.intro;
				coupon.promotion_id = this.event.id;
				coupon.title = this.event.title;
				coupon.discount = this.event.discount;

				Intent intent = new Intent(this.applicationContext,
						GetCouponResultActivity.class);
				intent.putExtra("coupon", coupon);
				intent.putExtra("ret", response.ret);
				// An activity started from the application context rather than from an activity
				// needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.applicationContext.startActivity(intent);
			} else if (response.ret == 3) {
				// 记录分享历史
				this.picker.recordShareHistory(this.key);
			} else { // 失败
				Log.e("LoginForCouponActivity", "优惠券领取失败");
			}
		}
	}
}
