/*
 * Builds the Sina OAuth2 authorize URL from app resources and loads it in the host's WebView.
 * WeiboOauthWebClient then handles page events, given the app key, secret and redirect URI. The
 * host must be an OauthActivity whose layout contains oauth_web, or the cast or the view lookup
 * fails.
 */
package cn.norvevik.cw.ui.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.norvevik.app.R;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboOauthFragment extends Fragment {

	WebView webView;
	OauthActivity activity;

	private final String platformName = "新浪微博";

	private static String authorizeUrl = "https://open.weibo.cn/oauth2/authorize";
	static String accessTokenUrl = "https://open.weibo.cn/oauth2/access_token?client_id=";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (OauthActivity) getActivity();

		com.sina.weibo.sdk.auth.WeiboParameters params = new com.sina.weibo.sdk.auth.WeiboParameters();

		final String clientId = activity.getResources().getString(R.string.sina_app_key);
		final String redirectUri = activity.getResources().getString(R.string.redirect_url);
		final String clientSecret = activity.getResources().getString(R.string.sina_app_key_sec);
		params.add("client_id", activity.getResources().getString(R.string.sina_app_key));
		// A "code" response type asks the server to return an authorization code on the redirect,
		// not a token.
		params.add("response_type", "code");
		params.add("redirect_uri", activity.getResources().getString(R.string.redirect_url));
		params.add("display", "mobile");

		WeiboAuthManager authManager = new WeiboAuthManager(activity);
		Oauth2AccessToken accessToken = authManager.readStoredToken();
		// The stored token is added only when one exists and its isSessionValid() check passes.
		if (accessToken != null && accessToken.isSessionValid()) {
			params.add("access_token", accessToken.getToken());
		}

		// Parameters are URL-encoded and appended as the query string.
		String url = authorizeUrl + "?" + com.sina.weibo.sdk.utils.Utility.encodeUrl(params);

		// Clears cookies for every WebView in the app, so the page cannot reuse an earlier login
		// session.
		CookieManager.getInstance().removeAllCookie();

		webView = (WebView) getActivity().findViewById(R.id.oauth_web);
		WebSettings webSettings = webView.getSettings();
		webView.setVerticalScrollBarEnabled(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(false);

		webView.loadUrl(url);

		// Receives the key, secret and redirect URI read above, which it needs for the later
		// redirect handling.
		webView.setWebViewClient(new WeiboOauthWebClient(this, clientId, clientSecret, redirectUri));
	}

}
