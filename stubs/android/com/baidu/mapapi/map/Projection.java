// Stand-in for the Baidu map SDK's Projection (not served by any registry): converts between
// GeoPoints and MapView pixels with the Web Mercator projection, the world being 256 * 2^zoom
// pixels wide and the map's centre at the middle of the view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
    private final MapView map;

    Projection(MapView map) {
        this.map = map;
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        double scale = scale(map.zoom);
        out.x = (int) Math.round(map.getWidth() / 2.0
                + (x(point.getLongitudeE6() / 1e6) - x(map.center.getLongitudeE6() / 1e6)) * scale);
        out.y = (int) Math.round(map.getHeight() / 2.0
                + (y(point.getLatitudeE6() / 1e6) - y(map.center.getLatitudeE6() / 1e6)) * scale);
        return out;
    }

    GeoPoint fromPixels(int px, int py) {
        double scale = scale(map.zoom);
        double x = x(map.center.getLongitudeE6() / 1e6) + (px - map.getWidth() / 2.0) / scale;
        double y = y(map.center.getLatitudeE6() / 1e6) + (py - map.getHeight() / 2.0) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new GeoPoint((int) (lat * 1e6), (int) ((x - 0.5) * 360 * 1e6));
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Longitude in degrees to a world fraction, 0 at 180 degrees west. */
    static double x(double longitude) {
        return longitude / 360 + 0.5;
    }

    /** Latitude in degrees to a world fraction, 0 at the top (about 85 degrees north). */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
