/*
 * Application subclass that lazily creates one shared SD-card image cache and passes the system
 * low-memory callback on to every registered listener, in the order they were registered.
 */
package com.dalretra.shoppingwidget.greendroid.app;

import android.app.Application;

import com.dalretra.shoppingwidget.greendroid.image.ICache;
import com.dalretra.shoppingwidget.greendroid.image.ImageSDcardCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知低内存监听者的Application
 */
public class GDApplication extends Application {

	public interface OnLowMemoryListener {
		void onLowMemoryReceived();
	}

	/**
	 * Listeners are only ever added here, so each one stays referenced for the life of the
	 * application and is called on every low-memory event.
	 */
	private final List<OnLowMemoryListener> lowMemoryListeners = new ArrayList<OnLowMemoryListener>();

	private ICache imageCache;

	/**
	 * 图片缓存（SD卡），第一次取时创建
	 */
	public synchronized ICache getImageCache() {
		// The method is synchronized, so two threads calling at once cannot each build a cache.
		// The first call creates it and later calls return that same instance.
		if (imageCache == null) {
			imageCache = new ImageSDcardCache(this);
		}
		return imageCache;
	}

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
