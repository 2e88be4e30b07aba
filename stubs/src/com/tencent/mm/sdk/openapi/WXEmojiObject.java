/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk.openapi; an outside
 * SDK that can't be had here): an emoji given as its file data.
 */
package com.tencent.mm.sdk.openapi;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {

    public byte[] emojiData;

    @Override
    public boolean checkArgs() {
        return emojiData != null && emojiData.length > 0;
    }
}
