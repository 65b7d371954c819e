package cn.norvevik.cw.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * Phone and map actions: the dialer, a map search for an address, and the choice of a map app to
 * navigate to a point (MapAppChooser starts the chosen one).
 */
public class ContactActions {

	/** Opens the dialer with the number; the user places the call. */
	public static void call(Activity activity, String tel) {
		startIntent(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	public static void callPhone(Activity activity, String tel) {
		call(activity, tel);
	}

	public static void dial(Activity activity, String tel) {
		call(activity, tel);
	}

	public static void showLocation(Activity activity, String address) {
		startIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
	}

	/**
	 * Lists the installed apps that open geo: links; the chosen one navigates to the point. With
	 * none installed, the plain geo: link is tried.
	 */
	public static void navigate(Activity activity, GeoPoint point, String name) {
		Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point.getLatitudeE6() / 1e6 + ","
				+ point.getLongitudeE6() / 1e6 + "?q=" + Uri.encode(name)));
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(geo, 0);
		if (apps.isEmpty()) {
			startIntent(activity, geo);
			return;
		}
		CharSequence[] labels = new CharSequence[apps.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = apps.get(i).loadLabel(pm);
		}
		new AlertDialog.Builder(activity).setTitle(name)
				.setItems(labels, new MapAppChooser(activity, point, name, apps)).show();
	}

	public static void openMap(Activity activity, GeoPoint point, String name) {
		navigate(activity, point, name);
	}

	public static void showOnMap(Activity activity, GeoPoint point, String name) {
		navigate(activity, point, name);
	}

	/** Starts the intent; a missing handler is only logged. */
	public static void startIntent(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("ContactActions", "No app for " + intent);
		}
	}
}
