package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK 1.x MapController: moves the centre and zoom of its MapView.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(3, Math.min(18, zoomLevel));
		mapView.requestLayout();
		mapView.invalidate();
		return mapView.zoom;
	}
}
