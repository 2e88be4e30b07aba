package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK 1.x MKSearch (no search server here). Each search answers once
 * on the main looper, computed from its arguments: a POI search finds one bus line named by the
 * key; a bus line runs six stops from a point derived from its uid; a route goes from the start
 * to the end node (driving turns one corner, transit two, walking goes straight). A node without
 * a point gives error 4.
 */
public class MKSearch {
	public static final int ERROR_RESULT_NOT_FOUND = 4;

	private MKSearchListener listener;
	private int drivingPolicy;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int poiSearchInCity(final String city, final String key) {
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = key;
				poi.city = city;
				poi.uid = Integer.toHexString((city + "/" + key).hashCode());
				poi.ePoiType = 2;
				poi.pt = pointOf(poi.uid);
				pois.add(poi);
				l.onGetPoiResult(new MKPoiResult(pois), 0, 0);
			}
		});
		return 0;
	}

	public int busLineSearch(final String city, final String uid) {
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				ArrayList<GeoPoint> stops = new ArrayList<GeoPoint>();
				GeoPoint p = pointOf(uid);
				for (int i = 0; i < 6; i++) {
					stops.add(p);
					p = (i % 2 == 0) ? new GeoPoint(p.getLatitudeE6(), p.getLongitudeE6() + 1200)
							: new GeoPoint(p.getLatitudeE6() + 900, p.getLongitudeE6());
				}
				l.onGetBusDetailResult(new MKBusLineResult(uid, new MKRoute(stops)), 0);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final ArrayList<GeoPoint> points = route(start, end, 1);
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetDrivingRouteResult(points == null ? null
						: new MKDrivingRouteResult(new MKRoutePlan(new MKRoute(points))),
						points == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final ArrayList<GeoPoint> points = route(start, end, 2);
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetTransitRouteResult(points == null ? null
						: new MKTransitRouteResult(new MKRoutePlan(new MKRoute(points))),
						points == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final ArrayList<GeoPoint> points = route(start, end, 0);
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetWalkingRouteResult(points == null ? null
						: new MKWalkingRouteResult(new MKRoutePlan(new MKRoute(points))),
						points == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	/** start, then `corners` turns alternating latitude and longitude legs, then end. */
	private static ArrayList<GeoPoint> route(MKPlanNode start, MKPlanNode end, int corners) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		GeoPoint s = start.pt;
		GeoPoint e = end.pt;
		points.add(s);
		if (corners == 1) {
			points.add(new GeoPoint(s.getLatitudeE6(), e.getLongitudeE6()));
		} else if (corners == 2) {
			int midLon = (s.getLongitudeE6() + e.getLongitudeE6()) / 2;
			points.add(new GeoPoint(s.getLatitudeE6(), midLon));
			points.add(new GeoPoint(e.getLatitudeE6(), midLon));
		}
		points.add(e);
		return points;
	}

	/** A point within about 0.1° of 39.915,116.404 derived from a string. */
	private static GeoPoint pointOf(String s) {
		int h = s == null ? 0 : s.hashCode();
		return new GeoPoint(39915000 + (h % 100000), 116404000 + ((h / 100000) % 100000));
	}
}
