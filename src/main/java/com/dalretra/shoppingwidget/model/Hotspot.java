/*
 * Read-only value object for one panorama hotspot, built from JSON by HotspotBuilder. It has no
 * setters, so its values are fixed once constructed.
 */
package com.dalretra.shoppingwidget.model;

/**
 * 全景热点：编号、热点图片地址、位置（x水平角度，y垂直角度）
 */
public class Hotspot {

	private String id;
	private String url;
	private double x;
	private double y;

	public Hotspot(String id, String url, double x, double y) {
		this.id = id;
		this.url = url;
		this.x = x;
		this.y = y;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
