/*
 * Callback class with no behaviour of its own; the single constructor forwards the context and
 * WebView to BaseCallback.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * TmbDateTime 接口回调
 */
public final class TmbDateTimeCallback extends BaseCallback {

	public TmbDateTimeCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
