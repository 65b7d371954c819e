// Stand-in for the WeChat SDK's SendMessageToWX (not served by any registry): the app's request
// to share a message to a chat (scene 0) or to Moments (scene 1).
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
