/*
 * Mutable holder of a raw list of image URLs. Rotate360Handler reads entries from it by index and
 * casts them to String.
 */
package com.dalretra.shoppingwidget.model;

import java.util.ArrayList;

/**
 * 360度展示的图片地址列表
 */
public class ImageModel {

	private ArrayList imageUrls;

	public ArrayList getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(ArrayList imageUrls) {
		this.imageUrls = imageUrls;
	}
}
