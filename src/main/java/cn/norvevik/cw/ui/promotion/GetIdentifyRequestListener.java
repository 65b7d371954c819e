/*
 * Handles the result of a promotion join request that was sent with a verification code. Only
 * requestCode 0 is acted on, and the response is read from the same PromotionJoinService instance
 * that ran the request. A ret of 0 or 2 shows a toast and leaves the screen open. Any other ret
 * builds a Coupon from the response and the activity's promotion, opens CouponDetailActivity with
 * it, and finishes the activity.
 */
package cn.norvevik.cw.ui.promotion;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.m.PromotionJoinService;
import cn.norvevik.cw.service.m.PromotionJoinResponse;
import cn.norvevik.cw.ui.coupon.CouponDetailActivity;

class GetIdentifyRequestListener extends EmptyCallback {
	
	/** The activity. */
	final GetIdentifyCodeActivity activity;
	
	/** The request. */
	private final PromotionJoinService request;

	/**
	 * Instantiates a new identify request listener.
	 * 
	 * @param activity
	 *            the activity
	 * @param request
	 *            the request
	 */
	GetIdentifyRequestListener(GetIdentifyCodeActivity activity,
			PromotionJoinService request) {
		this.activity = activity;
		this.request = request;
	}

	/* (non-Javadoc)
	 * @see cn.norvevik.cw.service.EmptyCallback#onFinish(int)
	 */
	public void onFinish(int requestCode) {
		// Any non-zero request code returns silently, so the user sees no change on this screen.
		if (requestCode == 0) {
			Log.e("RequestListener", "update onSuccess");
			PromotionJoinResponse response = request.getResponse();
			// A ret of 0 shows the fixed message in place, so the user can correct the code and
			// submit again from the same activity.
			if (response.ret == 0) {
				Toast.makeText(activity, "参加活动失败，请检验证码是否正确",
						Toast.LENGTH_SHORT).show();
			} else if (response.ret == 2) {
				Toast.makeText(activity,
						activity.getString(R.string.re_get_promotion),
						Toast.LENGTH_SHORT).show();
			} else {
				Coupon coupon = new Coupon();
				coupon.billno = response.billno;
				coupon.promotion_id = activity.promotion.id;
				// The coupon's id is taken from the response's promotion_id, while
				// coupon.promotion_id is taken from the locally held promotion.
				coupon.id = response.promotion_id;
				// The time is converted to whole seconds, for example 1700000000123 ms becomes
				// 1700000000.
				coupon.get_time = (int) (System.currentTimeMillis() / 1000);
				coupon.start_date = activity.promotion.start_date;
				coupon.end_date = activity.promotion.end_date;
				coupon.used = 0;
				coupon.title = activity.promotion.title;
				coupon.content = activity.promotion.content;
				coupon.discount = activity.promotion.discount;
				coupon.intro = response.intro;
				// Type 2 marks coupons created on this code-entry path;
				// JoinPromotionRequestListener sets type 1.
				coupon.promotion_type = 2;
				coupon.url = response.url;

				Intent intent = new Intent(activity, CouponDetailActivity.class);
				intent.putExtra("coupon", coupon);
				// "league" is forwarded unchanged from the intent that started this activity, so
				// it is null when that intent did not carry it.
				intent.putExtra(
						"league",
						activity.getIntent().getSerializableExtra(
								"league"));
				activity.startActivity(intent);

				// Finishing after startActivity drops the code-entry screen from the back stack.
				activity.finish();

			}
		}
	}
}
