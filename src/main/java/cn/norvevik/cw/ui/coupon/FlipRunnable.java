/*
 * Second half of the card flip. It swaps which face of the card is visible, sets the matching
 * title and toggles frontShowing.
 */
package cn.norvevik.cw.ui.coupon;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.norvevik.component.Rotate3dAnimation;
import cn.norvevik.app.R;

final class FlipRunnable implements Runnable {
	final CouponDetailActivity activity;
	FlipRunnable(CouponDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		float centerX = activity.mainLayout.getWidth() / 2.0f;
		float centerY = activity.mainLayout.getHeight() / 2.0f;
		Rotate3dAnimation rotation;
		// From the front it shows the rules and turns in from -90 degrees. From the back it
		// restores the content and the shortened title and turns in from 90 degrees. Both end flat
		// at 0 over 500 ms.
		if (activity.frontShowing) {
			// 翻到规则面
			activity.contentLayout.setVisibility(View.GONE);
			activity.ruleLayout.setVisibility(View.VISIBLE);
			activity.titleText.setText(activity.getResources().getString(R.string.coupon_));

			activity.frontShowing = false;
			rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, activity.cardDepth, false);

		} else {

			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.ruleLayout.setVisibility(View.GONE);
			
			if(activity.coupon != null) {
				String title = activity.coupon.title;
				if (title.length() > 13)
					title = title.substring(0, 13) + "...";
				activity.titleText.setText(title);
			}

			activity.frontShowing = true;
			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, activity.cardDepth, false);

		}
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		activity.mainLayout.startAnimation(rotation);

	}
}
