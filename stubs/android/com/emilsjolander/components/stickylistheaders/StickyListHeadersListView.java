// Stands in for StickyListHeaders' ListView-based StickyListHeadersListView (old package
// com.emilsjolander.components.stickylistheaders; not served). Each row holds the section's
// header above the item where a section starts, so positions, ids and item clicks stay the
// adapter's; the current section's header is drawn pinned at the top; taps on a header go to the
// OnHeaderClickListener (unless the header view has a click listener of its own).
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class StickyListHeadersListView extends ListView {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                boolean currentlySticky);
    }

    private StickyListHeadersAdapter adapter;
    private OnHeaderClickListener onHeaderClickListener;
    private boolean drawingListUnderStickyHeader = true;
    /** The pinned header, the first position of its section, and where it is drawn. */
    private View sticky;
    private int stickyPosition = -1;
    private int stickyTop, stickyBottom;
    private boolean downOnSticky;
    private float downY;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
        this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
        invalidate();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter that is not a StickyListHeadersAdapter is kept as a plain list without
        // headers in this stub. The library's ListView-based version throws
        // IllegalArgumentException for such an adapter.
        this.adapter = adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter : null;
        sticky = null;
        stickyPosition = -1;
        super.setAdapter(this.adapter == null ? adapter : new Wrapper(this.adapter));
    }

    private boolean startsSection(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    void headerClicked(View header, int position, boolean currentlySticky) {
        if (onHeaderClickListener != null) {
            onHeaderClickListener.onHeaderClick(this, header, position, adapter.getHeaderId(position),
                    currentlySticky);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The data may have changed: the pinned header is fetched again.
        stickyPosition = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        stickyBottom = 0;
        View top = getChildAt(0);
        if (adapter != null && top instanceof Row && ((Row) top).position < adapter.getCount()
                && (top.getTop() < getPaddingTop() || !((Row) top).showsHeader)) {
            int start = ((Row) top).position;
            while (start > 0 && !startsSection(start)) {
                start--;
            }
            if (start != stickyPosition) {
                sticky = adapter.getHeaderView(start, sticky, this);
                stickyPosition = start;
                if (sticky.getLayoutParams() == null) {
                    sticky.setLayoutParams(generateDefaultLayoutParams());
                }
                if (!sticky.hasOnClickListeners()) {
                    sticky.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            headerClicked(v, stickyPosition, true);
                        }
                    });
                }
            }
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            sticky.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            sticky.layout(0, 0, width, sticky.getMeasuredHeight());
            // The next section's header pushes the pinned one up.
            stickyTop = getPaddingTop();
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof Row && ((Row) child).showsHeader) {
                    stickyTop = Math.min(stickyTop, child.getTop() - sticky.getMeasuredHeight());
                    break;
                }
            }
            stickyBottom = stickyTop + sticky.getMeasuredHeight();
        }
        if (stickyBottom > 0 && !drawingListUnderStickyHeader) {
            canvas.save();
            canvas.clipRect(0, stickyBottom, getWidth(), getHeight());
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
        if (stickyBottom > 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), stickyTop);
            sticky.draw(canvas);
            canvas.restore();
        }
    }

    /** A tap on the pinned header clicks it; the rows under it get a cancel instead. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downOnSticky = stickyBottom > 0 && downY >= stickyTop && downY < stickyBottom;
        } else if (downOnSticky && action == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            downOnSticky = false;
        } else if (downOnSticky && action == MotionEvent.ACTION_UP) {
            downOnSticky = false;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            sticky.performClick();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /** One list row: the section's header (where the section starts) above the item. */
    private final class Row extends LinearLayout implements OnClickListener {
        View header, item;
        boolean showsHeader;
        int position;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void bind(int position) {
            this.position = position;
            showsHeader = startsSection(position);
            View h = showsHeader ? adapter.getHeaderView(position, header, StickyListHeadersListView.this) : null;
            item = adapter.getView(position, item, StickyListHeadersListView.this);
            if (h != null) {
                header = h;
                if (!h.hasOnClickListeners()) {
                    h.setOnClickListener(this);
                }
            }
            if (getChildCount() != (h == null ? 1 : 2) || getChildAt(getChildCount() - 1) != item
                    || (h != null && getChildAt(0) != h)) {
                removeAllViews();
                for (View v : h == null ? new View[] {item} : new View[] {h, item}) {
                    if (v.getParent() != null) {
                        ((ViewGroup) v.getParent()).removeView(v);
                    }
                    addView(v);
                }
            }
        }

        @Override
        public void onClick(View v) {
            headerClicked(v, position, false);
        }

        @Override
        protected void dispatchSetPressed(boolean pressed) {
            item.setPressed(pressed);
        }
    }

    /** Hands the adapter to the ListView with its rows wrapped; all else passes through. */
    private final class Wrapper implements ListAdapter, SectionIndexer {
        final StickyListHeadersAdapter inner;

        Wrapper(StickyListHeadersAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.bind(position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }

        @Override
        public Object[] getSections() {
            return inner instanceof SectionIndexer ? ((SectionIndexer) inner).getSections() : null;
        }

        @Override
        public int getPositionForSection(int section) {
            return inner instanceof SectionIndexer ? ((SectionIndexer) inner).getPositionForSection(section) : 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return inner instanceof SectionIndexer ? ((SectionIndexer) inner).getSectionForPosition(position) : 0;
        }
    }
}
