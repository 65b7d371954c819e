/*
 * Makes the fragment's overlay visible as a show animation starts and removes it only after a hide
 * animation ends, so it never vanishes partway through an animation.
 */
package cn.norvevik.cw.ui.store;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {

	final NearbyShopListFragment activity;

	/**
	 * true for a show animation, false for a hide one.
	 */
	private final boolean visible;

	VisibilityAnimationListener(NearbyShopListFragment activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!visible) {
			activity.overlay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (visible) {
			activity.overlay.setVisibility(View.VISIBLE);
		}
	}

}
