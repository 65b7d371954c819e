/*
 * Handles each Baidu location callback for LocationHelper and turns it into stored preferences
 * plus a success or failure local broadcast. A GPS or network fix saves coordinates and time, then
 * looks the city up in the region database; a known city is saved and the client stopped with a
 * SUCCESS broadcast, an unknown one stops it with FAILURE. Fixes without a city name change
 * nothing but the counter, so the client keeps polling. Any other result type is a failed attempt,
 * and failure is broadcast only once the shared helper.locateFailCount reaches five.
 */
package cn.norvevik.cw.lbs;

import android.util.Log;
import android.widget.Toast;

import cn.norvevik.cw.util.RegionDbUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class BaiduLocationListener implements BDLocationListener {
	/**
	 * Shared with the helper: the listener reads and changes its locateFailCount, locationClient
	 * and context directly.
	 */
	final LocationHelper helper;
	/**
	 * Toasts appear only when this is true; the constructor starts it false and nothing here sets
	 * it.
	 */
	boolean showToast;

	BaiduLocationListener(LocationHelper helper) {
		super();
		this.helper = helper;
		this.showToast = false;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.i("定位", "error code:" + location.getLocType());
		// Counts every callback, successful or not; startLocation resets it to zero, so the value
		// is the attempt number within the current run.
		helper.locateFailCount++;
		if (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
			helper.saveLatitude(location.getLatitude());
			helper.saveLongitude(location.getLongitude());
			helper.saveTime(System.currentTimeMillis());
			Log.i("定位", "纬度：" + location.getLatitude() + " 经度："
					+ location.getLongitude());
			String cityName = location.getCity();
			if (cityName != null) {
				Log.i("定位", "地址：" + location.getAddrStr());
				// One prefecture's full name is replaced by its short form before the city-id
				// lookup and before it is saved.
				if (cityName.equals("恩施土家族苗族自治州")) {
					cityName = "恩施州";
				}

				if (showToast) {
					Toast.makeText(helper.context,
							"您所在的城市名称为：" + location.getCity(),
							Toast.LENGTH_LONG).show();
				}

				// A result of -1 means the city is absent from the region database and sends
				// control to the failure branch.
				int cityId = RegionDbUtils.getCityId(helper.context, cityName);
				if (cityId != -1) {
					helper.saveProvince(location.getProvince());
					helper.saveCity(cityName);
					helper.saveAddress(location.getAddrStr());

					// Only with no shop bound (shop id 0) does the phone's city become the
					// location city; a bound shop keeps the city written by saveShop.
					if (helper.getShopId() == 0) {
						helper.saveLocationCity(cityName);
						helper.saveLocationCityId(cityId);
					}

					// Stopping before the broadcast ends the 5-second polling; LbsReceiver then
					// schedules the next periodic check five minutes later.
					helper.locationClient.stop();
					helper.broadcastSuccess();
				} else {
					if (showToast) {
						Toast.makeText(
								helper.context,
								"系统数据库中无法查询到您所在城市对应的城市编号，请将这一信息反馈给开发人员。系统定位到您所在的城市名称为："
										+ location.getCity(),
								Toast.LENGTH_LONG).show();
					}
					if (helper.locationClient != null
							&& helper.locationClient.isStarted()) {
						helper.locationClient.stop();
					}
					helper.broadcastFailure();
				}
			} else {
				// No stop and no broadcast here, so polling continues and the next callback counts
				// as another attempt.
				if (showToast) {
					Toast.makeText(helper.context,
							"第" + helper.locateFailCount + "次定位，无法获知您所在城市",
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			// From the fifth callback on, the client is stopped and the failure is broadcast.
			if (helper.locateFailCount >= 5) {
				if (helper.locationClient != null
						&& helper.locationClient.isStarted()) {
					helper.locationClient.stop();
				}
				if (showToast) {
					Toast.makeText(helper.context,
							"尝试定位已经超过5次，无法获知您的位置。",
							Toast.LENGTH_LONG).show();
				}
				helper.broadcastFailure();
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
