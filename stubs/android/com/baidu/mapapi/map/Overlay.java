// Stand-in for the Baidu map SDK's Overlay (not served by any registry): something a MapView
// keeps in getOverlays() and draws over the (unrendered) map. The base draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {

    void draw(Canvas canvas, MapView map) {
    }

    /** Handles a tap on one of this overlay's markers at view pixel (x, y); false if none. */
    boolean tapMarker(int x, int y, MapView map) {
        return false;
    }
}
