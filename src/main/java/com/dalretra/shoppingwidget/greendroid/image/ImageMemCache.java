/*
 * Keeps bitmaps in memory as soft references keyed by string, which the garbage collector may
 * clear. The constructor registers the instance as the application's low-memory listener, and a
 * low-memory callback empties the whole map through flush. getByte returns null for every key, so
 * only get reads from this cache.
 */
package com.dalretra.shoppingwidget.greendroid.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dalretra.shoppingwidget.greendroid.app.GDApplication;
import com.dalretra.shoppingwidget.greendroid.util.GDUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * <p>Title: ImageMemCache</p>
 * Description： 内存缓存类
 */
public class ImageMemCache implements  GDApplication.OnLowMemoryListener,
ICache{
	private final String LOG_TAG = "ImageCache";
	
	private final HashMap mSoftCache = new HashMap();
	
	public ImageMemCache(Context context){
		 GDUtils.getGDApplication(context).registerOnLowMemoryListener(this);
	}

	public static ICache from(Context context) {
		 return GDUtils.getImageCache(context);
	}
	
	public void flush() {
	    this.mSoftCache.clear();
	  }
	
	@Override
	public void put(String key, Bitmap bitmap) {
		 Log.i(LOG_TAG, "已经加入缓存" + "  " + key);
		    this.mSoftCache.put(key, new SoftReference(bitmap));
	}

	@Override
	public Bitmap get(String url, boolean withDefaultOptions) {
		 Bitmap bitmap = null;
		    SoftReference ref = (SoftReference)this.mSoftCache.get(url);
		    if (ref == null)
		    {
		     bitmap = null;
		    }
		    else 
		    {
		      bitmap = (Bitmap)ref.get();
		      // A collected referent leaves a dead entry, which is removed here; the caller gets
		      // null just as on a miss.
		      if (bitmap == null)
		        this.mSoftCache.remove(url);
		    }

		    return bitmap;
	  }

	@Override
	public byte[] getByte(String key, boolean withDefaultOptions) {
		return null;
	}
	
	 @Override
	 public void onLowMemoryReceived()
	  {
	    flush();
	  }
}
