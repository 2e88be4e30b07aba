package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Stand-in for the Baidu map SDK 1.x RouteOverlay: draws a route as a line with a green start
 * dot and a red end dot.
 */
public class RouteOverlay extends Overlay {
	private MKRoute route;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RouteOverlay(Activity activity, MapView mapView) {
		paint.setStrokeWidth(6);
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute() {
		return route;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || route == null) {
			return;
		}
		paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
		Point last = null;
		for (GeoPoint g : route.getArrayPoints()) {
			Point p = mapView.toPixels(g);
			if (last != null) {
				canvas.drawLine(last.x, last.y, p.x, p.y, paint);
			}
			last = p;
		}
		Point s = mapView.toPixels(route.getStart());
		Point e = mapView.toPixels(route.getEnd());
		paint.setColor(Color.rgb(0x22, 0xAA, 0x22));
		canvas.drawCircle(s.x, s.y, 10, paint);
		paint.setColor(Color.rgb(0xDD, 0x22, 0x22));
		canvas.drawCircle(e.x, e.y, 10, paint);
	}
}
