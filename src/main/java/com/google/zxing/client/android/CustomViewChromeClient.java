/*
 * Handles full-screen video and page-level requests for BrowserFragment's web view. It swaps the
 * fragment's WebView out of its parent for a custom view and back, asks the user about geolocation
 * with an OK/Cancel dialog, and grows storage quotas on demand. The state it keeps is
 * browser.customView together with the private callback, which is non-null while a custom view
 * shown by this client is on screen.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class CustomViewChromeClient extends WebChromeClient {

	final BrowserFragment browser;
	private CustomViewCallback customViewCallback = null;

	CustomViewChromeClient(BrowserFragment browserFragment) {
		browser = browserFragment;
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the estimated size whatever the current quota; an estimate of 5 MB yields a
		// 10 MB quota.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// 询问用户是否允许获取地理位置
		final String requestOrigin = origin;
		final GeolocationPermissions.Callback permissionCallback = callback;
		Activity context = browser.getActivity();
		// Without an attached activity no dialog can be built, so the request is denied at once.
		if (context == null) {
			permissionCallback.invoke(requestOrigin, false, false);
			return;
		}
		// The dialog shows only the requesting origin; OK allows, while Cancel or dismissing the
		// dialog denies, and the retain flag is false in every case so the choice is not
		// remembered.
		new AlertDialog.Builder(context)
				.setMessage(requestOrigin)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								permissionCallback.invoke(requestOrigin, true, false);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								permissionCallback.invoke(requestOrigin, false, false);
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						permissionCallback.invoke(requestOrigin, false, false);
					}
				})
				.show();
	}

	@Override
	public void onHideCustomView() {
		// Returns without effect when no custom view is showing, the usual case when
		// BrowserFragment.onPause calls it.
		if (browser.customView != null) {
			if (customViewCallback != null) {
				// WebView is told the full-screen view is gone before the views are swapped back.
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}
			// The web view goes back into whatever parent now holds the custom view, the reverse
			// of onShowCustomView.
			ViewGroup root = (ViewGroup) browser.customView.getParent();
			root.removeView(browser.customView);
			root.addView(browser.webView);
			browser.customView = null;
		}
	}

	@Override
	public void onReachedMaxAppCacheSize(long spaceNeeded,
			long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// Asks for twice the space needed; 3 MB needed yields a 6 MB quota.
		quotaUpdater.updateQuota(spaceNeeded * 2);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// A further request while a view is already showing is refused by hiding the new view at
		// once.
		if (customViewCallback != null) {
			callback.onCustomViewHidden();
		} else {
			// The custom view takes the web view's place in the same parent, which must be a
			// ViewGroup.
			ViewGroup root = (ViewGroup) browser.webView.getParent();
			root.removeView(browser.webView);
			root.addView(view);
			browser.customView = view;
			customViewCallback = callback;
			// Points the fragment's chromeClient at this instance, so onPause hides the view
			// through it.
			browser.chromeClient = this;
		}
	}
}
