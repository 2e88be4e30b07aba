package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK 1.x engine manager (com.baidu.mapapi.BMapManager): no engine,
 * no key check; it only records whether it runs.
 */
public class BMapManager {
	private final Context context;
	private boolean started;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		return context != null;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
