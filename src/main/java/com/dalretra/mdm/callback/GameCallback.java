package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Game 接口回调
 */
public final class GameCallback extends BaseCallback {

    /**
     * Only passes the context and web view on to BaseCallback.
     */
    public GameCallback(Context context, WebView webView) {
        super(context, webView);
    }

}
