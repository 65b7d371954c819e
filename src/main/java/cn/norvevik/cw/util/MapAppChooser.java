/*
 * Handles a tap in a dialog of map apps. The tapped index picks a ResolveInfo, the current
 * position is read from LocationHelper, and an intent for that app's package is built and started
 * through ContactActions. Three package names get their own URI formats, and any other app gets a
 * generic geo: URI limited to its package. Points are GeoPoints in microdegrees: launchBaiduMap
 * sends them unchanged in degrees, while every other branch first passes them through
 * convertCoordinate.
 */
package cn.norvevik.cw.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 地图程序选择点击事件
 */
final class MapAppChooser implements DialogInterface.OnClickListener {
	private Activity activity;
	/**
	 * The constructor does not set this field; onClick reads it fresh from LocationHelper on every
	 * tap before any launch method uses it.
	 */
	private GeoPoint currentLocation;
	private GeoPoint destination;
	private String destinationName;
	/**
	 * Must follow the dialog's item order, because onClick indexes it by the tapped position.
	 */
	private List<ResolveInfo> resolveInfos;

	MapAppChooser(final Activity activity, final GeoPoint destination,
			final String destinationName,
			final List<ResolveInfo> resolveInfos) {
		this.activity = activity;
		this.destination = destination;
		this.destinationName = destinationName;
		this.resolveInfos = resolveInfos;
	}

	// 百度坐标转换为国测局坐标，返回 "纬度,经度"
	private static String convertCoordinate(int lat_e6, int lon_e6) {
		double x_pi = 52.35987755982988;
		// Converts microdegrees to degrees, for example 39915000 becomes 39.915.
		double x = lon_e6 * 1.0 / 1e6;
		double y = lat_e6 * 1.0 / 1e6;
		double x_offsite = x - 0.0065;
		double y_offsite = y - 0.006;
		// The shifted point is turned into a radius and an angle, each nudged by a small sine or
		// cosine term of the other axis, and then projected back.
		double z = Math.sqrt(x_offsite * x_offsite + y_offsite * y_offsite)
				- 0.00002 * Math.sin(y_offsite * x_pi);
		double theta = Math.atan2(y_offsite, x_offsite) - 0.000003
				* Math.cos(x_offsite * x_pi);
		// The sine part is the latitude and the cosine part is the longitude, so the result reads
		// latitude first; launchAmap and the geo: branch both rely on that order.
		return ((z * Math.sin(theta)) - 0.0005) + "," + ((z * Math.cos(theta)) + 0.0006);
	}

	private static final void launchBaiduMap(Activity context,
			GeoPoint currentLocation, GeoPoint destination,
			String destinationName) {
		Intent in;
		try {
			String appname = context.getString(R.string.app_name);
			// Origin and destination go in as latitude,longitude degrees with no conversion, and
			// only the destination name is URI-encoded.
			String uri = "intent://map/direction?origin=name:我的位置|latlng:"
					+ (currentLocation.getLatitudeE6() * 1.0 / 1e6 + ","
							+ currentLocation.getLongitudeE6() * 1.0 / 1e6)
					+ "&destination=name:"
					+ Uri.encode(destinationName)
					+ "|latlng:"
					+ (destination.getLatitudeE6() * 1.0 / 1e6 + ","
							+ destination.getLongitudeE6() * 1.0 / 1e6)
					+ "&mode=driving&src=" + appname
					+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

			in = Intent.getIntent(uri);
			Log.i("百度地图导航", uri);

			ContactActions.startIntent(context, in);
		} catch (URISyntaxException e) {
			// A malformed URI is only printed, so the tap then launches nothing.
			e.printStackTrace();
		}
	}

	private static void launchGoogleMaps(GeoPoint currentLocation,
			GeoPoint destination, Activity context) {
		String dc = convertCoordinate(destination.getLatitudeE6(),
				destination.getLongitudeE6());
		String scl = convertCoordinate(currentLocation.getLatitudeE6(),
				currentLocation.getLongitudeE6());
		String uri = "http://ditu.google.cn/maps?" // 转向路线
				+ "saddr=" + scl
				+ "&daddr=" + dc +

				"&hl=zh&directionsmode=driving";
		Uri _uri = Uri.parse(uri);

		Intent mapsIntent = new Intent(Intent.ACTION_VIEW, _uri);
		mapsIntent.addFlags(0);
		// Naming the activity makes the intent explicit, so it opens that app directly instead of
		// letting a browser take the http URL.
		mapsIntent
				.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

		ContactActions.startIntent(context, mapsIntent);
	}

	private static void launchAmap(Activity context,
			GeoPoint currentLocation, GeoPoint destination,
			String destinationName) {
		String dc = convertCoordinate(destination.getLatitudeE6(),
				destination.getLongitudeE6());
		// The converted text is split back into numbers: index 0 is the latitude and index 1 is
		// the longitude.
		String[] dl = dc.split(",");
		double dlat = Double.parseDouble(dl[0]);// 目的地纬度
		double dlon = Double.parseDouble(dl[1]);// 目的地经度
		String scl = convertCoordinate(currentLocation.getLatitudeE6(),
				currentLocation.getLongitudeE6());

		String[] split = scl.split(",");
		Double start_lat = Double.valueOf(split[0]);
		Double start_lon = Double.valueOf(split[1]);

		Intent intent = new Intent();
		String packagename = "com.autonavi.minimap";
		// Uses the app's label from the package manager, whereas the Baidu route takes the
		// app_name string resource.
		String sourceApplication = context.getApplicationInfo()
				.loadLabel(context.getPackageManager()).toString();// 第三方调用应用名称
		String uri = "androidamap://route?sourceApplication=" + Uri.encode(sourceApplication) +
				"&slat=" + start_lat +
				"&slon=" + start_lon +
				"&sname=我的位置" +
				"&dlat=" + dlat +
				"&dlon=" + dlon +
				"&dname=" + Uri.encode(destinationName) +
				"&dev=0" +
				"&m=0&t=2&showType=0";
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		Log.i("高德地图导航", uri);
		intent.setData(Uri.parse(uri));
		// Limiting the package keeps the route URI from resolving to any other app.
		intent.setPackage(packagename);
		intent.addFlags(0);

		ContactActions.startIntent(context, intent);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ResolveInfo ri = resolveInfos.get(which);

		// Fetched on each tap, so the route starts from the latest position LocationHelper holds.
		currentLocation = LocationHelper.getInstance(activity).getGeoPoint();
		// An exact package-name match picks a dedicated format; any other package falls through to
		// the geo: branch.
		if (ri.activityInfo.packageName.equals("com.baidu.BaiduMap")) {
			// launch Baidu Map
			launchBaiduMap(activity, currentLocation, destination,
					destinationName);
		} else if (ri.activityInfo.packageName.equals("com.autonavi.minimap")) {
			launchAmap(activity, currentLocation, destination, destinationName);
		} else if (ri.activityInfo.packageName
				.equals("com.google.android.apps.maps")) {
			// launch Google Maps
			launchGoogleMaps(currentLocation, destination, activity);
		} else {
			// Create geo intent with the specific lat/lng and provider
			String dc = convertCoordinate(destination.getLatitudeE6(),
					destination.getLongitudeE6());
			// Yields, for example, geo:lat,lon?q=encoded-name, and setPackage below limits it to
			// the app the user tapped.
			Intent geoIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("geo:" + dc + "?q=" + Uri.encode(destinationName)));
			geoIntent.setPackage(ri.activityInfo.packageName);

			geoIntent.addFlags(0);

			ContactActions.startIntent(activity, geoIntent);
		}
	}

}
