/*
 * Relays page start and finish events from the fragment's web view to its DecodeActivity, skipping
 * them while no activity is set, and keeps link navigation inside the same web view.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {

	final BrowserFragment browser;

	BrowserWebViewClient(BrowserFragment browserFragment) {
		browser = browserFragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (browser.activity != null) {
			browser.activity.onPageLoadFinished();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (browser.activity != null) {
			browser.activity.onPageLoadStarted();
		}

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true tells WebView the host has handled it, so the
		// page opens in this view and is not handed to another app.
		browser.webView.loadUrl(url);
		return true;
	}
}
