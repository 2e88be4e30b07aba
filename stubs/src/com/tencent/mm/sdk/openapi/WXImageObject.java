/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk.openapi; an outside
 * SDK that can't be had here): an image given as data, a local file path or a URL.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public byte[] imageData;

    public String imagePath;

    public String imageUrl;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        this.imageData = out.toByteArray();
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    @Override
    public boolean checkArgs() {
        return (imageData != null && imageData.length > 0) || (imagePath != null && imagePath.length() > 0)
                || (imageUrl != null && imageUrl.length() > 0);
    }
}
