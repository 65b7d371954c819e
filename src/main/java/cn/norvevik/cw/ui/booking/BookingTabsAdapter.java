/*
 * Links a TabHost and a ViewPager so that selecting in either one moves the other. Each addTab
 * call records a TabInfo and adds the tab with blank content, and the pager creates each page's
 * fragment from that TabInfo's class and arguments. Swiping a page sets the current tab. Changing
 * the tab sets the pager page, colours the selected title white and colours the others grey. Tabs
 * and pages share the same index, so their order must match.
 */
package cn.norvevik.cw.ui.booking;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 标签页与 ViewPager 联动的适配器
 */
public class BookingTabsAdapter extends android.support.v4.app.FragmentPagerAdapter implements
        ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

    private final Context context;

    private final TabHost tabHost;

    private final ViewPager viewPager;

    /**
     * The constructor registers this object as the tab listener, the pager adapter and the page
     * listener, so callers need no further wiring.
     */
    public BookingTabsAdapter(android.support.v4.app.FragmentActivity activity, TabHost tabHost,
            ViewPager pager) {
        super(activity.getSupportFragmentManager());
        context = activity;
        this.tabHost = tabHost;
        viewPager = pager;
        this.tabHost.setOnTabChangedListener(this);
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public Fragment getItem(int position) {
        final TabInfo tabInfo = tabInfos.get(position);
        // Fragment.instantiate creates the fragment by class name, so each tab class needs a
        // public no-argument constructor.
        return Fragment.instantiate(context, tabInfo.clazz.getName(),
                tabInfo.args);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    /**
     * 添加标签
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clazz, Bundle args) {
        // The tab's own content is an empty view; the visible content is the pager's fragment.
        tabSpec.setContent(new BlankTabContentFactory(context));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clazz, args);
        tabInfos.add(info);
        tabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Descendant focus is blocked during the tab switch so it does not move focus into the tab
        // widget; the old setting is restored afterwards.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
        TabWidget widget = tabHost.getTabWidget();
        TextView textView = (TextView) widget.getChildTabViewAt(position).findViewById(
                android.R.id.title);
        textView.setTextColor(Color.WHITE);
        // Every title except the current one gets the grey colour.
        for (int i = 0; i < widget.getChildCount(); i++) {
            if (i != position) {
                TextView tv = (TextView) widget.getChildTabViewAt(i).findViewById(
                        android.R.id.title);
                tv.setTextColor(0xff858585);
            }
        }
    }
}
