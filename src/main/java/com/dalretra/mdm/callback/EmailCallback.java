/*
 * Callback class that adds nothing to BaseCallback; its constructor only passes the context and
 * WebView up.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Email 接口回调
 */
public final class EmailCallback extends BaseCallback {

	public EmailCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
