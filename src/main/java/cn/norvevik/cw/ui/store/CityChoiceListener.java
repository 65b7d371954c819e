/*
 * Handles a tap in a city choice dialog by passing the chosen city to the search activity, which
 * saves it to its history.
 */
package cn.norvevik.cw.ui.store;

import android.content.DialogInterface;

import java.util.List;

class CityChoiceListener implements DialogInterface.OnClickListener {

	final CitySearchActivity activity;

	private final List cities;

	CityChoiceListener(CitySearchActivity activity, List cities) {
		this.activity = activity;
		this.cities = cities;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row index, and the cast requires every list element to be a String.
		activity.saveSearchHistory((String) cities.get(which));
	}

}
