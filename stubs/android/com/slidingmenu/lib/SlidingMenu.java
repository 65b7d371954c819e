// Stands in for SlidingMenu's com.slidingmenu.lib.SlidingMenu (old package; not served). In XML
// its first child is the menu (behind) and its second the content (above, with a background of
// its own). The menu opens by sliding the content right, leaving a strip of it showing; a tap on
// that strip or a swipe back closes it. The touch mode above says where a swipe may open it.
package com.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean menuShowing;
    private boolean dragging;
    private float downX, downY, downTranslation;
    private final int touchSlop;
    /** Width of the content strip left showing, and of the edge a margin-mode swipe starts from. */
    private final int offset;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        offset = (int) (60 * getResources().getDisplayMetrics().density);
    }

    private View menu() {
        return getChildAt(0);
    }

    private View content() {
        return getChildAt(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menu().setVisibility(INVISIBLE);
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void showContent(boolean animate) {
        menuShowing = false;
        slideTo(0, animate);
    }

    public void toggle(boolean animate) {
        menuShowing = !menuShowing;
        slideTo(menuShowing ? getWidth() - offset : 0, animate);
    }

    private void slideTo(float x, boolean animate) {
        final View menu = menu();
        menu.setVisibility(VISIBLE);
        Runnable hideMenu = new Runnable() {
            @Override
            public void run() {
                if (!menuShowing) {
                    menu.setVisibility(INVISIBLE);
                }
            }
        };
        content().animate().cancel();
        if (animate) {
            content().animate().translationX(x).setDuration(250).withEndAction(hideMenu);
        } else {
            content().setTranslationX(x);
            hideMenu.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            downTranslation = content().getTranslationX();
            dragging = false;
            // While the menu shows, the content strip takes every touch.
            return menuShowing && downX >= downTranslation;
        case MotionEvent.ACTION_MOVE:
            return startsDrag(event);
        default:
            return false;
        }
    }

    /** Whether this move begins a sideways drag of the content. */
    private boolean startsDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        boolean allowed = menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN
                || (touchModeAbove == TOUCHMODE_MARGIN && downX < offset);
        if (allowed && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
            dragging = true;
            content().animate().cancel();
            downTranslation = content().getTranslationX();
            downX = event.getX();
            menu().setVisibility(VISIBLE);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (dragging || startsDrag(event)) {
                float x = downTranslation + event.getX() - downX;
                content().setTranslationX(Math.max(0, Math.min(getWidth() - offset, x)));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean open = dragging && content().getTranslationX() > (getWidth() - offset) / 2f;
            if (open != menuShowing || dragging) {
                menuShowing = !open;
                toggle(true);
            }
            dragging = false;
            break;
        }
        return true;
    }
}
