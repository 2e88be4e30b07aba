/*
 * Serializable marker description holding its position, image size and text.
 */
package com.dalretra.mdm.model;

import java.io.Serializable;

/**
 * 地图标注信息
 */
public class MarkInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public float markerLongitude;
	public float markerLatitude;
	public String imageUrl;
	public int imageWidth;
	public int imageHeight;
	public String title;
	public String message;

	/**
	 * Longitude comes before latitude here, the reverse of the field order, so callers must pass
	 * arguments in this order.
	 */
	public MarkInfoVO(String id, float longitude, float latitude, String imageUrl, int imageWidth,
			int imageHeight, String title, String message) {
		this.id = id;
		this.markerLongitude = longitude;
		this.markerLatitude = latitude;
		this.imageUrl = imageUrl;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.title = title;
		this.message = message;
	}
}
