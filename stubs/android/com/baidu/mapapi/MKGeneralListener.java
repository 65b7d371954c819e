// Stand-in for the Baidu map SDK's MKGeneralListener (not served by any registry): the map
// engine's network and key-permission callbacks. The stand-in engine never calls it.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
