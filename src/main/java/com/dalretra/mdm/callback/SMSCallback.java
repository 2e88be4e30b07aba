/*
 * Callback class that adds no behaviour; its constructor just passes the context and WebView up.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * SMS 接口回调
 */
public final class SMSCallback extends BaseCallback {

	public SMSCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
