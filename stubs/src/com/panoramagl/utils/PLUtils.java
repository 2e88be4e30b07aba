/*
 * Stand-in for PanoramaGL (com.panoramagl): only the members the project calls.
 */
package com.panoramagl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class PLUtils {

	private PLUtils() {
	}

	/** Decodes a drawable or raw image resource, unscaled. */
	public static Bitmap getBitmap(Context context, int resourceId) {
		InputStream in = context.getResources().openRawResource(resourceId);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
