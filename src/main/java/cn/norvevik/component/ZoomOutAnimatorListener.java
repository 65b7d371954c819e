package cn.norvevik.component;

import android.view.View;

import cn.norvevik.app.R;

import com.nineoldandroids.animation.Animator;

/**
 * Brings the hidden views back and clears the shown view's background as zoom-out begins, then
 * hides the pager when it stops.
 */
class ZoomOutAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final PhotoPreviewController controller;

    ZoomOutAnimatorListener(PhotoPreviewController controller,
                            View currentView) {
        this.controller = controller;
        this.targetView = currentView;
    }

    private final View targetView;

    @Override
    public void onAnimationStart(Animator animation) {
        for (View view : controller.hiddenViews)
            view.setVisibility(View.VISIBLE);
        targetView.setBackgroundResource(R.color.transparent);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.pager.clearAnimation();
        controller.pager.setVisibility(View.GONE);
        // Dropping the reference leaves nothing for the next show or hide to act on.
        controller.animator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        controller.pager.clearAnimation();
        controller.pager.setVisibility(View.GONE);
        // Indicator and arrows are hidden again here, although hide already hid them.
        controller.indicator.setVisibility(View.GONE);
        controller.leftButton.setVisibility(View.GONE);
        controller.rightButton
                .setVisibility(View.GONE);
        controller.animator = null;
    }
}
