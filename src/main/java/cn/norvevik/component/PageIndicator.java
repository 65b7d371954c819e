/*
 * Shows a row of oval dots, one per page, and colours only the dot at the current index white.
 * setPageCount rebuilds the dots and then reapplies the stored page, so either setter may be
 * called first; a page outside the dot range leaves every dot grey.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page; the current page's dot is white, the others grey.
 */
public class PageIndicator extends LinearLayout {
	private int currentPage;

	public PageIndicator(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setPageCount(int count) {
		removeAllViews();
		// Dots are 8 dp square with a 4 dp margin on each side: at density 2 that is 16 px dots
		// set 32 px apart.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackgroundDrawable(shape);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, size / 2, size / 2, size / 2);
			addView(dot, params);
		}
		setCurrentPage(currentPage);
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			((GradientDrawable) getChildAt(i).getBackground())
					.setColor(i == page ? 0xFFFFFFFF : 0xFF999999);
		}
	}
}
