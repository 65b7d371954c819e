// Stand-in for the Tencent Weibo SSO SDK's OnAuthListener (not served by any registry): the
// outcomes of AuthHelper.auth.
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {
    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();

    void onAuthFail(int errorCode, String errorMessage);

    void onAuthPassed(String name, WeiboToken token);
}
