/*
 * Image cache contract: store a bitmap under a string key, then read it back as a Bitmap or raw
 * bytes.
 */
package com.dalretra.shoppingwidget.greendroid.image;

import android.graphics.Bitmap;

/**
 * <p>Title: ICache</p>
 * Description：图片缓存的接口
 */
public abstract interface ICache {

	public abstract void put(String key, Bitmap bitmap);

	public abstract Bitmap get(String key, boolean withDefaultOptions);
	
	public abstract byte[] getByte(String key, boolean withDefaultOptions);
}
