package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params of VerticalViewPager's children: the adapter position of the page a child shows.
 */
public class PagerLayoutParams extends ViewGroup.LayoutParams {
	/** Decor views are not pages; the pager adds none, but the child sort honours the flag. */
	public boolean isDecor;
	public int position;

	public PagerLayoutParams() {
		super(MATCH_PARENT, MATCH_PARENT);
	}

	public PagerLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
