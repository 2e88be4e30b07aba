/*
 * Only a finger lift reaches the overlays, as a tap offered topmost first, and the touch is always
 * consumed. There is no dragging or pinching, which the Baidu MapView uses to pan and zoom the
 * map, so the centre and zoom change only through the MapController.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK 1.x MapView (no map tiles here): a plain background with a
 * degree grid, its overlays drawn on top, children placed at their GeoPoints, and a tap offered
 * to the overlays. Points are projected linearly around the centre: 256 * 2^zoom px per 360°.
 */
public class MapView extends ViewGroup {
	GeoPoint center = new GeoPoint(39915000, 116404000);
	int zoom = 12;
	private boolean builtInZoomControls;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Paint gridPaint = new Paint();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
		gridPaint.setColor(Color.rgb(0xC8, 0xC4, 0xBC));
	}

	/**
	 * Only records the flag, which nothing here reads, so no zoom buttons appear. The Baidu
	 * MapView shows its built-in zoom controls when this is on.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	private double pixelsPerDegree() {
		return 256.0 * (1 << zoom) / 360.0;
	}

	/** Screen position of a point. */
	public Point toPixels(GeoPoint p) {
		double s = pixelsPerDegree();
		int x = (int) Math.round(getWidth() / 2.0 + (p.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * s);
		int y = (int) Math.round(getHeight() / 2.0 - (p.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * s);
		return new Point(x, y);
	}

	/** Point under a screen position. */
	public GeoPoint fromPixels(int x, int y) {
		double s = pixelsPerDegree();
		return new GeoPoint((int) (center.getLatitudeE6() - (y - getHeight() / 2.0) / s * 1E6),
				(int) (center.getLongitudeE6() + (x - getWidth() / 2.0) / s * 1E6));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int step = Math.max(32, getWidth() / 8);
		for (int x = getWidth() / 2 % step; x < getWidth(); x += step) {
			canvas.drawLine(x, 0, x, getHeight(), gridPaint);
		}
		for (int y = getHeight() / 2 % step; y < getHeight(); y += step) {
			canvas.drawLine(0, y, getWidth(), y, gridPaint);
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(point, this)) {
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			ViewGroup.LayoutParams vp = child.getLayoutParams();
			int x = 0;
			int y = 0;
			if (vp instanceof LayoutParams && ((LayoutParams) vp).point != null) {
				LayoutParams lp = (LayoutParams) vp;
				Point p = toPixels(lp.point);
				x = p.x + lp.x;
				y = p.y + lp.y;
				// horizontal: CENTER_HORIZONTAL 0x01, RIGHT 0x05; vertical: CENTER_VERTICAL 0x10, BOTTOM 0x50
				int hGravity = lp.alignment & 0x07;
				if (hGravity == 0x01) {
					x -= w / 2;
				} else if (hGravity == 0x05) {
					x -= w;
				}
				int vGravity = lp.alignment & 0x70;
				if (vGravity == 0x10) {
					y -= h / 2;
				} else if (vGravity == 0x50) {
					y -= h;
				}
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0, 0);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, 0, 0, 0);
	}

	/** Places a child at a GeoPoint, moved by x/y pixels and aligned by Gravity bits. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
