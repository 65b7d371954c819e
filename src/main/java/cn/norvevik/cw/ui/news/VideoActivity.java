/*
 * Plays a video by loading the page at the "video_url" extra in a WebView with JavaScript, DOM
 * storage and an application cache enabled. The WebView is paused and resumed along with the
 * activity, and it is stopped and destroyed in onDestroy.
 */
package cn.norvevik.cw.ui.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

import java.io.File;

/**
 * Shows a video by loading its page from a url in a webview.
 * 
 */
public class VideoActivity extends BaseActivity {

	WebView webView;

	/**
	 * The app cache lives in a "video" folder under the image loader's cache directory and is
	 * capped at 10485760 bytes, which is 10 × 1024 × 1024, or 10 MiB.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(false);
		settings.setAllowFileAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLightTouchEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setDomStorageEnabled(true);

		// enable application cache
		settings.setAppCacheEnabled(true);
		// specify cache location
		settings.setAppCachePath(new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(this), "video").getPath());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// max size of the cache in bytes
		settings.setAppCacheMaxSize(10485760L);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	}

	private WebViewClient createWebViewClient() {
		return new VideoWebViewClient(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);

		webView = (WebView) findViewById(R.id.webview);
		configureWebSettings(webView.getSettings());
		webView.setWebViewClient(createWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());

		webView.loadUrl(getIntent().getStringExtra("video_url"));
	}

	/**
	 * The field is set to null after destroy, so a second pass here does nothing.
	 */
	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/**
	 * Forwarding onPause and onResume pauses and resumes the WebView's own processing along with
	 * the activity.
	 */
	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}
