/*
 * Keeps a TabHost and a ViewPager in step, with each tab backed by a fragment page. addTab appends
 * a TabInfo and a blank-content tab together, so a list position equals its tab index, and getItem
 * builds the page fragment from that TabInfo. Selecting a tab moves the pager, swiping the pager
 * selects the tab, and each tab change makes the current title white and the others grey. The
 * constructor registers the adapter as the pager's adapter and as both listeners.
 */
package cn.norvevik.cw.ui.member;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.norvevik.cw.ui.booking.BlankTabContentFactory;

import java.util.ArrayList;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    public TabPagerAdapter(FragmentActivity activity,
                           TabHost tabHost, ViewPager viewPager) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;
        // The listener is registered before any tab exists, so every tab added later already
        // reports its changes here.
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    // 滑动Tab获取fragment
    @Override
    public Fragment getItem(int position) {
        TabInfo tabInfo = tabs.get(position);
        // Fragment.instantiate builds the page by reflection, so each fragment class needs a
        // public no-argument constructor.
        return Fragment.instantiate(context, tabInfo.fragmentClass.getName(), tabInfo.args);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    // TabHost加入Tab
    public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {

        final String tag = tabSpec.getTag();
        // The TabHost itself shows empty content, and the visible page comes from the ViewPager.
        tabSpec.setContent(new BlankTabContentFactory(context));
        TabInfo tabInfo = new TabInfo(tag, fragmentClass, args);
        tabs.add(tabInfo);
        tabHost.addTab(tabSpec);
        // Appending to tabs and to the TabHost in the same call keeps the page index equal to the
        // tab index.
        this.notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int position) {
        // Switch the tab while the TabWidget's descendants cannot take focus
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // setCurrentTab fires onTabChanged, which sets the pager to the position it already shows,
        // and focusability is restored right after.
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    // 获取Tab页数
    @Override
    public int getCount() {
        return tabs.size();
    }

    // Tab切换
    @Override
    public void onTabChanged(String tabId) {

        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
        // 设置文字颜色
        TabWidget tabWidget = tabHost.getTabWidget();
        // The selected title turns white, and the loop below paints every other title opaque grey
        // (0xFF858585).
        View tabView = tabWidget.getChildTabViewAt(position);
        TextView textView = (TextView) tabView.findViewById(android.R.id.title);
        textView.setTextColor(Color.WHITE);
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            if (i != position) {
                tabView = tabWidget.getChildTabViewAt(i);
                textView = (TextView) tabView.findViewById(android.R.id.title);
                textView.setTextColor(0xFF858585);
            }
        }
    }
}
