/*
 * Lazily created singleton that owns the Baidu LocationClient and persists all location and
 * bound-shop state in the "location" SharedPreferences file. LbsService calls initLocationClient
 * and then startLocation; BaiduLocationListener reports each fix back through the package-private
 * save methods, the shared locateFailCount and locationClient, and the two broadcast methods.
 * Getters read preferences with fixed defaults, so callers get values before any fix exists.
 * Binding a shop through saveShop stores its id and city; a non-zero shop id makes LbsService poll
 * pushes instead of locating and stops fixes from overwriting the location city.
 */
package cn.norvevik.cw.lbs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.RegionDbUtils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class LocationHelper {
	/**
	 * volatile is what lets the double-checked locking in getInstance publish a fully built object
	 * to other threads.
	 */
	private static volatile LocationHelper instance;

	/**
	 * 获取实例
	 * 
	 * @param context
	 */
	public static LocationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationHelper.class) {
				if (instance == null) {
					instance = new LocationHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Single store for everything here; the in-memory object keeps only the client and the attempt
	 * counter.
	 */
	private SharedPreferences prefs;

	/**
	 * 纬度
	 */
	public double getLatitude() {
		// Coordinates are stored as decimal strings; until a fix is saved the fixed default string
		// is parsed instead.
		return Double
				.valueOf(prefs.getString("latitude", "39.945"));
	}

	/**
	 * 经度
	 */
	public double getLongitude() {
		return Double
				.valueOf(prefs.getString("longitude", "116.404"));
	}

	/**
	 * 纬度
	 */
	public int getLatitudeE6() {
		// Scales degrees to integer millionths and truncates: 39.945 becomes 39945000.
		return (int) (getLatitude() * 1E6);
	}

	/**
	 * 经度
	 */
	public int getLongitudeE6() {
		return (int) (getLongitude() * 1E6);
	}

	/**
	 * 地理位置
	 */
	public GeoPoint getGeoPoint() {
		// GeoPoint takes the E6 integers, so precision below a millionth of a degree is dropped.
		GeoPoint p = new GeoPoint(getLatitudeE6(), getLongitudeE6());
		return p;
	}

	/**
	 * 当前所在城市
	 */
	public String getCity() {
		// Falls back to a string resource when no city has been saved yet.
		return prefs.getString("city", context.getString(R.string.no_locate_city));
	}

	/**
	 * 当前定位所在省份
	 */
	public String getProvince() {
		return prefs.getString("province", "");
	}

	/**
	 * 当前所在城市详细地址
	 */
	public String getAddress() {
		return prefs.getString("address", "暂时无法获知您的位置");
	}

	/**
	 * 距上次定位的时间
	 * 
	 * @return 距上次定位的分钟数
	 */
	public int getMinutesSinceLocation() {
		long time = getLocationTime();
		int minutes;
		// A stored time of 0 means never located, reported as Integer.MAX_VALUE so callers see it
		// as stale. Example: a fix 150,000 ms ago gives 150000 / 60000 = 2 minutes.
		if (time == 0) {
			minutes = Integer.MAX_VALUE;
		} else {
			minutes = (int) ((System.currentTimeMillis() - time) / 60000);
		}
		return minutes;
	}

	/**
	 * 定位的时间
	 */
	public long getLocationTime() {
		return prefs.getLong("time", 0);
	}

	private LocationHelper(Context context) {
		// Holding the application context keeps the singleton from retaining the Activity or
		// Service that first called getInstance.
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("location",
				Context.MODE_PRIVATE);
	}

	// 保存定位数据到本地
	void saveLatitude(double latitude) {
		// The value is stored as text via string concatenation and read back with Double.valueOf.
		prefs.edit().putString("latitude", latitude + "").commit();
	}

	void saveTime(long time) {
		prefs.edit().putLong("time", time).commit();
	}

	void saveLongitude(double longitude) {
		prefs.edit().putString("longitude", longitude + "").commit();
	}

	final void saveAddress(String address) {
		prefs.edit().putString("address", address).commit();
	}

	Context context;

	public LocationClient locationClient = null;
	private BDLocationListener listener = new BaiduLocationListener(this);

	/**
	 * Safe to call repeatedly: the client is built and the listener registered only on the first
	 * call. The 5000 ms scan span makes callbacks repeat until stop is called, which the
	 * listener's attempt counting depends on.
	 */
	void initLocationClient() {
		if (locationClient == null) {
			locationClient = new LocationClient(context);// 声明LocationClient类
			LocationClientOption option = new LocationClientOption();
			option.setAddrType("all"); // 返回的定位结果包含地址信息
			option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
			option.setScanSpan(5000); // 设置发起定位请求的间隔时间
			option.disableCache(false); // 不禁用缓存定位
			option.setPriority(2);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(listener); // 注册监听函数
		}

	}

	/**
	 * 记录门店id
	 * 
	 * @param shopId
	 */
	public void saveShopId(int shopId) {
		prefs.edit().putInt("shop_id", shopId).commit();
	}

	/**
	 * 记录门店经纬度
	 * 
	 * @param latitudeE6
	 * @param longitudeE6
	 */
	public void saveShopLocation(int latitudeE6, int longitudeE6) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("shop_latitude", latitudeE6);
		editor.putInt("shop_longitude", longitudeE6);
		editor.commit();
	}

	/**
	 * 设置门店定位
	 * 
	 * @param shop
	 */
	public void saveShop(Shop shop) {
		// A null shop is ignored; otherwise its city also becomes the location city, overriding
		// the phone's fix.
		if (shop != null) {
			saveShopId(shop.id);
			saveShopName(shop.name);
			saveLocationCity(shop.city);
			saveShopLocation((int) (shop.latitude * 1E6),
					(int) (shop.longitude * 1E6));
			// The lookup can return -1 for an unknown city, which is stored as is.
			saveLocationCityId(RegionDbUtils.getCityId(context, shop.city));
		}
	}

	/**
	 * 保存临时当前城市
	 * 
	 * @param cityName
	 */
	public void saveCity(String cityName) {
		prefs.edit().putString("city", cityName).commit();
	}

	/**
	 * Does nothing while the client runs, so the attempt counter resets only when a new run
	 * starts.
	 */
	void startLocation() {
		if (locationClient != null && !locationClient.isStarted()) {
			locateFailCount = 0;// 已经请求定位的次数
			locationClient.start();
			locationClient.requestLocation();
		}

	}

	public void saveLocationCityId(int cityId) {
		prefs.edit().putInt("location_city_id", cityId).commit();
	}

	public void saveProvince(String province) {
		prefs.edit().putString("province", province).commit();
	}

	void stopLocation() {
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	/**
	 * 保存定位的门店名称
	 * 
	 * @param shopName
	 */
	public void saveShopName(String shopName) {
		prefs.edit().putString("shop_name", shopName).commit();
	}

	/**
	 * Attempt number within the current run, raised by the listener on every callback.
	 */
	int locateFailCount;

	/**
	 * 定位失败
	 */
	protected void broadcastFailure() {
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(context);
		Intent intent = new Intent("cn.norvevik.cw.location.FAILURE");
		manager.sendBroadcast(intent);

	}

	/**
	 * The extras are read back from preferences that the listener wrote just before calling this.
	 */
	protected void broadcastSuccess() {
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(context);
		Intent intent = new Intent("cn.norvevik.cw.location.SUCCESS");
		intent.putExtra("latitude", getLatitude());
		intent.putExtra("longitude", getLongitude());
		intent.putExtra("city", getCity());
		intent.putExtra("province", getProvince());
		intent.putExtra("address", getAddress());
		manager.sendBroadcast(intent);
	}

	/**
	 * 门店ID
	 */
	public int getShopId() {
		// 0 means no shop is bound; LbsService and the listener branch on this value.
		return prefs.getInt("shop_id", 0);
	}

	/**
	 * 门店名称
	 */
	public String getShopName() {
		// null when no shop name was saved.
		return prefs.getString("shop_name", null);
	}

	/**
	 * 手机定位当前所在城市
	 */
	public String getLocationCity() {
		// Falls back to the current city, which in turn falls back to the string resource.
		return prefs.getString("location_city", getCity());
	}

	public void saveLocationCity(String cityName) {
		prefs.edit().putString("location_city", cityName).commit();
	}

	/**
	 * 城市ID
	 */
	public int getLocationCityId() {
		// -1 when no city id was ever saved.
		return prefs.getInt("location_city_id", -1);
	}

	/**
	 * 清除preference
	 */
	public void clearAll() {
		// Also removes the shop binding, so getShopId returns 0 afterwards.
		prefs.edit().clear().commit();
	}
}
