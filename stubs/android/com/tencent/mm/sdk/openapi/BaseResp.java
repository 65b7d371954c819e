// Stand-in for the WeChat SDK's BaseResp (not served by any registry): the answer to a request,
// errCode 0 success, -2 cancelled, -4 denied.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
