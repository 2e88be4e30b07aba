/*
 * Callback class that adds nothing to BaseCallback; its only constructor passes the context and
 * WebView straight up.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * ThirdDimension 接口回调
 */
public final class ThirdDimensionCallback extends BaseCallback {

	public ThirdDimensionCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
