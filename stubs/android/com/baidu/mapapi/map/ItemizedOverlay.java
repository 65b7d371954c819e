// Stand-in for the Baidu map SDK's ItemizedOverlay (not served by any registry): keeps a list of
// OverlayItems, draws each one's marker (or the default one) at its point, and reports a tap on a
// marker through onTap(int) with the item's index.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final MapView mapView;
    private final ArrayList<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(List<Item> list) {
        items.addAll(list);
        mapView.refresh();
    }

    public ArrayList<Item> getAllItem() {
        return new ArrayList<Item>(items);
    }

    /** Redraws an item already added, e.g. after its marker was replaced. */
    public void updateItem(Item item) {
        if (items.contains(item)) {
            mapView.refresh();
        }
    }

    protected boolean onTap(int index) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        for (Item item : items) {
            Drawable marker = bounds(item, map);
            if (marker != null) {
                marker.draw(canvas);
            }
        }
    }

    @Override
    boolean tapMarker(int x, int y, MapView map) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Drawable marker = bounds(items.get(i), map);
            if (marker != null && marker.getBounds().contains(x, y)) {
                onTap(i);
                return true;
            }
        }
        return false;
    }

    /** The item's marker with its bounds set where it shows on the map; null without one. */
    private Drawable bounds(Item item, MapView map) {
        Drawable marker = item.marker != null ? item.marker : defaultMarker;
        if (marker != null) {
            Point p = map.getProjection().toPixels(item.point, null);
            int w = marker.getIntrinsicWidth();
            int h = marker.getIntrinsicHeight();
            int top = item.anchor == OverlayItem.ALIGN_BOTTOM ? p.y - h : p.y - h / 2;
            marker.setBounds(new Rect(p.x - w / 2, top, p.x - w / 2 + w, top + h));
        }
        return marker;
    }
}
