/*
 * Positive button of the confirm dialog: it calls Window.cbConfirm on the window's current WebView
 * with 0 as the last argument, where the negative listener sends 1.
 */
package com.dalretra.mdm.component;

import android.content.DialogInterface;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.WebViewUtil;

final class ConfirmPositiveListener implements DialogInterface.OnClickListener {
	final TmbWindow window;

	ConfirmPositiveListener(
			final TmbWindow window) {
		this.window = window;
	}

	@Override
	public final void onClick(final DialogInterface di, final int i) {
		// Unlike the negative listener, this one does not call dismiss before answering the page.
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "Window.cbConfirm(0, 0, 0)", window.currentWebView);
	}
}
