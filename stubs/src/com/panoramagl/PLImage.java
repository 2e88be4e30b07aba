/*
 * Stand-in for PanoramaGL (com.panoramagl): only the members the project calls. An image is a
 * decoded Bitmap.
 */
package com.panoramagl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PLImage {

	private final Bitmap bitmap;

	private PLImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Decodes encoded image bytes (PNG, JPEG); the image is empty when they do not decode. */
	public static PLImage imageWithBuffer(byte[] buffer) {
		return new PLImage(buffer == null ? null : BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
	}

	public static PLImage imageWithBitmap(Bitmap bitmap, boolean copy) {
		return new PLImage(copy && bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : bitmap);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
