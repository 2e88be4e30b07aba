package com.dalretra.shoppingwidget.greendroid.app;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知低内存监听者的Application
 */
public class GDApplication extends Application {

	public interface OnLowMemoryListener {
		void onLowMemoryReceived();
	}

	private final List<OnLowMemoryListener> lowMemoryListeners = new ArrayList<OnLowMemoryListener>();

	public void registerOnLowMemoryListener(OnLowMemoryListener listener) {
		lowMemoryListeners.add(listener);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		for (OnLowMemoryListener listener : lowMemoryListeners) {
			listener.onLowMemoryReceived();
		}
	}
}
