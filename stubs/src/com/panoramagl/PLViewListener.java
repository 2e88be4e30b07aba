/*
 * Stand-in for PanoramaGL (com.panoramagl): the listener PLView.setListener takes; PLView calls it
 * when a hotspot is tapped.
 */
package com.panoramagl;

import com.panoramagl.hotspots.PLHotspot;

public interface PLViewListener {

	void onDidClickHotspot(PLView view, PLHotspot hotspot);
}
