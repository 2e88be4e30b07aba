/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk.openapi; an outside
 * SDK that can't be had here): a message with one media object and an optional thumbnail.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    /** WeChat refuses a thumbnail larger than this. */
    static final int THUMB_LENGTH_LIMIT = 32 * 1024;

    public interface IMediaObject {
        boolean checkArgs();
    }

    public IMediaObject mediaObject;

    public String title;

    public String description;

    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs()
                && (thumbData == null || thumbData.length <= THUMB_LENGTH_LIMIT);
    }
}
