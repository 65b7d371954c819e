/*
 * Drives the Sina Weibo web login in WeiboOauthFragment's WebView, showing the host activity's
 * loading view on page start and hiding it on finish. When the redirect address loads with a code,
 * a TokenRequestTask thread trades the code for a token. sms: links go to a messaging activity
 * instead of the WebView.
 */
package cn.norvevik.cw.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WeiboOauthWebClient extends WebViewClient
{	
	private final String clientId;
	private final String clientSecret;
	private final String redirectUri;
	
	final WeiboOauthFragment owner;
	
	WeiboOauthWebClient(WeiboOauthFragment context,String clientId, String clientSecret, String redirectUri)
	{
		this.owner = context;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.redirectUri = redirectUri;
	}
	
	@Override
	public void onPageFinished(WebView v, String url)
	{
		Log.d("新浪微博", "onPageFinished URL: " + url);
		owner.activity.hideLoading();
		super.onPageFinished(v, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		owner.activity.showLoading();
		if (url.contains("http://callback.example/?"))
		{
			// urlParts[1] is the text after the first code= and before any second one; for
			// example, a URL ending in ?code=abc gives abc. Without code= there is one part and
			// nothing is requested.
			String urlParts[] = url.split("code=");
			if (urlParts.length > 1)
			{
				String accessTokenUrl = WeiboOauthFragment.accessTokenUrl + clientId + "&client_secret=" + clientSecret + "&grant_type=authorization_code" + "&redirect_uri=" + redirectUri + "&code=" + urlParts[1];
				// The token request does blocking network I/O, so it runs on its own thread rather
				// than the UI thread that calls these methods.
				new Thread(new TokenRequestTask(this, accessTokenUrl)).start();
			}
		}
	}

	//处理接收http错误
	@Override
	public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);

	}

	//处理SSL证书错误标识
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error)
	{
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Log.d("新浪微博", "Redirect URL: " + url);
		boolean result = false;
		// 处理短信协议
		if (url.startsWith("sms:"))
		{
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("address", url.replace("sms:", ""));
			sendIntent.setType("vnd.android-dir/mms-sms");
			owner.webView.getContext().startActivity(sendIntent);
			result=true;

		}
		else
		{
			result = super.shouldOverrideUrlLoading(view, url);
		}

		return result;
	}
}
