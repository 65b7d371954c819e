/*
 * Animator listener for one dragged view: on start it sets the grid's dragAnimating flag and
 * relayouts; on end it clears the flag, relayouts, then calls finishDrag with that view, so the
 * drag finishes only after the animation.
 */
package cn.norvevik.cw.ui.home;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DynamicGridDragAnimationListener extends AnimatorListenerAdapter {
	
	final DynamicGridView grid;
	
	private final View view;

	DynamicGridDragAnimationListener(DynamicGridView grid, View v) {
		this.grid = grid;
		this.view = v;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		grid.dragAnimating = true;
		grid.updateLayout();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		grid.dragAnimating = false;
		grid.updateLayout();
		grid.finishDrag(view);
	}
}
