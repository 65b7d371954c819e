/*
 * Receives BMapManager status callbacks for YApplication. Every network-state code is logged, but
 * a permission code is logged only when it equals 300.
 */
package cn.norvevik.cw.ui;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

class MapGeneralListener implements MKGeneralListener {

  final YApplication application;

  MapGeneralListener(YApplication application) {
    this.application = application;
  }

  @Override
  public void onGetNetworkState(int err) {
    Log.e("onGetNetworkState", err + "");
  }

  @Override
  public void onGetPermissionState(int err) {
    if (err == 300) {
      Log.e("onGetPermissionState", err + "");
    }
  }

}
