// Stand-in for the WeChat SDK's BaseReq (not served by any registry): a request with its type
// (2 send a message, 3 WeChat asks for a message, 4 WeChat shows a message) and transaction.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
