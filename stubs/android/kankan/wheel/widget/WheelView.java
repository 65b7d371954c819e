// Stands in for android-wheel's kankan.wheel.widget.WheelView (library not served): a vertical
// picker that draws the adapter's rows with the current one centred on a marked band. Dragging
// moves it and settles on a row, a tap on a row above or below moves to that row, and the
// scrolling listeners are called when a move starts and when it has settled.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Only the scrolling listeners exist in this stub; android-wheel also has changing and clicking
 * listeners, a cyclic mode and an animated setCurrentItem.
 */
public class WheelView extends View implements Runnable {
    private static final int SETTLE_MS = 300;

    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    /** Index at the centre; fractional while moving. */
    private float pos;
    private int itemHeight;
    private View[] rows;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    /** True from onScrollingStarted until onScrollingFinished. */
    private boolean scrolling;
    private boolean dragging;
    private float downY, lastY;
    private VelocityTracker velocity;
    private float settleFrom, settleTo;
    private long settleStart;
    private final Paint paint = new Paint();
    private final int touchSlop;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        rows = null;
        pos = settleFrom = settleTo = clamp(Math.round(pos));
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return clamp(Math.round(pos));
    }

    /** Selects the item at once; the scrolling listeners are not called. */
    public void setCurrentItem(int index) {
        // A settle that is running ends on this item.
        pos = settleFrom = settleTo = clamp(index);
        // An out-of-range index was clamped to the nearest row above; android-wheel ignores it on
        // a wheel that is not cyclic.
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(count() - 1, index));
    }

    /** The adapter's view for a row, with layout params so that it can be reused detached. */
    private View item(int index, View convertView) {
        View view = adapter.getItem(index, convertView, null);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        itemHeight = 0;
        View probe = null;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0, n = Math.min(count(), 100); i < n; i++) {
            probe = item(i, probe);
            probe.measure(unspecified, unspecified);
            width = Math.max(width, probe.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, probe.getMeasuredHeight());
        }
        if (itemHeight == 0) {
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = itemHeight;
        if (h == 0) {
            return;
        }
        float centreTop = (getHeight() - h) / 2f;
        paint.setColor(0x4033B5E5);
        canvas.drawRect(0, centreTop, w, centreTop + h, paint);
        paint.setColor(0xFF33B5E5);
        canvas.drawRect(0, centreTop, w, centreTop + 2, paint);
        canvas.drawRect(0, centreTop + h - 2, w, centreTop + h, paint);
        int half = getHeight() / h / 2 + 1, current = getCurrentItem();
        if (rows == null || rows.length < 2 * half + 2) {
            rows = new View[2 * half + 2];
        }
        for (int i = Math.max(0, current - half); i <= current + half && i < count(); i++) {
            int slot = i % rows.length;
            View row = rows[slot] = item(i, rows[slot]);
            row.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            row.layout(0, 0, w, h);
            canvas.save();
            canvas.translate(0, centreTop + (i - pos) * h);
            row.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0 || itemHeight == 0) {
            return true;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            removeCallbacks(this);
            downY = lastY = y;
            dragging = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.abs(y - downY) > touchSlop) {
                dragging = true;
                start();
            }
            if (dragging) {
                pos = Math.max(-0.5f, Math.min(count() - 0.5f, pos - (y - lastY) / itemHeight));
                invalidate();
            }
            lastY = y;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging || scrolling) {
                velocity.computeCurrentVelocity(1000);
                settle(clamp(Math.round(pos - velocity.getYVelocity() * 0.2f / itemHeight)));
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // In this stub a tap on another row moves the wheel and calls the scrolling
                // listeners; android-wheel instead passes the tapped row's index to its clicking
                // listeners and does not move.
                int target = clamp(getCurrentItem() + Math.round((y - getHeight() / 2f) / itemHeight));
                if (target != getCurrentItem()) {
                    start();
                    setCurrentItem(target);
                    finish();
                }
            }
            velocity.recycle();
            velocity = null;
            break;
        }
        return true;
    }

    private void start() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finish() {
        scrolling = false;
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    private void settle(int target) {
        settleFrom = pos;
        settleTo = target;
        settleStart = SystemClock.uptimeMillis();
        run();
    }

    /** One step of the settle animation; the last one calls the listeners. */
    @Override
    public void run() {
        float t = Math.min(1f, (SystemClock.uptimeMillis() - settleStart) / (float) SETTLE_MS);
        if (t >= 1f || settleFrom == settleTo) {
            pos = settleTo;
            invalidate();
            finish();
            return;
        }
        pos = settleFrom + (settleTo - settleFrom) * (1 - (1 - t) * (1 - t));
        invalidate();
        postDelayed(this, 16);
    }
}
