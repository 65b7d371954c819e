/*
 * Cleans up the heart icon once its fade ends: it is hidden, then removed through removeAnimIcon,
 * which also sets animIcon to null.
 */
package cn.norvevik.cw.ui.favorite;

import android.view.animation.Animation;
import android.widget.ImageView;

class HeartAnimationListener implements Animation.AnimationListener {

	final FavoriteHandler handler;
	
	HeartAnimationListener(FavoriteHandler helper) {
		this.handler = helper;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing animIcon lets showAnimIcon display the next heart.
		handler.animIcon.setVisibility(ImageView.GONE);
		handler.removeAnimIcon();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
