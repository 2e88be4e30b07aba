/*
 * Base for the JS extension objects: holds the context and, with the two-argument constructor, the
 * WebView it serves. The window methods are empty defaults that subclasses may override, and
 * getUrlQuery returns an empty string.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * JS扩展对象的基类，保存上下文及所在的WebView
 */
public class BaseCallback {

	protected Context context;

	/**
	 * Null when the one-argument constructor is used.
	 */
	protected WebView currentWebView;

	public BaseCallback(Context context) {
		this.context = context;
	}

	public BaseCallback(Context context, WebView webView) {
		this.context = context;
		this.currentWebView = webView;
	}

	public void bringToFront() {
	}

	public String getUrlQuery() {
		return "";
	}

	public void hiddenBounceView(String type) {
	}

	public void notifyBounceEvent(String type, String data) {
	}

	public void open(String wndName, String dataType, String data, String aniId, String width, String height,
			String flag, String animDuration) {
	}

	public void setBounce(String type) {
	}

	public void showBounceView(String type, String color, String flag) {
	}

	public void showSlibing(String type) {
	}
}
