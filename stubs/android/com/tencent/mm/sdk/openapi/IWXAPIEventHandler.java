// Stand-in for the WeChat SDK's IWXAPIEventHandler (not served by any registry): gets the
// requests and responses that IWXAPI.handleIntent reads from an intent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
