/*
 * Reacts to a tap on a city row: a real city is either handed back to the calling screen or opened
 * in a search-results screen with its name and id.
 */
package cn.norvevik.cw.ui.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.app.R;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityListActivity activity;

	CityItemClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String city = activity.cityList.get(position).getAsString("name");
		// Rows whose name equals the no_locate_city string do nothing.
		if (!city.equals(activity.getResources().getString(
				R.string.no_locate_city))) {
			// When the screen was started with from_memberInfo true, the city is returned instead
			// of searched.
			if (activity.getIntent().getBooleanExtra("from_memberInfo", false)) {
				activity.returnCity(city);
			} else {
				Intent intent = new Intent(activity,
						CitySearchResultActivity.class);
				intent.putExtra("city", city);
				intent.putExtra("city_id",
						activity.cityList.get(position).getAsInteger("id"));
				activity.startActivity(intent);
			}
		}
	}

}
