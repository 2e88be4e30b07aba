/*
 * Callback class with no members of its own; construction forwards the context and WebView to
 * BaseCallback.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Shake 接口回调
 */
public final class ShakeCallback extends BaseCallback {

	public ShakeCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
