package cn.norvevik.cw.ui.booking;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives every tab an empty, zero-size content view: the tab screens' ViewPager shows the pages.
 */
public class BlankTabContentFactory implements TabHost.TabContentFactory {
	private final Context context;

	public BlankTabContentFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}
}
