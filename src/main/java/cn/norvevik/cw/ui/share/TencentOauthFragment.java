/*
 * Shows the Tencent Weibo token-grant login in a WebView and turns the token carried back in the
 * redirect URL into an activity result. onActivityCreated builds the authorize URL from the app
 * key, redirect URL and a random state, then loads it. TencentOauthWebClient watches the URLs and
 * calls handleAuthRedirect, which sets RESULT_OK with the values and finishes the host
 * OauthActivity. tokenReceived is shared with the client so later redirects are ignored.
 */
package cn.norvevik.cw.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.security.SecureRandom;

import cn.norvevik.app.R;

/**
 * 腾讯微博授权窗口
 * 
 *
 */
public class TencentOauthFragment extends Fragment{
    WebView webView;
    String authUrl;
    OauthActivity activity;
    private String redirectUrl=null;
    private String appKey=null;
    //标记token是否已接收
	boolean tokenReceived = false;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (OauthActivity)getActivity();
        appKey = activity.getResources().getString(R.string.tencent_app_key);
        redirectUrl = activity.getResources().getString(R.string.tencent_redirect_url);
        // nextInt(MAX_VALUE - 111) yields 0 to MAX_VALUE - 112, so adding 111 keeps state between
        // 111 and 2147483646 without overflow.
        int state = new SecureRandom().nextInt(Integer.MAX_VALUE - 111) + 111;
        authUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="
                + appKey+ "&response_type=token&redirect_uri=" + redirectUrl + "&" +"state="+state;
        webView = (WebView)getActivity().findViewById(R.id.oauth_web);
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webView.loadUrl(authUrl);
        //设置web视图客户端
        webView.setWebViewClient(new TencentOauthWebClient(this));
    }

	/**
	 * Reads the pairs after '#' by position, not by name: 0 to 4 give the token, expiry, open id,
	 * open key and refresh token, 6 gives the name, and 5 is skipped. For example '#k=abc&...'
	 * makes access_token 'abc'. Fewer than seven pairs, or a pair without a value, throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void handleAuthRedirect(String url) {
		String[] items = url.split("#")[1].split("&");
		String access_token = items[0].split("=")[1];
		String expires_in = items[1].split("=")[1];
		String open_id = items[2].split("=")[1];
		String open_key = items[3].split("=")[1];
		String refresh_token = items[4].split("=")[1];
		String app_name = items[6].split("=")[1];
		if (access_token != null && !"".equals(access_token)) {
			Intent i = new Intent();
			i.putExtra("ACCESS_TOKEN", access_token);
			i.putExtra("EXPIRES_IN", expires_in);
			i.putExtra("OPEN_ID", open_id);
			i.putExtra("OPEN_KEY", open_key);
			i.putExtra("REFRESH_TOKEN", refresh_token);
			i.putExtra("NAME", app_name);
			i.putExtra("CLIENT_ID", appKey);
			// Seconds since the epoch, truncated; for example 1500 ms becomes 1.
			i.putExtra("AUTHORIZETIME",
					String.valueOf(System.currentTimeMillis() / 1000l));
			getActivity().setResult(Activity.RESULT_OK, i);
			getActivity().finish();
			// Set only after a non-empty token has produced a result, so the web client skips any
			// further URL carrying access_token.
			tokenReceived = true;
		}
	}
}
