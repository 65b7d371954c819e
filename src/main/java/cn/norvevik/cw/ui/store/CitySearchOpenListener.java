/*
 * Opens the city search screen from the search box with no transition animation. When the list was
 * started with from_memberInfo, the flag is passed on and the search is started for a result with
 * request code 112.
 */
package cn.norvevik.cw.ui.store;

import android.content.Intent;
import android.view.View;

class CitySearchOpenListener implements View.OnClickListener {

	final CityListAdapter adapter;

	CitySearchOpenListener(CityListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, CitySearchActivity.class);

		if (adapter.activity.getIntent()
				.getBooleanExtra("from_memberInfo", false)) {
			intent.putExtra("from_memberInfo", true);
			adapter.activity.startActivityForResult(intent, 112);
		} else {
			adapter.activity.startActivity(intent);
		}

		// Zero enter and exit animations make the switch instant.
		adapter.activity.overridePendingTransition(0, 0);
	}

}
