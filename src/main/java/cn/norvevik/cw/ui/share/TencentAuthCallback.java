/*
 * Receives the Tencent SDK's authorization outcome for TencentWeiboAuth. When the client app is
 * missing or its version does not match, it falls back to the in-app OauthActivity. On success it
 * stores the token fields in the owner's preferences before notifying the ShareCallback.
 */
package cn.norvevik.cw.ui.share;

import android.content.SharedPreferences;
import android.util.Log;

class TencentAuthCallback implements com.tencent.weibo.sdk.android.component.sso.OnAuthListener {
	final TencentWeiboAuth owner;
	private final ShareCallback callback;

	TencentAuthCallback(TencentWeiboAuth owner, ShareCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onWeiBoNotInstalled() {
		owner.startOauthActivity();
	}

	@Override
	public void onAuthFail(int errorCode, String errorMsg) {
		callback.onFailure(errorMsg);
	}

	@Override
	public void onAuthPassed(String name, com.tencent.weibo.sdk.android.component.sso.WeiboToken authResult) {
		Log.i("腾讯微博", "授权成功...");
		SharedPreferences.Editor editor = owner.prefs.edit();
		editor.putString("ACCESS_TOKEN", authResult.accessToken);
		editor.putString("EXPIRES_IN", String.valueOf(authResult.expiresIn));
		editor.putString("OPEN_ID", authResult.openID);
		editor.putString("OPEN_KEY", authResult.omasKey);
		editor.putString("NAME", name);
		editor.putString("CLIENT_ID", String.valueOf(owner.appId));
		// Stored in seconds to match the clock that isAuthorized compares against, where
		// EXPIRES_IN is added to this value.
		editor.putString("AUTHORIZETIME", String.valueOf(System.currentTimeMillis()/1000));
		// commit writes synchronously, so the stored values are in place when onSuccess runs.
		editor.commit();
		callback.onSuccess();
	}

	@Override
	public void onWeiboVersionMisMatch() {
		owner.startOauthActivity();
	}

}
