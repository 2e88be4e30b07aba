package com.dalretra.shoppingwidget.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dalretra.shoppingwidget.application.ShoppingApplication;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>Title: BitmapUtils</p>
 * Description： 加载图片的util类
 */
public final class BitmapUtils {
	
	public static final int UNCONSTRAINED = -1;

    /**
     * Computes a sample size from the decoded bounds in options so that the
     * bitmap has at most about maxNumOfPixels pixels.
     * With maxNumOfPixels = UNCONSTRAINED the sample size is 1.
     *
     * The result is rounded up to a power of 2 when it is at most 8,
     * otherwise to a multiple of 8.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
        int w = options.outWidth;
        int h = options.outHeight;

		// For example, 1000x800 with a budget of 76800 gives ceil(sqrt(10.42)) = 4. UNCONSTRAINED
		// skips the math and yields 1.
		int initialSize = maxNumOfPixels == UNCONSTRAINED ? 1
				: (int) Math.ceil(Math.sqrt((double) w * h / maxNumOfPixels));

		int maxScaleSize = 128;
        if (maxScaleSize >= initialSize) {
        	initialSize = maxNumOfPixels == UNCONSTRAINED ? 1 : initialSize;
        }

        // Small sizes round up to a power of 2 (3 becomes 4) and larger ones to a multiple of 8
        // (20 becomes 24).
        if (initialSize <= 8) {
        	int roundedSize = 1;
        	while (roundedSize < initialSize) {
        		roundedSize <<= 1;
        	}
        	return roundedSize;
        }
        return (initialSize + 7) / 8 * 8;
    }
    
    
    //获取资源id
    public static int getResourceId(String type,String name){
    	// Looks up "package:type/name". getIdentifier returns 0 when nothing matches.
    	return ShoppingApplication.getInstance().getResources().getIdentifier(
        		ShoppingApplication.getInstance().getPackageName() + ":" + type + "/" + name, null, null);
    }
    
    public static Drawable createDrawable(Bitmap bitmap){
    	return new BitmapDrawable(bitmap);
    }

	/**
	 * Every value is cast to byte[], so the map must hold only byte arrays. A null or empty map
	 * returns at once.
	 */
	public static void recycleBitmaps(HashMap map) {
		if (map == null || map.isEmpty()) {
			return;
		}
		
		Collection c = map.values();
		for (Iterator i = c.iterator(); i.hasNext();) {
			byte[] bytes = (byte[]) i.next();
			if (bytes != null) {
				Log.i("ResourceClean", "cleanBitmap");
			}
		}
	
	}
}
