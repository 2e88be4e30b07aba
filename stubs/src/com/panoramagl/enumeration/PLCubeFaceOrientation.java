/*
 * Stand-in for PanoramaGL (com.panoramagl), the OpenGL ES panorama viewer library: only the members
 * the project calls. The six faces of a cubic panorama.
 */
package com.panoramagl.enumeration;

public enum PLCubeFaceOrientation {
	PLCubeFaceOrientationFront,
	PLCubeFaceOrientationBack,
	PLCubeFaceOrientationLeft,
	PLCubeFaceOrientationRight,
	PLCubeFaceOrientationUp,
	PLCubeFaceOrientationDown
}
