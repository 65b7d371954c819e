/*
 * Second half of the store's 3D content flip, posted by OverlayAnimationListener once the first
 * half has ended. It turns the container from 90 degrees back to flat around its center, and
 * SnapshotAnimationListener covers the start and end of that turn.
 */
package cn.norvevik.cw.ui.goods;

import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import cn.norvevik.component.Rotate3dAnimation;

final class FlipRunnable implements Runnable {
	final StoreFragment store;
	private final String mode;
	private final ViewGroup container;
	
	public FlipRunnable(StoreFragment store, ViewGroup container, String mode) {
		this.store = store;
		this.mode = mode;
		this.container = container;
	}
	
	@Override
	public void run() {
		Rotate3dAnimation rotation;			
		// Pivot at the container's center, read from its size at run time.
		float centerX = container.getWidth() / 2.0f;
		final float centerY = container.getHeight() / 2.0f;
		// animateContentSwap turns "cascade" out to -90 and "list" to +90. This starts from the
		// opposite side, so the spin keeps one direction. Example: "list" goes 0 to 90, then -90
		// to 0.
		if (mode.equals("list")) {
			rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, store.cameraDepth, false);						
		}
		else {
			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, store.cameraDepth, false);
		}
		// 500 ms decelerating, mirroring the 500 ms accelerating first half.
		rotation.setDuration(500);
		rotation.setInterpolator(new DecelerateInterpolator());
		rotation.setAnimationListener(new SnapshotAnimationListener(store, container));
		container.startAnimation(rotation);
	}
}
