package com.dalretra.mdm.component;

import android.content.DialogInterface;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.WebViewUtil;

final class TmbWindow$7 implements DialogInterface.OnClickListener {
	final TmbWindow window;

	TmbWindow$7(
			final TmbWindow window) {
		this.window = window;
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int i) {
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "Window.cbConfirm(0, 0, 0)", window.currentWebView);
	}
}
