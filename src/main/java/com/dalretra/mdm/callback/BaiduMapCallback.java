/*
 * Turns map requests into a MapModelVO and opens BaiduMapActivity with it. Each public method
 * builds a new MapModelVO and fills only the fields its request concerns. It stores the model in
 * the Intent under the "mapModel" key and starts the activity from the context held by
 * BaseCallback, so every call opens the map screen afresh. The two methods that take JSON parse it
 * first and start nothing if parsing fails.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dalretra.mdm.map.BaiduMapActivity;
import com.dalretra.mdm.model.BusLineVO;
import com.dalretra.mdm.model.MapModelVO;
import com.dalretra.mdm.model.MarkInfoVO;
import com.dalretra.mdm.model.RoutePlanVO;
import com.dalretra.mdm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMapCallback extends BaseCallback {
	
	private static final String TAG = BaiduMapCallback.class.getSimpleName();

	public BaiduMapCallback(Context context, WebView currentWebView) {
		super(context, currentWebView);
	}

	/**
	 * Expects an object whose "markInfo" array holds one object per marker with id, longitude,
	 * latitude, imageUrl, imageWidth, imageHeight, title and message. All markers go into one list
	 * on a single MapModelVO, so one activity shows them all. A missing key throws JSONException
	 * before startActivity, so no map opens.
	 */
	public void addMark(String markInfo) {
		try {
			JSONObject infoObject = new JSONObject(markInfo);
			JSONArray markInfos = infoObject.getJSONArray("markInfo");
			MapModelVO mapModelVO = new MapModelVO();
			List<MarkInfoVO> markInfoList = new ArrayList<MarkInfoVO>();
			int size = markInfos.length();
			MarkInfoVO markInfoVO = null;
			for (int i = 0; i < size; i++) {
				JSONObject markObj = markInfos.getJSONObject(i);
				String id = markObj.getString("id");
				// Numbers are read with getString and then parsed, so both "116.4" and 116.4 in
				// the JSON give 116.4f. The image sizes must be whole numbers: "48" parses but
				// "48.5" does not.
				float longitude = Float.parseFloat(markObj
						.getString("longitude"));
				float latitude = Float.parseFloat(markObj
						.getString("latitude"));
				String imageUrl = markObj.getString("imageUrl");
				int imageWidth = Integer.parseInt(markObj
						.getString("imageWidth"));
				int imageHeight = Integer.parseInt(markObj
						.getString("imageHeight"));
				String title = markObj.getString("title");
				String content = markObj.getString("message");
				markInfoVO = new MarkInfoVO(id, longitude, latitude,
						imageUrl, imageWidth, imageHeight, title, content);
				markInfoList.add(markInfoVO);
			}
			mapModelVO.markInfoList = markInfoList;
			Intent mapIntent = new Intent(context, BaiduMapActivity.class);
			mapIntent.putExtra("mapModel", mapModelVO);
			context.startActivity(mapIntent);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Only the city and line key are passed on, wrapped in a BusLineVO as the model's searchModel.
	 */
	public void busLineSearch(String city, String busLineKey) {
		Intent mapIntent = new Intent(context, BaiduMapActivity.class);
		MapModelVO mapModelVO = new MapModelVO();
		BusLineVO busLineVO = new BusLineVO(city, busLineKey);
		mapModelVO.searchModel = busLineVO;
		mapIntent.putExtra("mapModel", mapModelVO);
		context.startActivity(mapIntent);
	}

	public void clearMarks(String objtype) {
	}

	/**
	 * The model receives just latitude and longitude, the same as setCenter gives it.
	 */
	public void open(String mapId, int left, int top, int width, int height,
			float latitude, float longitude) {
		Intent mapIntent = new Intent(context, BaiduMapActivity.class);
		MapModelVO mapModelVO = new MapModelVO();
		mapModelVO.latitude = latitude;
		mapModelVO.longitude = longitude;
		mapIntent.putExtra("mapModel", mapModelVO);
		context.startActivity(mapIntent);
	}

	public void setCenter(float latitude, float longitude) {
		Intent mapIntent = new Intent(context, BaiduMapActivity.class);
		MapModelVO mapModelVO = new MapModelVO();
		mapModelVO.latitude = latitude;
		mapModelVO.longitude = longitude;
		mapIntent.putExtra("mapModel", mapModelVO);
		context.startActivity(mapIntent);
	}

	/**
	 * Sets only zoomLevel, so the other fields of the new MapModelVO keep the defaults that class
	 * gives them.
	 */
	public void setZoomLevel(int level) {
		Intent mapIntent = new Intent(context, BaiduMapActivity.class);
		MapModelVO mapModelVO = new MapModelVO();
		mapModelVO.zoomLevel = level;
		mapIntent.putExtra("mapModel", mapModelVO);
		context.startActivity(mapIntent);
	}

	/**
	 * Reads type, routePolicy, city and the start and end coordinates from one JSON object. type
	 * and routePolicy must be integer strings such as "1", while the coordinates accept decimals.
	 */
	public void showRoutePlan(String params) {
		try {
			JSONObject routeObj = new JSONObject(params);
			int type = Integer.parseInt(routeObj.getString("type"));
			int routePolicy = Integer.parseInt(routeObj.getString("routePolicy"));
			String city = routeObj.getString("city");
			float startLatitude = Float.parseFloat(routeObj
					.getString("startLatitude"));
			float startLongitude = Float.parseFloat(routeObj
					.getString("startLongitude"));
			float endLatitude = Float.parseFloat(routeObj.getString("endLatitude"));
			float endLongitude = Float.parseFloat(routeObj.getString("endLongitude"));
			RoutePlanVO routePlanVO = new RoutePlanVO(type, routePolicy, city,
					startLatitude, startLongitude, endLatitude, endLongitude);
			Intent mapIntent = new Intent(context, BaiduMapActivity.class);
			MapModelVO mapModelVO=new MapModelVO();
			mapModelVO.routePlanModel = routePlanVO;
			mapIntent.putExtra("mapModel", mapModelVO);
			context.startActivity(mapIntent);
		} catch (JSONException e) {
			// Parse failures are only logged, and no map opens.
			LogUtil.e(TAG, "showRoutePlan parse json occurs errors, " + e);
		}
	}

}
