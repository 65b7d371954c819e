/*
 * Keeps the area wheel in step with the city wheel. When city scrolling stops, the selected city's
 * city_id and the location helper's address pick a new area list from the region database. That
 * list then replaces the area wheel's contents.
 */
package cn.norvevik.cw.ui.after;

import android.content.ContentValues;

import cn.norvevik.cw.util.RegionDbUtils;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

class CityChangedListener implements OnWheelScrollListener {
	final DqxxActivity activity;

	CityChangedListener(DqxxActivity wheel) {
		this.activity = wheel;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		int selectedItem = wheel.getCurrentItem();
		this.activity.areas = RegionDbUtils.getAreas(this.activity.database,
				((ContentValues) this.activity.cities.get(selectedItem))
						.getAsInteger("city_id").intValue(),
				this.activity.locationHelper.getAddress());
		this.activity.areaWheel.setViewAdapter(this.activity.createAdapter(
				this.activity.areas, "area"));
		// The old area index may lie beyond the new list, so the wheel restarts at its first area.
		this.activity.areaWheel.setCurrentItem(0);
		this.activity.areaWheel.setVisibleItems(7);
	}
}
