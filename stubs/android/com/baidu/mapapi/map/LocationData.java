// Stand-in for the Baidu map SDK's LocationData (not served by any registry): the position that
// a MyLocationOverlay shows, in degrees.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float direction;
}
