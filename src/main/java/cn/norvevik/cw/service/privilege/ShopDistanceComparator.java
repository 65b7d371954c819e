/*
 * Orders shops by distance from one fixed point, using DistanceUtil from the Baidu map SDK.
 */
package cn.norvevik.cw.service.privilege;

import cn.norvevik.cw.db.entity.Shop;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Comparator;

class ShopDistanceComparator implements Comparator{

	GeoPoint point;
	ShopDistanceComparator(double lat, double lng) {
		// Degrees are scaled by 1e6 and truncated to GeoPoint's integer form; for example,
		// latitude 39.9151234 becomes 39915123.
		point = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
	}
	
	public int compareDistance(Shop s1 ,Shop s2){
		int distanc1 = (int) DistanceUtil.getDistance(point, s1.getGeoPoint());
		int distanc2 = (int) DistanceUtil.getDistance(point, s2.getGeoPoint());
		// Distances are truncated first, so shops at 80.2 and 80.9 compare equal, while 120
		// against 80 gives 40 and puts s1 after s2.
		return distanc1 - distanc2;
	}

	@Override
	public int compare(Object s1, Object s2) {
		// As a raw Comparator it casts each argument, so any element that is not a Shop throws
		// ClassCastException.
		return compareDistance((Shop)s1, (Shop)s2);
	}
}
