/*
 * Ends the first half of the store flip. It removes the snapshot overlay that switchContent laid
 * over the new content, shows that content's xlist view again, and posts FlipRunnable to turn the
 * container back in with the same mode.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.norvevik.app.R;

final class OverlayAnimationListener implements Animation.AnimationListener {

	private final ViewGroup container;
	private final String mode;
	final StoreFragment store;
	
	OverlayAnimationListener(StoreFragment store, ViewGroup container, String mode) {
		this.store = store;
		this.mode = mode;
		this.container = container;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The last child is the snapshot ImageView, which switchContent adds after the fragment
		// replace.
		container.removeViewAt(container.getChildCount() - 1);
		container.findViewById(R.id.xlist).setVisibility(View.VISIBLE);
		container.post(new FlipRunnable(store, container, mode));		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
