/*
 * Stand-in for PanoramaGL (com.panoramagl): only the members the project calls.
 */
package com.panoramagl;

import com.panoramagl.hotspots.PLHotspot;

import javax.microedition.khronos.opengles.GL10;

public interface PLIPanorama {

	void clearPanorama(GL10 gl);

	void addHotspot(PLHotspot hotspot);
}
