/*
 * JS extension object that adds nothing to BaseCallback beyond its context and WebView
 * constructor.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Device 接口回调
 */
public final class DeviceCallback extends BaseCallback {

	public DeviceCallback(Context context, WebView webView) {
		super(context, webView);
	}

}
