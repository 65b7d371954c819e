/*
 * Orders shops by straight-line distance from the activity's current location point, nearest
 * first.
 */
package cn.norvevik.cw.ui.store;

import cn.norvevik.cw.db.entity.Shop;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Comparator;

class DistanceComparator implements Comparator {

	final CitySearchResultActivity activity;

	DistanceComparator(CitySearchResultActivity activity) {
		this.activity = activity;
	}

	public int compareByDistance(Shop o1, Shop o2) {
		GeoPoint my = activity.locationHelper.getGeoPoint();
		// Each distance is truncated to whole metres before subtracting, so 120.9 m and 120.2 m
		// both become 120 and compare as equal.
		return (int) DistanceUtil.getDistance(o1.getGeoPoint(), my)
				- (int) DistanceUtil.getDistance(o2.getGeoPoint(), my);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByDistance((Shop) lhs, (Shop) rhs);
	}

}
