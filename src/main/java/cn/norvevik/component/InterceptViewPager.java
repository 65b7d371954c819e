/*
 * ViewPager meant to sit inside another scrolling parent. After its own dispatch has handled a
 * touch, it decides for each event whether the parent may intercept the gesture. Mainly vertical
 * drags, and drags past the first or last page, go to the parent; the pager keeps the rest. Events
 * that the pager did not consume change nothing.
 */
package cn.norvevik.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class InterceptViewPager extends ViewPager {

    /**
     * Gesture coordinates in view pixels: the start values are set on ACTION_DOWN, and the last
     * values are updated on each move.
     */
    float startY;
    float startX;
    float lastY;
    float lastX;
    float deltaX;

    public InterceptViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // whether the event has delivered.
        boolean dispatch = super.dispatchTouchEvent(event);
        if (dispatch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    lastX = startX;
                    lastY = startY;
                    deltaX = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The step since the previous move, not since the down. For example, moving
                    // from x=100 to x=112 gives 12, a rightward drag.
                    deltaX = event.getX() - lastX;
                    lastX = event.getX();
                    lastY = event.getY();
                    // Mainly vertical: a drag from (0,0) to (5,30) has |30| greater than |5|, so
                    // the parent may intercept.
                    if (Math.abs(lastY - startY) > 0
                            && Math.abs(lastY - startY) > Math.abs(lastX
                            - startX)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                    PagerAdapter adapter = getAdapter();
                    // && binds tighter than ||, so this reads as first page dragged right, or last
                    // page dragged left.
                    if (adapter != null && getCurrentItem() == 0
                            && deltaX > 0 || adapter != null
                            && getCurrentItem() == adapter.getCount() - 1
                            && deltaX < 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                // Reached by fall-through from a horizontal, in-range move, and also by up, cancel
                // and other actions.
                default:
                    // touch to multi viewpager delivered
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
            }
        }
        return dispatch;
    }
}
