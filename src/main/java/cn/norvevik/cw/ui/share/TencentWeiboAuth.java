/*
 * Implements ShareProvider for Tencent, keeping every credential in the "tencent_weibo"
 * preferences. authorize registers a TencentAuthCallback with the SDK's AuthHelper and starts SSO.
 * If that callback falls back, it calls startOauthActivity, which launches OauthActivity with
 * request code 4222. The host activity must then forward its result to onActivityResult, which
 * copies the returned extras into the preferences. Posting goes through QqWeiboPoster along with
 * the current location.
 */
package cn.norvevik.cw.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;

import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Set;

/**
 * 腾讯微博分享
 *
 */
public class TencentWeiboAuth implements ShareProvider {

	Context context;

	/**
	 * Holds every credential key. TencentAuthCallback and onActivityResult write it, isAuthorized
	 * and getUserName read it, and logout wipes it.
	 */
	SharedPreferences prefs;
	/**
	 * Set by authorize and read by onActivityResult. Until authorize runs it is null, so results
	 * are still saved to prefs but nobody is notified.
	 */
	ShareCallback callback;

	long appId;
	String appSecret;

	// 发微博的hepler
	QqWeiboPoster authHelper;

	public TencentWeiboAuth(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("tencent_weibo", Context.MODE_APPEND);
		// Long.valueOf throws NumberFormatException if this resource is not a decimal number.
		appId = Long.valueOf(context.getResources().getString(R.string.tencent_app_key));
		appSecret = context.getResources().getString(R.string.tencent_app_key_sec);

		authHelper = new QqWeiboPoster(context, prefs);
	}

	void startOauthActivity() {
		Intent intent = new Intent(context, OauthActivity.class);
		intent.putExtra("type", "tencent");
		intent.putExtra("title", context.getResources().getString(R.string.tencent_weibo));
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 4222);
			((Activity) context).overridePendingTransition(0, 0);
		} else {
			// A plain Context gets no result back, so onActivityResult never sees request code
			// 4222 from this launch.
			context.startActivity(intent);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 4222) {
			// Only OK and CANCELED are handled, and any other result code leaves the callback
			// uncalled.
			if (resultCode == Activity.RESULT_OK) {
				// Each extra is copied as a string under its own key, so the keys saved depend on
				// what OauthActivity returns.
				Set<String> keys = data.getExtras().keySet();
				SharedPreferences.Editor editor = prefs.edit();

				for (String key : keys) {
					editor.putString(key, data.getStringExtra(key));
				}
				editor.commit();

				if (callback != null) {
					callback.onSuccess();
				}

			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (callback != null) {
					callback.onFailure(context.getResources().getString(R.string.oauth_cancel));
				}
			}
		}
	}

	@Override
	public void authorize(ShareCallback callback) {
		this.callback = callback;
		// 用参数构造OAuth对象，进行授权过程
		AuthHelper.register(context.getApplicationContext(), appId, appSecret, new TencentAuthCallback(this, callback));
		// Registration must come first, so that the SDK has the listener that will receive this
		// auth attempt's outcome.
		AuthHelper.auth(context, "");
	}

	@Override
	public void share(String text, ShareCallback callback) {
		double latitude=LocationHelper.getInstance(context).getLatitude();
		double longitude=LocationHelper.getInstance(context).getLongitude();
		authHelper.publishStatus(text,latitude,longitude, callback);
	}

	@Override
	public void sharePicture(String text, String picPath, ShareCallback callback) {
		double latitude=LocationHelper.getInstance(context).getLatitude();
		double longitude=LocationHelper.getInstance(context).getLongitude();
		try {
			authHelper.publishPicture(new FileInputStream(picPath), text, latitude, longitude,callback);
		} catch (FileNotFoundException e) {
			// If the picture path cannot be opened, the same callback receives a text-only post
			// instead.
			share(text, callback);
		}
	}

	@Override
	public boolean isAuthorized() {
		String token = prefs.getString("ACCESS_TOKEN", "");
		String authTime=prefs.getString("AUTHORIZETIME","");
		String expireTime=prefs.getString("EXPIRES_IN","");
		
		long now=System.currentTimeMillis()/1000;
		boolean isExpired=false;
		// Example: with auth time 1000, expiry 3600 and now 5000, 4600 < 5000, so the token counts
		// as expired. If either value is missing, expiry is skipped and only the token decides.
		if(!TextUtils.isEmpty(expireTime)&&!TextUtils.isEmpty(authTime)){
			isExpired=Long.valueOf(authTime)+Long.valueOf(expireTime)<now;
		}
		
		return !TextUtils.isEmpty(token)&&!isExpired;
	}

	@Override
	public void logout() {
		// Clears every key, so getUserName then returns an empty string and isAuthorized returns
		// false.
		prefs.edit().clear().commit();
	}

	@Override
	public String getUserName() {
		return prefs.getString("NAME", "");
	}
}
