// Stand-in for the Tencent Weibo SSO SDK's AuthHelper (not served by any registry). Sign-in
// through a Tencent Weibo client is not rebuilt: there is no client, so auth() reports
// onWeiBoNotInstalled to the registered listener (the app then runs its own web OAuth).
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
    private static OnAuthListener listener;

    private AuthHelper() {
    }

    public static void register(Context context, long appId, String appSecret,
            OnAuthListener authListener) {
        listener = authListener;
    }

    public static boolean auth(Context context, String extra) {
        if (listener != null) {
            listener.onWeiBoNotInstalled();
        }
        return false;
    }
}
