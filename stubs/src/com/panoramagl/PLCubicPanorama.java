/*
 * Stand-in for PanoramaGL (com.panoramagl): only the members the project calls. A cube of six face
 * images plus hotspots; PLView draws it.
 */
package com.panoramagl;

import com.panoramagl.enumeration.PLCubeFaceOrientation;
import com.panoramagl.hotspots.PLHotspot;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stores six face images by ordinal plus a hotspot list, ignoring the GL10 arguments; each change
 * asks the PLView given by setView to redraw.
 */
public class PLCubicPanorama implements PLIPanorama {

	private final PLImage[] faces = new PLImage[6];
	private final List<PLHotspot> hotspots = new ArrayList<PLHotspot>();
	private PLView view;

	public void setImage(GL10 gl, PLImage image, PLCubeFaceOrientation face) {
		faces[face.ordinal()] = image;
		if (view != null) {
			view.refresh();
		}
	}

	public PLImage getImage(PLCubeFaceOrientation face) {
		return faces[face.ordinal()];
	}

	@Override
	public void clearPanorama(GL10 gl) {
		for (int i = 0; i < faces.length; i++) {
			faces[i] = null;
		}
		hotspots.clear();
		if (view != null) {
			view.refresh();
		}
	}

	@Override
	public void addHotspot(PLHotspot hotspot) {
		hotspots.add(hotspot);
		if (view != null) {
			view.refresh();
		}
	}

	public List<PLHotspot> getHotspots() {
		return hotspots;
	}

	void setView(PLView view) {
		this.view = view;
	}
}
