// Stand-in for the Sina Weibo SDK's IWeiboShareAPI (not served by any registry): WeiboShareSDK
// creates it.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();
}
