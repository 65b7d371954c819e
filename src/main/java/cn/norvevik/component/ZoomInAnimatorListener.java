package cn.norvevik.component;

import android.graphics.Color;
import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Sets the background black on two callbacks; the other two drop the controller's animator, and
 * one also hides indicator and arrows.
 */
class ZoomInAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final PhotoPreviewController controller;

    ZoomInAnimatorListener(PhotoPreviewController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        controller.backgroundView
                .setBackgroundColor(Color.BLACK);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.animator = null;

        controller.backgroundView
                .setBackgroundColor(Color.BLACK);
    }

    /**
     * Clears the animator reference so a finished set is not kept for the next show or hide.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        controller.animator = null;
        controller.indicator.setVisibility(View.GONE);
        controller.leftButton.setVisibility(View.GONE);
        controller.rightButton
                .setVisibility(View.GONE);
    }
}
