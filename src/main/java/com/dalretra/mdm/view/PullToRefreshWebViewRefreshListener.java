/*
 * Refresh listener that PullToRefreshWebView registers on itself. When a pull completes, it runs a
 * script in the owner's WebView that calls Window.onBounceStateChange, but only if the owner's
 * notify flags allow that direction.
 */
package com.dalretra.mdm.view;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.WebViewUtil;

final class PullToRefreshWebViewRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final PullToRefreshWebView owner;
	
	PullToRefreshWebViewRefreshListener(PullToRefreshWebView pullToRefreshWebView) {
		this.owner = pullToRefreshWebView;
	}

	@Override
	public final void onPullDownRefresh() {
		// Both the master isAllowNotify flag and the down flag must be set, or the pull is
		// silently ignored.
		if (owner.isAllowNotify && owner.isAllowNotifyDown) {
			// The first argument is 0 for pull-down and 1 for pull-up, and the second argument is
			// 2 in both.
			WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "Window.onBounceStateChange(0, 2)", owner.refreshableView);
		}
	}

	@Override
	public final void onPullUpRefresh() {
		if (owner.isAllowNotify && owner.isAllowNotifyUp) {
			WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "Window.onBounceStateChange(1, 2)", owner.refreshableView);
		}
	}

}
