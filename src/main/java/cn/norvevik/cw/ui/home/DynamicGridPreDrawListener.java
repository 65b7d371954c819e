/*
 * One-shot pre-draw listener: on the next pre-draw it unregisters from the observer it was given,
 * adds its offsets to the grid's offsetX and offsetY, and calls moveTo with the target point.
 * Removing itself first keeps the offsets from piling up on later frames, and returning true lets
 * that frame draw.
 */
package cn.norvevik.cw.ui.home;

import android.view.ViewTreeObserver;

class DynamicGridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	final DynamicGridView grid;
	
	private final ViewTreeObserver observer;
	private final int offsetX;
	private final int offsetY;
	private final int targetX;
	private final int targetY;
	
	DynamicGridPreDrawListener(DynamicGridView grid,
			ViewTreeObserver observer, int offsetX, int offsetY, 
			int targetX, int targetY) {
		this.grid = grid;
		this.observer = observer;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.targetX = targetX;
		this.targetY = targetY;
	}
	
	@Override
	public boolean onPreDraw() {
		observer.removeOnPreDrawListener(this);
		grid.offsetX += offsetX;
		grid.offsetY += offsetY;
		grid.moveTo(targetX, targetY);
		return true;
	}
}
