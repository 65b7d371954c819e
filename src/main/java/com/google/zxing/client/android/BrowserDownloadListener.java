/*
 * Hands every download the web view starts to AppUtils.startDownload with the fragment's current
 * activity and only the URL; user agent, disposition, MIME type and length are ignored.
 */
package com.google.zxing.client.android;

import android.webkit.DownloadListener;

import cn.norvevik.cw.util.AppUtils;

class BrowserDownloadListener implements DownloadListener {

	final BrowserFragment browser;

	BrowserDownloadListener(BrowserFragment browserFragment) {
		browser = browserFragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		AppUtils.startDownload(browser.getActivity(), url);
	}
}
