/*
 * Stand-in for PanoramaGL (com.panoramagl): only the members the project calls. A hotspot is an
 * image placed at x (degrees to the right of the front face centre) and y (degrees up), sized as
 * a fraction of the view width.
 */
package com.panoramagl.hotspots;

import com.panoramagl.PLImage;

public class PLHotspot {

	private final long identifier;
	private final PLImage image;
	private final float x;
	private final float y;
	private final float width;
	private final float height;

	public PLHotspot(long identifier, PLImage image, float x, float y, float width, float height) {
		this.identifier = identifier;
		this.image = image;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public long getIdentifier() {
		return identifier;
	}

	public PLImage getImage() {
		return image;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
