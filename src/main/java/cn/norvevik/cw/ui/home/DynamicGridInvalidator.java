/*
 * Update listener that invalidates the grid on every animation frame, so each frame triggers a
 * redraw.
 */
package cn.norvevik.cw.ui.home;

import com.nineoldandroids.animation.ValueAnimator;

class DynamicGridInvalidator implements ValueAnimator.AnimatorUpdateListener {
	
	final DynamicGridView grid;
	
	DynamicGridInvalidator(DynamicGridView grid) {
		this.grid = grid;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		grid.invalidate();
	}
}
