// Stand-in for the Sina Weibo SDK's WeiboAuth (not served by any registry): the app key,
// redirect URL and scope of a Weibo sign-in. The sign-in service is not rebuilt.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
