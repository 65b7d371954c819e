package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollableWebView extends WebView {

	/**
	 * A negative direction asks about scrolling up, any other value about scrolling down.
	 */
	public boolean canScrollDirection(int direction) {
		boolean result = false;
		int pos = this.computeVerticalScrollOffset();
		int lastPos = this.computeVerticalScrollRange()
				- this.computeVerticalScrollExtent();
		// Zero means the content fits the view, so neither direction scrolls.
		if (lastPos != 0) {
			if (direction < 0) {
				result = (pos > 0);
			} else {
				result = (pos < (lastPos - 1));
			}
		}
		return result;
	}

	protected ScrollableWebView() {
		super(null);
	}

	public ScrollableWebView(Context context) {
		super(context);
	}

	public ScrollableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
