package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Video 接口回调
 */
public final class VideoCallback extends BaseCallback {

    /**
     * Only passes the context and web view on to BaseCallback.
     */
    public VideoCallback(Context context, WebView webView) {
        super(context, webView);
    }

}
