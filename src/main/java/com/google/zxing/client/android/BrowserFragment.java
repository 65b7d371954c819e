/*
 * Hosts a full-size WebView that loads the "url" argument and reports its page progress to the
 * host DecodeActivity. onCreate reads the URL and activity, onCreateView builds and configures the
 * view, and onActivityCreated creates a screen wake lock and starts loading. onResume and onPause
 * then acquire and release that lock and resume or pause the view and its timers.
 * BrowserWebViewClient and CustomViewChromeClient work through the webView, customView and
 * activity fields to relay page events and swap full-screen views in and out.
 */
package com.google.zxing.client.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BrowserFragment extends Fragment {

	/**
	 * The full-screen view the chrome client has put in the web view's place, or null while the
	 * web view itself is shown.
	 */
	View customView = null;
	/**
	 * Set in onCreate; the web view client reports page events to it and the settings use it as
	 * the context for cache paths.
	 */
	DecodeActivity activity;

	// Web view settings
	@SuppressLint("SetJavaScriptEnabled")
	private void configureSettings(WebSettings settings) {
		// Reads the activity field for cache paths, so it must run after onCreate; onCreateView
		// calls it at that point.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(false);
		settings.setAllowFileAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLightTouchEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		// The app cache lives in a "video" subfolder of the image loader's cache directory.
		settings.setAppCachePath(new File(StorageUtils.getCacheDirectory(activity), "video").getPath());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 10 * 1024 * 1024 = 10,485,760 bytes as the starting cap; the chrome client raises the
		// quota when it is reached.
		settings.setAppCacheMaxSize(10 * 1024 * 1024);
		settings.setRenderPriority(RenderPriority.HIGH);

		settings.setGeolocationEnabled(true);
		// The geolocation database directory is created if missing so the path handed to WebView
		// exists.
		File file = new File(StorageUtils.getCacheDirectory(activity), "locationDB");
		if (!file.exists()) {
			file.mkdir();
		}
		settings.setGeolocationDatabasePath(file.getAbsolutePath());
	}

	// web view
	WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built in code rather than inflated, filling its parent; the clients are attached here,
		// before onActivityCreated starts the load.
		webView = new WebView(getActivity());

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		configureSettings(webView.getSettings());

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(new BrowserDownloadListener(this));
		return webView;
	}

	private String url;
	private WakeLock wakeLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The arguments must hold a "url" string; a fragment created without an arguments bundle
		// fails here.
		url = args.getString("url");
		// The cast requires the host activity to be a DecodeActivity.
		activity = ((DecodeActivity) getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PowerManager pm = (PowerManager) getActivity().getSystemService(
				getActivity().POWER_SERVICE);
		// A full wake lock keeps the screen bright while held; it is acquired in onResume and
		// released in onPause, which come after this call.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		webView.loadUrl(url);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			wakeLock.acquire();
			try {
				// WebView.onResume is looked up by name at run time; if it is not found, the
				// exception is printed and the timers still resume.
				Method onPaused = webView.getClass().getMethod("onResume");
				onPaused.invoke(webView, (Object[]) null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			// resumeTimers acts on every WebView in the process, undoing the pauseTimers call made
			// in onPause.
			webView.resumeTimers();
		}
	}

	@Override
	public void onPause() {

		if (webView != null) {
			try {
				Method onPaused = webView.getClass().getMethod("onPause");
				onPaused.invoke(webView, (Object[]) null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

			// Any full-screen custom view is removed first, so the web view is back in its parent
			// while the fragment is paused.
			chromeClient.onHideCustomView();
			wakeLock.release();
			webView.pauseTimers();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Loading is stopped before the web view is destroyed, ahead of the fragment's own
			// teardown.
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Both clients are created at construction with this fragment; onShowCustomView also assigns
	 * chromeClient, which onPause uses to hide the custom view.
	 */
	private WebViewClient webViewClient = new BrowserWebViewClient(this);
	WebChromeClient chromeClient = new CustomViewChromeClient(this);

}
