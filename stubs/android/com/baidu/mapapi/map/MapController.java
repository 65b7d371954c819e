// Stand-in for the Baidu map SDK's MapController (not served by any registry): sets the centre
// and zoom that a MapView keeps; there is no animation.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView map;

    MapController(MapView map) {
        this.map = map;
    }

    public void setZoom(float zoom) {
        map.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
        map.refresh();
    }

    public void setCenter(GeoPoint point) {
        map.center = point;
        map.refresh();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /** Zooms in as far as a span of that many micro-degrees around the centre still fits. */
    public void zoomToSpan(int latitudeSpanE6, int longitudeSpanE6) {
        int width = map.getWidth() > 0 ? map.getWidth()
                : map.getResources().getDisplayMetrics().widthPixels;
        int height = map.getHeight() > 0 ? map.getHeight()
                : map.getResources().getDisplayMetrics().heightPixels;
        double lat = map.center.getLatitudeE6() / 1e6;
        double half = Math.abs(latitudeSpanE6) / 2e6;
        double dy = Projection.y(lat - half) - Projection.y(lat + half);
        double dx = Math.abs(longitudeSpanE6) / 1e6 / 360;
        double zoom = Math.min(Math.log(width / (256 * dx)), Math.log(height / (256 * dy)))
                / Math.log(2);
        setZoom((float) Math.floor(Math.min(zoom, MapView.MAX_ZOOM)));
    }
}
