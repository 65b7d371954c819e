/*
 * Shows the activity's loading indicator while the WebView loads a page and hides it when the page
 * finishes. Each callback runs the default WebViewClient handling first.
 */
package cn.norvevik.cw.ui.news;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class VideoWebViewClient extends WebViewClient {
	final VideoActivity activity;
	
	VideoWebViewClient(VideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideLoading();

    }

	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoading();
    }
}
