/*
 * Scroll listener for the province wheel. Once scrolling stops, it reloads the cities of the
 * selected province and the areas of that province's first city. It swaps both lists and both
 * wheel adapters in DqxxActivity and resets both wheels to position 0.
 */
package cn.norvevik.cw.ui.after;

import cn.norvevik.cw.util.RegionDbUtils;

import kankan.wheel.widget.WheelView;

class DqxxProvinceListener implements kankan.wheel.widget.OnWheelScrollListener {
	final DqxxActivity activity;
	DqxxProvinceListener(DqxxActivity activity){
		this.activity = activity;
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		int position = wheel.getCurrentItem();
		activity.cities = RegionDbUtils.getCities(activity.database,
				activity.provinces.get(position).getAsInteger("province_id"),activity.locationHelper.getCity());
		activity.cityWheel.setViewAdapter(activity.createAdapter(activity.cities,"city"));
		activity.cityWheel.setCurrentItem(0);
		activity.areaWheel.setVisibleItems(7);
		// As in loadRegions, the new city list must not be empty, or get(0) throws.
		activity.areas = RegionDbUtils.getAreas(activity.database,
				activity.cities.get(0).getAsInteger("city_id"),activity.locationHelper.getAddress());
		activity.areaWheel.setViewAdapter(activity.createAdapter(activity.areas,"area"));
		activity.areaWheel.setCurrentItem(0);
		activity.areaWheel.setVisibleItems(7);
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}
}
