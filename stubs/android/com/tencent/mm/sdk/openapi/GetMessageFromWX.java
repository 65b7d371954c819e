// Stand-in for the WeChat SDK's GetMessageFromWX (not served by any registry): WeChat's request
// for a message from the app (type 3) and the app's answer.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class GetMessageFromWX {

    private GetMessageFromWX() {
    }

    public static class Req extends BaseReq {

        /** Reads the request from the extras of the intent that reached the entry activity. */
        public Req(Bundle extras) {
            transaction = extras.getString(WXAPIFactory.EXTRA_TRANSACTION);
        }

        @Override
        public int getType() {
            return 3;
        }
    }

    public static class Resp extends BaseResp {
        public WXMediaMessage message;
    }
}
