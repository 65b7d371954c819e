package cn.norvevik.cw.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.push.VersionService;
import cn.norvevik.cw.ui.community.ShopPrefs;
import cn.norvevik.cw.ui.more.MoreFragment;
import cn.norvevik.cw.ui.more.UpdateService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The screens' small helpers: number and date formats, dp to px, the soft keyboard, dialog width,
 * the shop change and the update prompt.
 */
public class PriceFormatter {

	public static String format(String pattern, double value) {
		return new DecimalFormat(pattern).format(value);
	}

	/** Epoch seconds in a SimpleDateFormat pattern. */
	public static String format(int seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
	}

	public static String formatDate(int seconds, boolean withTime) {
		return withTime ? formatDate(seconds * 1000L) : format(seconds, "yyyy-MM-dd");
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Hides the keyboard of the focused view, if any. */
	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			hideKeyboard(activity, focus);
		}
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Makes a dialog four fifths of the screen wide. */
	public static void adjustWindow(Activity activity, WindowManager.LayoutParams params) {
		params.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
	}

	/**
	 * Records a shop change for the service catalogue (ShopPrefs): call it before locationHelper
	 * stores the new shop, while it still holds the old one.
	 */
	public static void saveShop(Shop shop, Activity activity, LocationHelper locationHelper) {
		ShopPrefs prefs = ShopPrefs.getInstance(activity);
		prefs.setLastShopId(locationHelper.getShopId());
		prefs.setCurrentShopId(shop.id);
	}

	/**
	 * Offers a known newer version: "OK" downloads it with UpdateService, "cancel" asks again a
	 * day later. A check the user asked for (userCheck) ignores that delay and reports when there
	 * is nothing newer.
	 */
	public static void handleVersionResult(final Activity activity, final VersionService service, boolean userCheck) {
		if (!(userCheck ? service.hasNewerVersion() : service.needsUpgrade())) {
			if (userCheck) {
				Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		final MoreFragment.CWDialog dialog = new MoreFragment.CWDialog(activity);
		dialog.setTitle("发现新版本");
		dialog.setContent(service.getRemark());
		dialog.setPositiveListener(v -> {
			UpdateService.DownloadFile file = new UpdateService.DownloadFile();
			file.versionCode = service.getUpgradeVer();
			file.fileUrl = service.getUpgradeUrl();
			file.fileName = activity.getString(R.string.app_name);
			file.fileSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
			activity.startService(new Intent(activity, UpdateService.class).putExtra("df", file));
			dialog.dismiss();
		});
		dialog.setNegativeListener(v -> {
			service.setUpgradeClockTime(System.currentTimeMillis() + 24 * 3600 * 1000L);
			dialog.dismiss();
		});
		adjustWindow(activity, dialog.getWindow().getAttributes());
		dialog.show();
	}
}
