/*
 * Callback class that adds no members; construction only hands the context and WebView to
 * BaseCallback.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Net 接口回调
 */
public final class NetCallback extends BaseCallback {

	public NetCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
