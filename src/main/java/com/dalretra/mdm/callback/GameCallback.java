/*
 * Callback class with no behaviour of its own; it only forwards the context and WebView to
 * BaseCallback.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Game 接口回调
 */
public final class GameCallback extends BaseCallback {

	public GameCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
