/*
 * Describes one popover, with its content source, bounds and opacity, plus the live views it is
 * shown in. The WebView and PullToRefreshWebView fields are transient, so a serialized copy
 * carries only the description and comes back with both views null.
 */
package com.dalretra.mdm.model;

import android.webkit.WebView;

import com.dalretra.mdm.view.PullToRefreshWebView;

import java.io.Serializable;

/**
 * 弹出层（popover）数据：名称、地址、位置和大小，以及打开后所在的视图
 */
public class PopoverVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String dataType;
	public String url;
	public String data;
	public int x;
	public int y;
	public int width;
	public int height;
	public int opaque;
	public String fixedOn;

	/**
	 * 在所属窗口弹出层列表中的位置（查找时设置）
	 */
	public int index;

	public transient WebView webView;
	public transient PullToRefreshWebView pullToRefreshWebView;

	public PopoverVO(String name, String dataType, String url, String data,
			int x, int y, int width, int height, int opaque, String fixedOn) {
		this.name = name;
		this.dataType = dataType;
		this.url = url;
		this.data = data;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.opaque = opaque;
		this.fixedOn = fixedOn;
	}

	/**
	 * 只带位置和大小，用于更新已打开的弹出层
	 */
	public PopoverVO(String name, int x, int y, int width, int height) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
