/*
 * Ends the first half of the card flip by posting FlipRunnable to the card view, so the face swap
 * and the second half run after this callback returns.
 */
package cn.norvevik.cw.ui.coupon;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
	final CouponDetailActivity activity;
	FlipAnimationListener(CouponDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.mainLayout.post(new FlipRunnable(activity));
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
