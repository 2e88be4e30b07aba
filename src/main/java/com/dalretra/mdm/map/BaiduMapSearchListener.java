/*
 * Receives asynchronous results from the map SDK search and turns each into either a route overlay
 * or a short not-found toast. A POI result is only an intermediate step: the first bus or subway
 * POI found triggers busLineSearch with the city from mapModel.searchModel, and that answer
 * arrives later in onGetBusDetailResult. Driving, transit and walking results draw the first route
 * of the first plan. Every callback treats a non-zero error code or a null result as not found.
 */
package com.dalretra.mdm.map;

import android.widget.Toast;

import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.dalretra.mdm.model.MapModelVO;
import com.dalretra.mdm.util.LogUtil;

/**
 * 地图搜索结果处理：公交线路先查POI再查线路详情，路线规划结果画在地图上
 */
public class BaiduMapSearchListener implements MKSearchListener {
	private static final String TAG = BaiduMapSearchListener.class.getSimpleName();

	private BaiduMapActivity activity;
	private MapModelVO mapModel;
	private MapView mapView;
	private MKSearch mkSearch;

	public BaiduMapSearchListener(BaiduMapActivity activity, MapModelVO mapModel, MapView mapView,
			MKSearch mkSearch) {
		this.activity = activity;
		this.mapModel = mapModel;
		this.mapView = mapView;
		this.mkSearch = mkSearch;
	}

	/**
	 * Leaves mkSearch null, so this form suits only searches that never produce a POI result.
	 */
	public BaiduMapSearchListener(BaiduMapActivity activity, MapModelVO mapModel, MapView mapView) {
		this(activity, mapModel, mapView, null);
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
		if (error != 0 || result == null) {
			showNotFound();
			return;
		}
		// 找到公交（2）或地铁（4）线路的POI后，按其uid查询线路详情
		for (MKPoiInfo poi : result.getAllPoi()) {
			// Only the first matching POI is used; any later bus or subway POIs in the same result
			// are ignored.
			if (poi.ePoiType == 2 || poi.ePoiType == 4) {
				// This needs the mkSearch passed to the four-argument constructor, because the
				// follow-up search is issued through it.
				mkSearch.busLineSearch(mapModel.searchModel.cityName, poi.uid);
				return;
			}
		}
		showNotFound();
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
		if (error != 0 || result == null) {
			showNotFound();
			return;
		}
		showRoute(result.getBusRoute());
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		if (error != 0 || result == null) {
			showNotFound();
			return;
		}
		// Only plan 0, route 0 is shown; other plans and alternative routes are dropped.
		showRoute(result.getPlan(0).getRoute(0));
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		if (error != 0 || result == null) {
			showNotFound();
			return;
		}
		showRoute(result.getPlan(0).getRoute(0));
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		if (error != 0 || result == null) {
			showNotFound();
			return;
		}
		showRoute(result.getPlan(0).getRoute(0));
	}

	/**
	 * 路线画在地图上，并以起点为中心
	 */
	private void showRoute(MKRoute route) {
		RouteOverlay routeOverlay = new RouteOverlay(activity, mapView);
		routeOverlay.setData(route);
		// Overlays are added here and never removed, so each result stacks a new overlay on top of
		// any earlier ones.
		mapView.getOverlays().add(routeOverlay);
		mapView.getController().setCenter(route.getStart());
		// invalidate makes the map redraw with the new overlay and center.
		mapView.invalidate();
		LogUtil.d(TAG, "route shown, distance: " + route.getDistance());
	}

	private void showNotFound() {
		Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
	}
}
