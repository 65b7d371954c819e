/*
 * Keeps a TabHost and a ViewPager in step and supplies the pager's fragments. The constructor
 * registers the adapter on the pager and as both listeners, then callers add tabs with addTab. The
 * tabs list is the one shared order, so list index, pager position and tab index all refer to the
 * same tab. Choosing a tab moves the pager and recolors the tab titles, and swiping a page selects
 * the tab while descendant focus is blocked.
 */
package cn.norvevik.cw.ui.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.norvevik.cw.ui.booking.BlankTabContentFactory;

import java.util.ArrayList;

/**
 * Connects a ViewPager with a TabHost: each tab gets a dummy content view,
 * selecting a tab switches the ViewPager page and swiping a page selects the
 * matching tab.
 */
public class CommentTabsAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	/**
	 * One entry per added tab, kept in insertion order; entry i backs both pager page i and tab i.
	 */
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

	public CommentTabsAdapter(FragmentActivity activity, TabHost tabHost,
			ViewPager pager) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.viewPager = pager;
		this.tabHost.setOnTabChangedListener(this);
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a fresh fragment from the stored class name and arguments whenever the base
		// adapter asks for one; the class needs the public no-argument constructor that
		// Fragment.instantiate requires.
		TabInfo info = tabs.get(position);
		return Fragment.instantiate(context, info.fragmentClass.getName(),
				info.args);
	}
	

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The visible content lives in the pager, so each tab gets only a placeholder view from
		// BlankTabContentFactory.
		tabSpec.setContent(new BlankTabContentFactory(context));
		String tag = tabSpec.getTag();

		// The list entry is added before the TabHost and pager are told, so getCount and the tab
		// index already agree when either of them reacts.
		TabInfo info = new TabInfo(tag, clss, args);
		tabs.add(info);
		tabHost.addTab(tabSpec);
		notifyDataSetChanged();
	}

	@Override
	public void onPageSelected(int position) {
		// Block descendant focus while switching tabs so the TabHost does
		// not pull focus out of the ViewPager.
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(position);
		// Restoring the saved value right after setCurrentTab limits the focus block to this one
		// switch.
		widget.setDescendantFocusability(oldFocusability);
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onTabChanged(String tabId) {
		// Uses the TabHost's current index rather than tabId, because tab index and pager position
		// are the same number.
		int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);

		TabWidget tabWidget = tabHost.getTabWidget();
		TextView currentTabTextView = (TextView) tabWidget
				.getChildTabViewAt(position).findViewById(android.R.id.title);
		// Highlights the selected title; the lookup expects every tab view to hold a TextView with
		// the id android.R.id.title.
		currentTabTextView.setTextColor(Color.WHITE);

		// Every other tab title is reset to the fixed unselected color, so exactly one title stays
		// white.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			if (i != position) {
				TextView textView = (TextView) tabWidget.getChildTabViewAt(i)
						.findViewById(android.R.id.title);
				textView.setTextColor(-8026747);
			}
		}
	}

}
