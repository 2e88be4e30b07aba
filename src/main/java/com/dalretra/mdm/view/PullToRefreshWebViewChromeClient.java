/*
 * WebView chrome client installed by PullToRefreshWebView. It keeps its owner and turns load
 * progress updates into no-ops.
 */
package com.dalretra.mdm.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PullToRefreshWebViewChromeClient extends WebChromeClient {

	final PullToRefreshWebView owner;
	
	PullToRefreshWebViewChromeClient(PullToRefreshWebView pullToRefreshWebView) {
		this.owner = pullToRefreshWebView;
	}

	/**
	 * The method is final, so a subclass cannot bring progress handling back.
	 */
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// 忽略加载进度变化
	}
	
}
