package cn.norvevik.cw.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

	/** Hands a download link from the web view to the system. */
	public static void startDownload(Activity activity, String url) {
		ContactActions.startIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
