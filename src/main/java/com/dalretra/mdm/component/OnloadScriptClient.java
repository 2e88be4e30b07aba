/*
 * WebView client for the extra top or bottom frame views that WebWindowManager.createWebView
 * builds. When a frame's page finishes loading, it calls the Onload function (named with
 * Constants.OBJECT_PREFIX) in the owning window's main WebView, not in the frame, and passes the
 * frame argument.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.DefaultWebViewClient;
import com.dalretra.mdm.util.WebViewUtil;

final class OnloadScriptClient extends DefaultWebViewClient {
    OnloadScriptClient(final WebWindowManager windowManager, Context context, final String callbackArg) {
        super(context);
        this.manager = windowManager;
        this.callbackArg = callbackArg;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // callbackArg is placed into the script unquoted, so a frame of "1" reaches the page as
        // the number 1.
        WebViewUtil.executeJS("javascript:window." + Constants.OBJECT_PREFIX
                + "Onload(" + callbackArg + ")", manager.webView);
    }
    
    final WebWindowManager manager;
    final String callbackArg;
}
