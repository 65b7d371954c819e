/*
 * Screen listing the member's own comments in two swipeable tabs, goods and information. Each tab
 * is backed by a fragment that CommentTabsAdapter links to both the TabHost and the ViewPager. The
 * selected tab's tag is saved and restored when the activity is recreated. Leaving by the back
 * view or the back key uses the slide-in-left, slide-out-right animation.
 */
package cn.norvevik.cw.ui.comment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

public class MyCommentListActivity extends BaseActivity {

    ViewPager pager;

    CommentTabsAdapter tabPagerAdapter;

    TabHost tabHost;

    /**
     * Closes the screen when the back view is clicked and plays the return slide. Other views are
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
            	overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_comment);
        ((TextView) findViewById(R.id.title)).setText(R.string.my_comment);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is required on a TabHost found by id before any tab is added.
        tabHost.setup();

        pager = (ViewPager) findViewById(R.id.pager);

        tabPagerAdapter = new CommentTabsAdapter(this, tabHost, pager);
        // The tags goods and information are the values onSaveInstanceState stores and onCreate
        // restores.
        tabPagerAdapter.addTab(tabHost.newTabSpec("goods").setIndicator("\u5546\t\t\u54c1"), GoodsCommentFragment.class, null);
        tabPagerAdapter.addTab(tabHost.newTabSpec("information").setIndicator("\u8d44\t\t\u8baf"), NewsCommentFragment.class, null);


        TabWidget tabWidget = tabHost.getTabWidget();
        int count = tabWidget.getChildCount();
        // Runs after both tabs exist, so each indicator's platform title view can be found and set
        // to 16.
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(16);
        }

        // On a first launch nothing is restored, and the first tab added stays selected.
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    // 按下键盘上返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the exit animation. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", tabHost.getCurrentTabTag()); // save the tab selected
    }
}
