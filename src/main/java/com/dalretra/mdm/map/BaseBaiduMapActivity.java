package com.dalretra.mdm.map;

import android.os.Bundle;
import android.view.Window;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.dalretra.mdm.util.ResourcesUtil;

/**
 * Owns the map manager's lifecycle: started in onResume, stopped in onPause, destroyed in
 * onDestroy.
 */
public class BaseBaiduMapActivity extends MapActivity {
	private static String apiKey = "YOUR_BAIDU_MAP_API_KEY";

	/**
	 * Degrees to microdegrees, truncated toward zero: 22.5 gives 22500000.
	 */
	public static int convertParamToE6(float degrees) {
		return (int) (degrees * 1E6);
	}
	
    public BMapManager mapManager;
	public MapView mapView;
	public MapController mapController;
    public MKSearch mkSearch;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 显示百度地图
		setContentView(ResourcesUtil.getLayoutResIndentifier("baidu_map"));
	        
		mapManager = new BMapManager(getApplication());
		// The manager is initialised before initMapActivity and before the MapView is looked up.
		mapManager.init(apiKey, null);
		super.initMapActivity(mapManager);

		// 创建MapView对象
		mapView = (MapView) findViewById(ResourcesUtil.getIDResIndentifier("map_view"));
		// 设置MapView缩放按钮可用
		mapView.setBuiltInZoomControls(true);
		// 创建MapView的控制对象
		mapController = mapView.getController();
		
		mkSearch = new MKSearch();
	}

	@Override
	protected void onDestroy() {
		if (mapManager != null) {
			mapManager.destroy();
			// Cleared after destroy so the null checks in onPause and onResume skip it.
			mapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mapManager != null) {
			mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapManager != null) {
			mapManager.start();
		}
		super.onResume();
	}

}
