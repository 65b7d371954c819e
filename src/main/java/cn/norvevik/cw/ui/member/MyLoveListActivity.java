/*
 * Shows two tabs, goods and news, each a fragment that a ViewPager pages through TabPagerAdapter,
 * which links the TabHost to the pager. The current tab's tag is saved with the instance state and
 * restored on recreation. Both the back view and the back key close the screen with a reverse
 * slide.
 */
package cn.norvevik.cw.ui.member;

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
import cn.norvevik.cw.ui.favorite.GoodsFragment;
import cn.norvevik.cw.ui.favorite.NewsFragment;

public class MyLoveListActivity extends BaseActivity {
	TabHost tabHost;
	ViewPager viewPager;
	TabPagerAdapter tabAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework requires requestWindowFeature to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_tabs_pager);
		((TextView)findViewById(R.id.title)).setText(R.string.my_praise);
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		// A TabHost found by id needs setup() before tabs can be added.
		tabHost.setup();
		
		viewPager = (ViewPager)findViewById(R.id.pager);
		tabAdapter = new TabPagerAdapter(this, tabHost, viewPager);
		tabAdapter.addTab(tabHost.newTabSpec("Goods").setIndicator("商\t\t品"), GoodsFragment.class, null);
		tabAdapter.addTab(tabHost.newTabSpec("News").setIndicator("资\t\t讯"), NewsFragment.class, null);
		
		TabWidget widget = tabHost.getTabWidget();
		int count = widget.getChildCount();
		// Sets each tab label's text size to 16 sp once both tabs exist.
		for (int i = 0; i < count; i++) {
			TextView textView = (TextView)widget.getChildAt(i).findViewById(android.R.id.title);
			textView.setTextSize(16);
		}
		// With no saved state, the first tab added, Goods, stays current.
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", tabHost.getCurrentTabTag());
	}
	/**
	 * Only the back view's id is acted on; other ids do nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
