// Stand-in for the WeChat SDK's IWXAPI (old com.tencent.mm.sdk.openapi; not served by any
// registry). WXAPIFactory creates it; see there for what the stand-in does.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);

    boolean sendResp(BaseResp resp);
}
