/*
 * Keeps all per-window state in one object: name and animation settings, layout, main WebView, up
 * to two frame WebViews and a mutable popover list. Several getters are aliases over one field.
 * getWebView and getMainWebView return the same WebView, and getPopovers and getPages return the
 * same list instance, so changes made through either are seen by both. absoluteUrl, the layout and
 * the WebViews stay null until their setters run.
 */
package com.dalretra.mdm.model;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用窗口：名称、地址、动画参数，窗口的布局、主WebView、上下框架和弹出层
 */
public class WindowModel {

	private String name;
	private String url;
	private String absoluteUrl;
	private int animType;
	private int animSubType;
	private int windowFlag;
	private int animDuration;

	private WebView webView;
	private RelativeLayout layout;
	/**
	 * 第一个框架（"1"，顶部）
	 */
	private WebView firstWebView;
	/**
	 * 第二个框架（"2"，底部）
	 */
	private WebView secondWebView;
	/**
	 * Created eagerly and never replaced, so the getters never return null and callers may add or
	 * remove popovers directly.
	 */
	private List<PopoverVO> popovers = new ArrayList<PopoverVO>();

	public WindowModel(String name, String url, int animType, int animSubType,
			int windowFlag, int animDuration) {
		this.name = name;
		this.url = url;
		this.animType = animType;
		this.animSubType = animSubType;
		this.windowFlag = windowFlag;
		this.animDuration = animDuration;
	}

	public String getName() {
		return name;
	}

	public String getAbsoluteUrl() {
		return absoluteUrl;
	}

	public void setAbsoluteUrl(String absoluteUrl) {
		this.absoluteUrl = absoluteUrl;
	}

	public WebView getWebView() {
		return webView;
	}

	public WebView getMainWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	public void setFirstWebView(WebView firstWebView) {
		this.firstWebView = firstWebView;
	}

	public void setSecondWebView(WebView secondWebView) {
		this.secondWebView = secondWebView;
	}

	/**
	 * 顶部框架，即第一个框架
	 */
	public WebView getUpFrameWebView() {
		return firstWebView;
	}

	/**
	 * 底部框架，即第二个框架
	 */
	public WebView getDownFrameWebView() {
		return secondWebView;
	}

	public List<PopoverVO> getPopovers() {
		return popovers;
	}

	public List<PopoverVO> getPages() {
		return popovers;
	}
}
