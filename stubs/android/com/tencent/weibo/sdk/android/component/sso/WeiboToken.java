// Stand-in for the Tencent Weibo SSO SDK's WeiboToken (not served by any registry): the token a
// Tencent Weibo client hands back on onAuthPassed (expiresIn in seconds).
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
    public String accessToken;
    public long expiresIn;
    public String openID;
    public String omasKey;
}
