/*
 * Extends Universal Image Loader's downloader so that URIs with an assets or drawable scheme load
 * from the app's own resources. Any other scheme that the base class routes here falls back to the
 * base implementation.
 */
package com.dalretra.mdm.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Description: 加载本地图片
 * 
 * 
 */
public final class LocalImageDownloader extends BaseImageDownloader {
	private Context context;

	public LocalImageDownloader(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected final InputStream getStreamFromOtherSource(String imageUriString, Object extra)
			throws IOException {
		URI imageUri = URI.create(imageUriString);
		String scheme = imageUri.getScheme();
		InputStream inputStream;
		if ("assets".equals(scheme)) {
			String assetUrl = imageUri.toString();
			String fileName = assetUrl.substring(9);
			inputStream = context.getAssets().open(fileName);
		} else if ("drawable".equals(scheme)) {
			String drawableUrl = imageUri.toString();
			String rs = drawableUrl.substring(11);

			int rsId = Integer.parseInt(rs);

			Drawable drawable = context.getResources().getDrawable(rsId);
			// The cast requires a bitmap drawable. Any other drawable type throws
			// ClassCastException.
			BitmapDrawable btd = (BitmapDrawable) drawable;
			// 取得btd中的bitmap对象
			Bitmap bt = btd.getBitmap();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 0 has no effect. The bitmap is re-encoded
			// so that the loader can decode it from a stream.
			bt.compress(Bitmap.CompressFormat.PNG, 0, baos);
			byte[] bitmapByte = baos.toByteArray();
			inputStream = new ByteArrayInputStream(bitmapByte);
		} else {
			inputStream = super.getStreamFromOtherSource(imageUriString, extra);
		}

		return inputStream;
	}
}
