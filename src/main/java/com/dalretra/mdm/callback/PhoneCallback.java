/*
 * Callback class with nothing beyond BaseCallback; the constructor simply forwards the context and
 * WebView.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Phone 接口回调
 */
public final class PhoneCallback extends BaseCallback {

	public PhoneCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
