/*
 * Stand-in for PanoramaGL (com.panoramagl): only the members the project calls. The library
 * renders a panorama cube with OpenGL ES; this stand-in has no GL context (getCurrentGL() is
 * null) and draws the cube with a Canvas instead: the front face in the middle, left, right, up
 * and down faces around it, scaled by the vertical field of view (fovy), hotspots on top. A tap on
 * a hotspot goes to the listener. The first setPanorama shows the view and calls
 * onGLContextCreated, as the library does once its GL surface exists.
 */
package com.panoramagl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.panoramagl.enumeration.PLCubeFaceOrientation;
import com.panoramagl.hotspots.PLHotspot;

import javax.microedition.khronos.opengles.GL10;

public class PLView extends Activity {

	protected static final String TAG = "PLView";

	private static final float DEFAULT_FOVY = 90f;
	private static final float MIN_FOVY = 30f;
	private static final float MAX_FOVY = 120f;

	private PLIPanorama panorama;
	private PLViewListener listener;
	private float fovy = DEFAULT_FOVY;
	private boolean blocked;
	private boolean contextCreated;
	private RenderView renderView;

	protected void onGLContextCreated(GL10 gl) {
	}

	public GL10 getCurrentGL() {
		return null;
	}

	public PLIPanorama getPanorama() {
		return panorama;
	}

	public void setPanorama(PLIPanorama panorama) {
		this.panorama = panorama;
		if (panorama instanceof PLCubicPanorama) {
			((PLCubicPanorama) panorama).setView(this);
		}
		if (!contextCreated) {
			contextCreated = true;
			renderView = new RenderView(this);
			setContentView(renderView);
			onGLContextCreated(getCurrentGL());
		}
		refresh();
	}

	public void setListener(PLViewListener listener) {
		this.listener = listener;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public boolean isBlocked() {
		return blocked;
	}

	/** Back to the starting view: the default field of view. */
	public void reset() {
		fovy = DEFAULT_FOVY;
		refresh();
	}

	public float getFovy() {
		return fovy;
	}

	public void setFovy(float fovy) {
		this.fovy = Math.max(MIN_FOVY, Math.min(MAX_FOVY, fovy));
		refresh();
	}

	void refresh() {
		if (renderView != null) {
			renderView.postInvalidate();
		}
	}

	private final class RenderView extends View {

		RenderView(Context context) {
			super(context);
		}

		/** Pixels of the view per pixel of a face of the given size. */
		private float scale(Bitmap face) {
			double half = Math.tan(Math.toRadians(fovy / 2));
			return (float) (getHeight() / 2.0 / (half * face.getHeight() / 2.0));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.BLACK);
			if (!(panorama instanceof PLCubicPanorama)) {
				return;
			}
			PLCubicPanorama cube = (PLCubicPanorama) panorama;
			PLImage front = cube.getImage(PLCubeFaceOrientation.PLCubeFaceOrientationFront);
			if (front == null || front.getBitmap() == null) {
				return;
			}
			float s = scale(front.getBitmap());
			float size = front.getBitmap().getWidth() * s;
			float left = getWidth() / 2f - size / 2;
			float top = getHeight() / 2f - size / 2;
			drawFace(canvas, cube, PLCubeFaceOrientation.PLCubeFaceOrientationFront, left, top, size);
			drawFace(canvas, cube, PLCubeFaceOrientation.PLCubeFaceOrientationLeft, left - size, top, size);
			drawFace(canvas, cube, PLCubeFaceOrientation.PLCubeFaceOrientationRight, left + size, top, size);
			drawFace(canvas, cube, PLCubeFaceOrientation.PLCubeFaceOrientationUp, left, top - size, size);
			drawFace(canvas, cube, PLCubeFaceOrientation.PLCubeFaceOrientationDown, left, top + size, size);
			for (PLHotspot hotspot : cube.getHotspots()) {
				if (hotspot.getImage() != null && hotspot.getImage().getBitmap() != null) {
					canvas.drawBitmap(hotspot.getImage().getBitmap(), null, hotspotRect(hotspot, size), null);
				}
			}
		}

		private void drawFace(Canvas canvas, PLCubicPanorama cube, PLCubeFaceOrientation face, float left,
				float top, float size) {
			PLImage image = cube.getImage(face);
			if (image != null && image.getBitmap() != null) {
				canvas.drawBitmap(image.getBitmap(), null, new RectF(left, top, left + size, top + size), null);
			}
		}

		/** Where a hotspot sits: its angles projected onto the front face plane. */
		private RectF hotspotRect(PLHotspot hotspot, float faceSize) {
			float cx = getWidth() / 2f + (float) Math.tan(Math.toRadians(hotspot.getX())) * faceSize / 2;
			float cy = getHeight() / 2f - (float) Math.tan(Math.toRadians(hotspot.getY())) * faceSize / 2;
			float w = hotspot.getWidth() * getWidth() / 2;
			float h = hotspot.getHeight() * getWidth() / 2;
			return new RectF(cx - w, cy - h, cx + w, cy + h);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (blocked || !(panorama instanceof PLCubicPanorama)) {
				return false;
			}
			if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
				PLCubicPanorama cube = (PLCubicPanorama) panorama;
				PLImage front = cube.getImage(PLCubeFaceOrientation.PLCubeFaceOrientationFront);
				if (front == null || front.getBitmap() == null) {
					return true;
				}
				float size = front.getBitmap().getWidth() * scale(front.getBitmap());
				for (PLHotspot hotspot : cube.getHotspots()) {
					if (hotspotRect(hotspot, size).contains(event.getX(), event.getY())) {
						listener.onDidClickHotspot(PLView.this, hotspot);
						break;
					}
				}
			}
			return true;
		}
	}
}
