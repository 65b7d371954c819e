// Stand-in for the Baidu map SDK's OverlayItem (not served by any registry): one marker of an
// ItemizedOverlay at a GeoPoint.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
    /** Anchor 2: the point is at the marker's bottom centre; any other value: at its centre. */
    static final int ALIGN_BOTTOM = 2;

    final GeoPoint point;
    int anchor;
    Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }
}
