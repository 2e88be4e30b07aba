/*
 * Handles a tapped action-sheet item. It first reports the choice to the page through
 * cbActionSheet with 2 and the item index, then starts an ACTION_VIEW activity for the URL.
 * WebWindowManager.showActionSheet runs it on a new thread, and any exception is printed and then
 * dropped.
 */
package com.dalretra.mdm.component;

import android.content.Intent;
import android.net.Uri;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.WebViewUtil;

final class OpenUrlRunnable implements Runnable {
    final WebWindowManager window;
    final String url;
    final int buttonIndex;

    OpenUrlRunnable(final WebWindowManager window, final String url, final int buttonIndex) {
        this.window = window;
        this.url = url;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public void run() {
        try {
            WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "Window.cbActionSheet('', "
                    + 2 + ", '" + buttonIndex + "')", window.webView);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            window.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
