/*
 * Web view client that ties page loading to the browser activity. Page start shows the activity's
 * loading indicator, and page finish hides it. For pages on host cw.example, topBar is shown only
 * on the index page. Every link navigation is decided here rather than by the WebView.
 */
package cn.norvevik.cw.ui.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;

class HeadQuarterWebViewClient extends WebViewClient {

    final HeadQuarterLinkActivity activity;

    HeadQuarterWebViewClient(HeadQuarterLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideLoading();
        Log.e("WebView", url);
        try {
            URL u = new URL(url);
            // Pages on other hosts leave topBar as it was, and a malformed URL is only logged.
            if (u.getHost().equals("cw.example")) {
                if (url.startsWith("http://cw.example/index.html")) {
                    activity.topBar.setVisibility(View.VISIBLE);
                } else {
                    activity.topBar.setVisibility(View.GONE);
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showLoading();
        Log.e("WebView", "onPageStarted");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("WebView", "shouldOverrideUrlLoading");
        // Returns true for every URL. tel: links open the dialer, http and https links load in the
        // same web view, and any other scheme is dropped.
        if (url.startsWith("tel:")) {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri
                    .parse(url));
            activity.startActivity(phoneIntent);
        } else if(url.startsWith("http:") || url.startsWith("https:")) {
            activity.webView.loadUrl(url);
        }
        return true;
    }
}
