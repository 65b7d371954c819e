// Stand-in for the Sina Weibo SDK's SsoHandler (not served by any registry). Sign-in through a
// Weibo client is not rebuilt and no client is ever installed (WeiboShareSDK), so authorize
// reports that as a WeiboException and no result ever comes back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, WeiboAuth auth) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("no Weibo client installed"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
