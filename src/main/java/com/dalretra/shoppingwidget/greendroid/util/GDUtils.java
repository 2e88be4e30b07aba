/*
 * Static helpers that reach the application's shared image cache from any Context by casting its
 * application context to GDApplication.
 */
package com.dalretra.shoppingwidget.greendroid.util;

import android.content.Context;

import com.dalretra.shoppingwidget.greendroid.app.GDApplication;
import com.dalretra.shoppingwidget.greendroid.image.ICache;

/**
 * 取Application及其图片缓存
 */
public class GDUtils {

	public static GDApplication getGDApplication(Context context) {
		// Throws ClassCastException if the application class is not GDApplication.
		return (GDApplication) context.getApplicationContext();
	}

	public static ICache getImageCache(Context context) {
		return getGDApplication(context).getImageCache();
	}
}
