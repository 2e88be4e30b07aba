/*
 * Adds nothing to BaseCallback; its one constructor passes the context and WebView straight on.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.callback.BaseCallback;

/**
 * WebView 接口回调
 */
public final class WebViewCallback extends BaseCallback {

    public WebViewCallback(Context context, WebView webView) {
        super(context, webView);
    }

}
