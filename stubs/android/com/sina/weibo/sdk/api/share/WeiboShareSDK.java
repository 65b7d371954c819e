// Stand-in for the Sina Weibo SDK's WeiboShareSDK (not served by any registry). No Weibo client
// is installed: the API it creates says so, and the app runs its own web OAuth.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }
        };
    }
}
