/*
 * Bitmap helpers. One encodes a bitmap as lossless PNG bytes. The other bakes the EXIF orientation
 * into the pixels of an image file and rewrites it as JPEG at Constants.COMPRESS_LEVEL.
 */
package com.dalretra.mdm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
* <p>类名：ImageUtil.class</p>
* <p>说明：图片处理工具类</p>
*/
public final class ImageUtil {

	private static final String TAG = ImageUtil.class.getSimpleName();

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling comes after compress because the pixels are needed until then; when
		// needRecycle is true, callers must not use bmp afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * 按照EXIF方向旋转图片文件，并按压缩等级写回
	 */
	public static void rotateMatrixBitmap(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Any orientation other than the three rotations, including mirrored ones, leaves
			// degree at 0, and the file is still decoded and rewritten.
			int degree = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp == null) {
				return;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// At 90 or 270 degrees the width and height swap, so a 4000x3000 image becomes
			// 3000x4000; the filter flag smooths the resampling.
			Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			// This overwrites the source file, and the JPEG written carries no EXIF data. The
			// orientation tag is therefore gone, and a second call reads normal orientation and
			// does not rotate again.
			FileOutputStream out = new FileOutputStream(path);
			rotated.compress(Bitmap.CompressFormat.JPEG, Constants.COMPRESS_LEVEL, out);
			out.close();
		} catch (IOException e) {
			LogUtil.e(TAG, "Rotate " + path + " occurs errors:" + e.toString());
		}
	}
}
