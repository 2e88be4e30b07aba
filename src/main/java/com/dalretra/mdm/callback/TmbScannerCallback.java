/*
 * Callback class that adds no members; its constructor only hands the context and WebView to the
 * BaseCallback constructor.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * TmbScanner 接口回调
 */
public final class TmbScannerCallback extends BaseCallback {

	public TmbScannerCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
