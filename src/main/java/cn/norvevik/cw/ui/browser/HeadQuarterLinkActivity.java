/*
 * Full-screen web view screen that loads the URL passed in the intent extra url. Page events go to
 * a HeadQuarterWebViewClient, which drives the loading indicator and topBar. Clicks on the back
 * view go to a BackButtonListener, which calls finish. The back key walks the page history before
 * leaving, and finish can open MainActivity when the starting intent asks for it.
 */
package cn.norvevik.cw.ui.browser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.MainActivity;

public class HeadQuarterLinkActivity extends BaseActivity {

    View.OnClickListener backListener = new BackButtonListener(this);

    WebSettings webSettings;

    WebViewClient webViewClient = new HeadQuarterWebViewClient(this);

    WebView webView;

    RelativeLayout topBar;

    /**
     * Called once from onCreate, before the client is set and the URL loaded. The wide viewport
     * and built-in zoom controls let users pinch-zoom pages.
     */
    @SuppressLint({ "SetJavaScriptEnabled"})
    public void configureWebSettings(WebSettings webSettings) {
        // support zoom
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // scale
        webSettings.setUseWideViewPort(true);
    }

    @Override
    public void finish() {
        Intent data = getIntent();
        // The extra back_to_main defaults to false, so MainActivity is started before this screen
        // closes only when the caller set it to true.
        if (data.getBooleanExtra("back_to_main", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. Only at the first page does it fall through
        // to the default handling, which closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headquarter_link);

        webView = (WebView) findViewById(R.id.webView);

        // configure WebSettings
        webSettings = webView.getSettings();
        configureWebSettings(webSettings);

        webView.setWebViewClient(webViewClient);

        Intent data = getIntent();
        if (data != null) {
            String url = data.getStringExtra("url");
            // Without a non-empty url extra nothing is loaded and the web view stays blank.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }

        // The web view client reads this field to show or hide the bar when a page finishes.
        topBar = (RelativeLayout) findViewById(R.id.top_bar);

        findViewById(R.id.back).setOnClickListener(backListener);
    }

    @Override
    protected void onDestroy() {
        // Guarded because webView is only assigned in onCreate. Loading is stopped and the view
        // hidden before destroy() releases it.
        if (webView != null) {
            webView.stopLoading();
            webSettings.setBuiltInZoomControls(false);
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
        super.onDestroy();
    }

}
