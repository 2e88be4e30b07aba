package com.baidu.mapapi;

import android.graphics.Canvas;

/**
 * Stand-in for the Baidu map SDK 1.x Overlay: something a MapView draws and offers taps to.
 */
public class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
