package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Email 接口回调
 */
public final class EmailCallback extends BaseCallback {

    /**
     * Only passes the context and web view on to BaseCallback.
     */
    public EmailCallback(Context context, WebView webView) {
        super(context, webView);
    }

}
