/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk.openapi; an outside
 * SDK that can't be had here): the "send a message" request and its answer.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    public static class Req extends BaseReq {

        /** A chat session with one friend. */
        public static final int WXSceneSession = 0;

        /** The friends' timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;

        public int scene;

        @Override
        boolean checkArgs() {
            return message != null && message.checkArgs();
        }
    }

    public static class Resp extends BaseResp {
    }
}
