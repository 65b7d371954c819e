// Stand-in for the Baidu map SDK's MapView (not served by any registry). No map is rendered: the
// view keeps its overlays, centre and zoom, draws the overlays' markers where the Projection puts
// them, places children that carry a MapView.LayoutParams at their GeoPoint, and hands a tap to
// the itemized overlays: onTap(int) for a marker under it, else onTap(GeoPoint, MapView).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    GeoPoint center = new GeoPoint(0, 0);
    float zoom = 12;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public float getZoomLevel() {
        return zoom;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * These lifecycle methods are empty in this stub. The SDK's MapView uses onPause and onResume
     * to pause and resume its map rendering, but no map is rendered here.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Rect frame = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            frame.set(0, 0, w, h);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                Point p = projection.toPixels(lp.point, null);
                p.offset(lp.x, lp.y);
                Gravity.apply(lp.alignment, w, h, new Rect(p.x, p.y, p.x, p.y), frame);
            }
            child.layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            List<Overlay> list = new ArrayList<Overlay>(overlays);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).tapMarker(x, y, this)) {
                    return true;
                }
            }
            GeoPoint point = projection.fromPixels(x, y);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) instanceof ItemizedOverlay
                        && ((ItemizedOverlay<?>) list.get(i)).onTap(point, this)) {
                    break;
                }
            }
        }
        return true;
    }

    /** Places a child with its alignment point (a Gravity) at point, moved by x and y pixels. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        final GeoPoint point;
        final int x;
        final int y;
        final int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
