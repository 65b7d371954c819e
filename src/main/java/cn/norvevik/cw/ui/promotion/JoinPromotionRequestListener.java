/*
 * Handles the result of a join request started directly from the promotion detail screen.
 * EmptyCallback's own onFinish runs first, and then only requestCode 0 is acted on. The code
 * switches on the response's ret. For 1 it builds a Coupon, records the promotion as joined on the
 * activity, and opens CouponDetailActivity with a slide animation. Any other value shows a toast
 * from a string resource. The detail activity stays open in every case.
 */
package cn.norvevik.cw.ui.promotion;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.m.PromotionJoinService;
import cn.norvevik.cw.service.m.PromotionJoinResponse;
import cn.norvevik.cw.ui.coupon.CouponDetailActivity;

class JoinPromotionRequestListener extends EmptyCallback {

	final PromotionDetailActivity activity;

	private final PromotionJoinService request;

	/**
	 * This is the promotion that was current when the request was made, and most coupon fields are
	 * copied from it.
	 */
	private final Promotion promotion;

	JoinPromotionRequestListener(PromotionDetailActivity activity,
			PromotionJoinService request, Promotion promotion) {
		this.activity = activity;
		this.request = request;
		this.promotion = promotion;
	}

	public void onFinish(int requestCode) {
		// The base callback runs for every request code, failures included, before this class
		// looks at the result.
		super.onFinish(requestCode);
		if (requestCode == 0) {
			Log.e("RequestListener", "update onSuccess");
			PromotionJoinResponse response = request.getResponse();
			switch (response.ret) {
			case 1:
				Coupon coupon = new Coupon();
				coupon.billno = response.billno;
				coupon.promotion_id = promotion.id;
				coupon.get_time = (int) (System.currentTimeMillis() / 1000);
				coupon.start_date = promotion.start_date;
				coupon.end_date = promotion.end_date;
				coupon.used = 0;
				coupon.title = promotion.title;
				coupon.content = promotion.content;
				coupon.discount = promotion.discount;
				coupon.intro = response.intro;
				// Type 1 marks coupons joined without a code; GetIdentifyRequestListener sets type
				// 2.
				coupon.promotion_type = 1;
				coupon.id = response.promotion_id;
				coupon.url = response.url;
				// The partner pictures are read from the activity's current promotion, not from
				// the captured one.
				coupon.partner_pics = activity.promotion.partner_pics;
				// The id is recorded before navigating, so the activity already knows about the
				// join when the user comes back.
				activity.addJoinedId(promotion.id);
				Intent intent = new Intent(activity,
						CouponDetailActivity.class);
				intent.putExtra("coupon", coupon);
				activity.startActivity(intent);
				// This forward slide pairs with the push_in_left/push_out_right animation that
				// PromotionDetailClickListener uses on return.
				activity.overridePendingTransition(R.anim.push_in_right,
						R.anim.push_out_left);
				break;
			case 2:
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getApplicationContext().getResources()
								.getString(R.string.re_get_promotion),
						Toast.LENGTH_SHORT).show();
				break;
			// A ret of 0 and any unrecognised value share the same failure toast.
			case 0:
			default:
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getApplicationContext().getResources()
								.getString(R.string.get_promotion_fail),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
