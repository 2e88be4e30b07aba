package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK 1.x MKSearchListener: the result callbacks of the searches the
 * app runs. error is 0 on success.
 */
public interface MKSearchListener {
	void onGetPoiResult(MKPoiResult result, int type, int error);

	void onGetBusDetailResult(MKBusLineResult result, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}
