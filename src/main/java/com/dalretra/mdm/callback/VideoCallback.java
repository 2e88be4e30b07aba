/*
 * Callback class with nothing beyond BaseCallback; construction just forwards the context and
 * WebView.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Video 接口回调
 */
public final class VideoCallback extends BaseCallback {

	public VideoCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
