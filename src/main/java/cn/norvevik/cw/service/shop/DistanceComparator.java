/*
 * Orders shops by straight distance from a fixed latitude and longitude, so ShopListService can
 * sort its list with the nearest shop first.
 */
package cn.norvevik.cw.service.shop;

import cn.norvevik.cw.db.entity.Shop;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final ShopListService owner;

    GeoPoint origin;

    DistanceComparator(ShopListService service, double lat, double lng) {
        owner = service;
        // GeoPoint takes integer microdegrees, so a latitude of 31.23 becomes 31230000; the cast
        // truncates instead of rounding.
        origin = new GeoPoint((int) (lat * 1000000), (int) (lng * 1000000));
    }

    public int compareDistance(Shop s1, Shop s2) {
        int distance1 = (int) DistanceUtil.getDistance(origin, s1.getGeoPoint());
        int distance2 = (int) DistanceUtil.getDistance(origin, s2.getGeoPoint());

        // Negative when s1 is nearer; distances are cut to whole units first, so shops less than
        // one unit apart compare as equal.
        return distance1 - distance2;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareDistance((Shop) first, (Shop) second);
    }
}
