package cn.norvevik.cw.ui.booking;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

/**
 * The member's orders in two tabs, all (active) orders and cancelled orders, paired with a
 * ViewPager through BookingTabsAdapter.
 */
public class MyOrderListActivity extends BaseActivity {

    ViewPager pager;

    BookingTabsAdapter tabPagerAdapter;

    TabHost tabHost;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_comment);
        ((TextView) findViewById(R.id.title)).setText("我的订单");

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        pager = (ViewPager) findViewById(R.id.pager);

        tabPagerAdapter = new BookingTabsAdapter(this, tabHost, pager);
        tabPagerAdapter.addTab(tabHost.newTabSpec("all").setIndicator("全部订单"), AllOrderFragment.class, null);
        tabPagerAdapter.addTab(tabHost.newTabSpec("cancel").setIndicator("已取消订单"), CancelOrderFragment.class, null);

        TabWidget tabWidget = tabHost.getTabWidget();
        int count = tabWidget.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(16);
        }

        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", tabHost.getCurrentTabTag());
    }
}
