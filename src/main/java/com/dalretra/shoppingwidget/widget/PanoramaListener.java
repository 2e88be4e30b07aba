/*
 * Passes clicks on panorama hotspots to PanoramaActivity by forwarding the clicked hotspot's
 * identifier to onSpotClick.
 */
package com.dalretra.shoppingwidget.widget;

import com.panoramagl.PLView;
import com.panoramagl.PLViewListener;
import com.panoramagl.hotspots.PLHotspot;

/**
 * 全景视图事件：点击热点时通知页面
 */
final class PanoramaListener implements PLViewListener {

	/**
	 * Keeps a strong reference to the activity for as long as the view holds this listener.
	 */
	private PanoramaActivity activity;

	PanoramaListener(PanoramaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDidClickHotspot(PLView view, PLHotspot hotspot) {
		activity.onSpotClick(hotspot.getIdentifier());
	}
}
