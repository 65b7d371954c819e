/*
 * Watches the Tencent login WebView. Each page start shows the host activity's loading view and
 * each page finish hides it. Any URL containing access_token is passed to the fragment's
 * handleAuthRedirect until tokenReceived is set.
 */
package cn.norvevik.cw.ui.share;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TencentOauthWebClient extends WebViewClient {

    final TencentOauthFragment fragment;

    TencentOauthWebClient(TencentOauthFragment fragment) {
        this.fragment = fragment;
    }

    //完成加载页面
    @Override
    public void onPageFinished(WebView view, String url) {
        if(url.indexOf("access_token")!=-1 && !fragment.tokenReceived){
        	fragment.handleAuthRedirect(url);
        }
        fragment.activity.hideLoading();
    }

    //页面加载开始
    @Override
    public void onPageStarted(WebView view, String url,Bitmap favicon){
        fragment.activity.showLoading();
        super.onPageStarted(view, url,favicon);


    }

    //处理SSL证书错误标识
    @Override
    public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error){
        // Cancels the load on every SSL certificate error instead of proceeding.
        handler.cancel();
    }



    //覆盖shouldOverrideUrlLoading方法
    @Override
    public boolean shouldOverrideUrlLoading(WebView view,String url){
        // Checked here and in onPageFinished; tokenReceived stops the second path from repeating
        // the result.
        if(url.indexOf("access_token")!=-1 && !fragment.tokenReceived){
        	fragment.handleAuthRedirect(url);
        }
        return super.shouldOverrideUrlLoading(view,url);
    }
}
