/*
 * Lays each adapter page out at its position times the page height and moves between pages by
 * scrolling this view vertically, so getScrollY divided by pageHeight is the page at the top.
 * populate keeps items, the live pages, in step with curItem; onMeasure calls it too, so pages
 * appear once the pager is attached and measured. scrollToItem either jumps or starts the
 * Scroller, which computeScroll then drives frame by frame. onInterceptTouchEvent and onTouchEvent
 * share the drag flags, motion coordinates and velocity tracker, and a finished drag ends in
 * scrollToItem.
 */
package cn.norvevik.component;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * A ViewPager on its side: the pages of a BasePagerAdapter are stacked top to bottom, each as
 * tall as the pager, and a vertical drag or fling moves to the next or previous page. The pages
 * next to the current one are kept ready; the others are destroyed.
 */
public class VerticalViewPager extends ViewGroup {
	/**
	 * Used to sort drawingOrder in dispatchDraw.
	 */
	private static final ViewPositionComparator COMPARATOR = new ViewPositionComparator();

	static class ItemInfo {
		Object object;
		int position;
	}

	/**
	 * One entry per page the adapter has instantiated and not yet destroyed, kept in insertion
	 * order rather than by position.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final ArrayList<View> drawingOrder = new ArrayList<View>();
	private BasePagerAdapter adapter;
	/**
	 * Adapter position of the current page; scrollToItem clamps it into 0 .. count - 1.
	 */
	private int curItem;
	/**
	 * State restored while no adapter was set; setAdapter applies it and clears it.
	 */
	private SavedState pendingState;
	private PageChangeListener listener;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minimumVelocity;
	private final int maximumVelocity;
	/**
	 * A drag must cover more than this (25 dp) and also beat minimumVelocity (400 dp/s) to count
	 * as a fling.
	 */
	private final int flingDistance;
	private float initialMotionX, initialMotionY, lastMotionY;
	private boolean dragging, unableToDrag, inLayout;
	/**
	 * Changed only through setScrollState, so the listener hears each change once.
	 */
	private int scrollState;

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = configuration.getScaledPagingTouchSlop();
		minimumVelocity = (int) (400 * density);
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		flingDistance = (int) (25 * density);
	}

	public void setAdapter(BasePagerAdapter newAdapter) {
		// The old adapter destroys every live page inside one update before the views, position
		// and scroll are reset.
		if (adapter != null) {
			adapter.startUpdate(this);
			for (ItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.object);
			}
			adapter.finishUpdate(this);
			items.clear();
			removeAllViews();
			curItem = 0;
			scrollTo(0, 0);
		}
		adapter = newAdapter;
		// Restored state that arrived before any adapter is handed to the new one here, and its
		// saved page becomes current.
		if (adapter != null && pendingState != null) {
			adapter.restoreState(pendingState.adapterState, pendingState.loader);
			curItem = pendingState.position;
			pendingState = null;
		}
		populate();
		requestLayout();
	}

	public BasePagerAdapter getAdapter() {
		return adapter;
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		// Animates only once the pager has a height; before its first layout the move is an
		// immediate jump.
		scrollToItem(item, getHeight() > 0);
	}

	private int pageHeight() {
		// Height of one page; every page is exactly this tall, so page n's top is n times this.
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private void scrollToItem(int item, boolean smooth) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Out-of-range requests clamp: with 5 pages, 7 becomes 4 and -1 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != curItem;
		curItem = item;
		// populate runs before scrolling so the target page and its neighbours exist when they
		// come into view.
		populate();
		int y = item * pageHeight();
		if (smooth && y != getScrollY()) {
			setScrollState(2);
			int dy = y - getScrollY();
			scroller.startScroll(0, getScrollY(), 0, dy,
					Math.min(600, 100 + 400 * Math.abs(dy) / Math.max(1, pageHeight())));
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			scroller.abortAnimation();
			scrollTo(0, y);
			// A jump reports its final offset at once, as no computeScroll frames will follow it.
			pageScrolled(y);
			setScrollState(0);
		}
		// Fires when the target is chosen, before any smooth scroll has finished.
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	/** Keeps pages curItem - 1 .. curItem + 1 instantiated and the others destroyed. */
	void populate() {
		// Without a window token the pager is not attached, so no pages are made yet; onMeasure
		// calls populate again later.
		if (adapter == null || getWindowToken() == null) {
			return;
		}
		adapter.startUpdate(this);
		// For curItem 0 of 3 pages the window is 0..1; for curItem 5 of 10 it is 4..6.
		int start = Math.max(0, curItem - 1);
		int end = Math.min(adapter.getCount() - 1, curItem + 1);
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			// Pages outside the window are destroyed first, removed through the iterator so the
			// loop can go on.
			if (ii.position < start || ii.position > end) {
				adapter.destroyItem(this, ii.position, ii.object);
				it.remove();
			}
		}
		for (int position = start; position <= end; position++) {
			// Only missing positions are instantiated, so a live page is kept and not created
			// twice.
			if (infoForPosition(position) == null) {
				ItemInfo ii = new ItemInfo();
				ii.position = position;
				ii.object = adapter.instantiateItem(this, position);
				items.add(ii);
			}
		}
		ItemInfo current = infoForPosition(curItem);
		adapter.setPrimaryItem(this, curItem, current == null ? null : current.object);
		adapter.finishUpdate(this);

		// Each child the adapter recognises gets its page position written into its
		// PagerLayoutParams, the class addView gives every child.
		for (int i = 0; i < getChildCount(); i++) {
			ItemInfo ii = infoForChild(getChildAt(i));
			if (ii != null) {
				((PagerLayoutParams) getChildAt(i).getLayoutParams()).position = ii.position;
			}
		}
	}

	/**
	 * Linear search; items holds at most three entries after each populate.
	 */
	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	/**
	 * Returns null for children that belong to no live page; onLayout skips those.
	 */
	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	/** Pages are drawn in adapter order, decor views last. */
	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		// The order is rebuilt before each draw so getChildDrawingOrder sees the current children.
		drawingOrder.clear();
		for (int i = 0; i < getChildCount(); i++) {
			drawingOrder.add(getChildAt(i));
		}
		Collections.sort(drawingOrder, COMPARATOR);
		super.dispatchDraw(canvas);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Maps drawing slot i to that child's index; if the child count no longer matches the
		// sorted list, the natural order is kept.
		return drawingOrder.size() == childCount ? indexOfChild(drawingOrder.get(i)) : i;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Params of any other class are replaced by full-size PagerLayoutParams, dropping their
		// values.
		if (!checkLayoutParams(params)) {
			params = generateLayoutParams(params);
		}
		// Pages added while measuring (populate runs there) are measured in the same pass.
		if (inLayout) {
			addViewInLayout(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new PagerLayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return generateDefaultLayoutParams();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof PagerLayoutParams;
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PagerLayoutParams(getContext(), attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the parent offers; with an unspecified spec getDefaultSize returns 0
		// here.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		// inLayout makes pages that populate adds join without a new layout request, so the loop
		// below measures them.
		inLayout = true;
		populate();
		inLayout = false;
		// Every child is measured exactly to the inner size, so each page is one full page tall.
		int width = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(
				getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(width, height);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// After a resize the old offset no longer lines up with a page, so any animation stops and
		// the view jumps to curItem at the new height.
		scroller.abortAnimation();
		scrollTo(0, curItem * pageHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo ii = infoForChild(child);
			if (ii != null && child.getVisibility() != GONE) {
				// Page n sits n page heights below the top padding: with 800 px pages, page 2
				// spans 1600 to 2400 before scrolling.
				int top = getPaddingTop() + ii.position * pageHeight();
				child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
						top + child.getMeasuredHeight());
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's next Y and reports it; once it has finished, the
		// following call turns a settling state back to idle.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			pageScrolled(scroller.getCurrY());
			ViewCompat.postInvalidateOnAnimation(this);
		} else if (scrollState == 2) {
			setScrollState(0);
		}
	}

	private void pageScrolled(int y) {
		int height = pageHeight();
		if (listener != null && height > 0) {
			// With 800 px pages, y 1000 gives position 1, offset 200 px and fraction 0.25.
			int position = y / height;
			int offsetPixels = y - position * height;
			listener.onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
		}
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialMotionX = ev.getX();
			initialMotionY = lastMotionY = ev.getY();
			unableToDrag = false;
			// A touch on a settling pager catches the page where it is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				startDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Only decides whether to drag; the scrolling itself happens in onTouchEvent once this
			// returns true.
			checkStartDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			return false;
		}
		trackVelocity(ev);
		// Returning true takes the rest of the gesture from the children, which then receive a
		// cancel.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// No pages or no height means nothing to scroll, and returning false passes the touch on;
		// it also keeps the divisions below off zero.
		if (adapter == null || adapter.getCount() == 0 || pageHeight() <= 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			initialMotionX = ev.getX();
			initialMotionY = lastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			if (dragging) {
				// A finger moving up gives a positive delta and scrolls toward later pages; the
				// result is clamped between the first and last page tops.
				float delta = lastMotionY - ev.getY();
				lastMotionY = ev.getY();
				int max = (adapter.getCount() - 1) * pageHeight();
				int y = Math.max(0, Math.min(max, getScrollY() + (int) delta));
				scrollTo(0, y);
				pageScrolled(y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocity = (int) velocityTracker.getYVelocity();
				int height = pageHeight();
				int current = getScrollY() / height;
				float offset = (float) (getScrollY() - current * height) / height;
				int distance = (int) (ev.getY() - initialMotionY);
				int target;
				// A fling needs both distance and speed: a downward one (positive velocity)
				// settles on current, the page showing at the top, an upward one on the next page.
				// Otherwise the nearer page wins: with 800 px pages and scrollY 1300, current 1
				// plus offset 0.625 plus 0.5 gives target 2.
				if (Math.abs(distance) > flingDistance && Math.abs(velocity) > minimumVelocity) {
					target = velocity > 0 ? current : current + 1;
				} else {
					target = (int) (current + offset + 0.5f);
				}
				// endDrag recycles the tracker, so it comes after the velocity has been read.
				endDrag();
				scrollToItem(target, true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				endDrag();
				// A cancelled drag settles back on the current page.
				scrollToItem(curItem, true);
			}
			break;
		}
		return true;
	}

	/** Starts a drag once the finger has moved far enough, and mostly vertically. */
	private void checkStartDrag(MotionEvent ev) {
		// Decides once per gesture: after a drag starts or a sideways move rules it out, later
		// moves are ignored until endDrag.
		if (dragging || unableToDrag) {
			return;
		}
		float dx = Math.abs(ev.getX() - initialMotionX);
		float dy = Math.abs(ev.getY() - initialMotionY);
		// Vertical movement must pass the slop and exceed twice the horizontal movement; a
		// sideways move past the slop gives up dragging for the whole gesture.
		if (dy > touchSlop && dy * 0.5f > dx) {
			lastMotionY = ev.getY();
			startDrag();
		} else if (dx > touchSlop) {
			unableToDrag = true;
		}
	}

	private void startDrag() {
		dragging = true;
		setScrollState(1);
		if (getParent() != null) {
			// Keeps ancestors from intercepting the rest of this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void endDrag() {
		dragging = false;
		unableToDrag = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			// The tracker is obtained on demand and recycled by endDrag at the end of each
			// gesture.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = curItem;
		// Only the current position and the adapter's own state are saved; populate rebuilds the
		// live pages.
		if (adapter != null) {
			state.adapterState = adapter.saveState();
		}
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// With an adapter set, the page is restored at once without animation; otherwise the state
		// waits in pendingState for setAdapter.
		if (adapter != null) {
			adapter.restoreState(saved.adapterState, saved.loader);
			scrollToItem(saved.position, false);
		} else {
			pendingState = saved;
		}
	}

	public static class SavedState extends View.BaseSavedState {
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// A null loader falls back to this class's loader so the adapter's Parcelable can
			// still be read.
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Written in the order the Parcel constructor reads: super state, position, adapter
			// state.
			out.writeInt(position);
			out.writeParcelable(adapterState, flags);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat
				.newCreator(new SavedStateCreator());
	}
}
