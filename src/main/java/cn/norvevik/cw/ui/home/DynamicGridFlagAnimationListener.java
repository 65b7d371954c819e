/*
 * Animator listener that keeps the grid's flagAnimating flag set while the animation runs, calling
 * updateLayout on start and on end so layout sees each change.
 */
package cn.norvevik.cw.ui.home;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DynamicGridFlagAnimationListener extends AnimatorListenerAdapter {
	
	final DynamicGridView grid;
	DynamicGridFlagAnimationListener(DynamicGridView grid) {
		this.grid = grid;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		grid.flagAnimating = true;
		grid.updateLayout();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		grid.flagAnimating = false;
		grid.updateLayout();
	}
}
