package com.baidu.mapapi;

import android.app.Activity;

/**
 * Stand-in for the Baidu map SDK 1.x MapActivity: an Activity that a map manager is bound to.
 */
public abstract class MapActivity extends Activity {
	private BMapManager mapManager;

	protected abstract boolean isRouteDisplayed();

	public boolean initMapActivity(BMapManager manager) {
		mapManager = manager;
		return manager != null;
	}
}
