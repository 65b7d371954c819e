package cn.norvevik.cw.ui.share;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * Receives the SDK's authorization outcomes. Two of them open the OAuth activity, one reports
 * failure, and one stores the token.
 */
class TencentAuthCallback implements com.tencent.c.a.a.a.a.c {
	final TencentWeiboAuth owner;
	private final ShareCallback callback;

	TencentAuthCallback(TencentWeiboAuth owner, ShareCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void a() {
		owner.startOauthActivity();
	}

	@Override
	public void a(int errorCode, String errorMsg) {
		// Callback is not null-checked here, unlike in TencentWeiboAuth.
		callback.onFailure(errorMsg);
	}

	@Override
	public void a(String name, com.tencent.c.a.a.a.a.d authResult) {
		Log.i("腾讯微博", "授权成功...");
		SharedPreferences.Editor editor = owner.prefs.edit();
		editor.putString("ACCESS_TOKEN", authResult.a);
		// Treated as seconds, because isAuthorized adds it to AUTHORIZETIME.
		editor.putString("EXPIRES_IN", String.valueOf(authResult.b));
		editor.putString("OPEN_ID", authResult.d);
		editor.putString("OPEN_KEY", authResult.f);
		editor.putString("NAME", name);
		editor.putString("CLIENT_ID", String.valueOf(owner.appId));
		// Stored in seconds to match the seconds-based check in isAuthorized.
		editor.putString("AUTHORIZETIME", String.valueOf(System.currentTimeMillis()/1000));
		editor.commit();
		callback.onSuccess();
	}

	@Override
	public void b() {
		owner.startOauthActivity();
	}

}
