// Stand-in for the Baidu map SDK's MyLocationOverlay (not served by any registry): draws the
// user's position from its LocationData as a blue dot.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
    private final MapView mapView;
    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
        mapView.refresh();
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        if (data != null) {
            Point p = map.getProjection().toPixels(
                    new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)), null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xff1e88e5);
            float radius = 8 * map.getResources().getDisplayMetrics().density;
            canvas.drawCircle(p.x, p.y, radius, paint);
        }
    }
}
