// Stands in for the PullToRefresh fork's PullToRefreshStickyListHeadersListView (not in the
// served PullToRefresh 2.1.1): the served PullToRefreshAdapterViewBase around the
// StickyListHeadersListView stand-in, written like 2.1.1's PullToRefreshListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

public class PullToRefreshStickyListHeadersListView extends PullToRefreshAdapterViewBase<StickyListHeadersListView> {

    public PullToRefreshStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
        StickyListHeadersListView lv = new InternalListView(context, attrs);
        // Set it to this so it can be used in ListActivity/ListFragment
        lv.setId(android.R.id.list);
        return lv;
    }

    final class InternalListView extends StickyListHeadersListView {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            // A fling into the list's edge pulls the refresh header or footer into view.
            OverscrollHelper.overScrollBy(PullToRefreshStickyListHeadersListView.this, deltaX, scrollX, deltaY,
                    scrollY, isTouchEvent);
            return returnValue;
        }
    }
}
