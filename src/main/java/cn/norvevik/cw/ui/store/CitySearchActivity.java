/*
 * Runs a city search on top of the goods search base screen. The typed key is matched against area
 * names in the region database. No match shows the no-result view, while one or more matches open
 * a dialog to pick one. saveSearchHistory either returns the city to a member-info caller or opens
 * CitySearchResultActivity for it. While alive, the screen listens for the shop-location
 * broadcast.
 */
package cn.norvevik.cw.ui.store;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.goods.BaseGoodsSearchActivity;
import cn.norvevik.cw.util.RegionDbUtils;

import java.util.List;

public class CitySearchActivity extends BaseGoodsSearchActivity {

	@Override
	protected int getNoResultHintRes() {
		return R.string.no_match_city;
	}

	@Override
	protected int getSearchHintRes() {
		return R.string.shop_search_hint;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Removes the transition animation when the screen closes on back.
		overridePendingTransition(0, 0);
	}

	private void showCityChoice(List<String> cities) {
		
		// The dialog lists matches in the order returned by searchAreaNames, and
		// CityChoiceListener receives the same list to map the tapped index back to a name.
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("请选择一个城市")
			.setItems(cities.toArray(new String[cities.size()]),
					createChoiceListener(cities))
			.create();
		dialog.show();
	}
	
	private DialogInterface.OnClickListener createChoiceListener(final List<String> cities) {

		return new CityChoiceListener(this, cities);
	}

	@Override
	protected void onSearch(String key) {
		List<String> cities = RegionDbUtils.searchAreaNames(this, key);
		// An empty result shows the no-result view and hides the history fragment instead of
		// opening an empty dialog.
		if (cities.size() == 0) {
			
			noResultView.setVisibility(View.VISIBLE);
			hideHistoryFragment();
		} else {
			
			showCityChoice(cities);
		}
	}
	
	protected void saveSearchHistory(String key) {
		
		Intent intent = getIntent();
		// From member info, the key is returned as the "city" extra with RESULT_OK, and this
		// screen closes.
		if(intent.getBooleanExtra("from_memberInfo", false)) {
		    Intent city_intent = new Intent(this, CityListActivity.class);
		    city_intent.putExtra("city", key);
		    setResult(RESULT_OK, city_intent);
		    hideHistoryFragment();
		    finish();
		} else {
		    Intent city_intent = new Intent(this, CitySearchResultActivity.class);
		    city_intent.putExtra("city", key);
		    // SINGLE_TOP reuses the result screen if it is already on top of the task, instead of
		    // stacking a second one.
		    city_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    startActivity(city_intent);
		    hideHistoryFragment();
		    showHistoryFragment();
		}
	}
	
	private BroadcastReceiver cityReceiver = new ShopLocationReceiver(this);
	
	LocalBroadcastManager localBroadcastManager4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The receiver is registered before super.onCreate, so it is in place before the base
		// class sets up the screen.
		localBroadcastManager4 = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter("cn.norvevik.cw.shop.LOCATION");
		localBroadcastManager4.registerReceiver(cityReceiver, filter);
		
		super.onCreate(savedInstanceState);
	}

    @Override
    protected void onDestroy() {
        localBroadcastManager4.unregisterReceiver(cityReceiver);
        super.onDestroy();
    }
}
