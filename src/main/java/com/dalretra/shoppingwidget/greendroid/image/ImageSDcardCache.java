/*
 * Caches bitmaps as files in a folder under the SD card directory, each named by the MD5 of its
 * key. put prunes the folder when it is too large or the card is short of space, then writes the
 * bitmap as PNG for keys ending in png and JPEG otherwise, and stamps the file's modification
 * time. get decodes the file, optionally downsampled to a pixel budget chosen by screen density,
 * and getByte returns its raw bytes. All instances share one static options object, created by the
 * first constructor and changed by each get with default options.
 */
package com.dalretra.shoppingwidget.greendroid.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dalretra.shoppingwidget.bitmap.BitmapUtils;
import com.dalretra.shoppingwidget.greendroid.util.Md5Util;
import com.dalretra.shoppingwidget.greendroid.util.SDcardFileUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * <p>Title: ImageSDcardCache</p>
 * Description：sdcard缓存类
 */
public class ImageSDcardCache implements ICache {
	/**
	 * With inScaled set, inDensity 160 and inTargetDensity set to the screen's dpi make the
	 * decoder scale by dpi/160, e.g. 1.5x on a 240 dpi screen.
	 */
	private static BitmapFactory.Options sDefaultOptions;
	private final String BASE_FILE_DIRECTORY = "/3dwidget/img/";
	private final String TAG = "ImageSDcardCache";
	/**
	 * Folder size limit in units of SDcardFileUtil.MB.
	 */
	public static int MAX_CACHE_SIZE = 30;

	public ImageSDcardCache(Context context) {
		if (sDefaultOptions == null) {
			sDefaultOptions = new BitmapFactory.Options();
			sDefaultOptions.inDither = true;
			sDefaultOptions.inScaled = true;
			sDefaultOptions.inDensity = 160;
			sDefaultOptions.inTargetDensity = context.getResources()
					.getDisplayMetrics().densityDpi;

		}
	}

	private String convertUrlToFileNameMD5(String url) {
		return Md5Util.md5(url);
	}

	/**
	 * Despite its name, url is a file path; the file is read whole into memory, and null is
	 * returned if any IOException occurs, including a missing file.
	 */
	public static byte[] imageToByteArray(String url) {
		byte[] images = null;
		try (BufferedInputStream inputStream = new BufferedInputStream(
				new FileInputStream(url))) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = -1;

			while ((len = inputStream.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			images = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return images;

	}

	private void removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize += files[i].length();
		}

		if (dirSize > MAX_CACHE_SIZE * SDcardFileUtil.MB
				|| SDcardFileUtil.FREE_SD_SPACE_NEEDED_TO_CACHE > SDcardFileUtil
						.freeSpaceOnSd()) {
			// Deletes about 40% of the files plus one, e.g. (int)(0.4*10+1) = 5 of 10, taking them
			// from the front of the order FileLastModifSort sets.
			int removeFactor = (int) ((0.4 * files.length) + 1);
			Arrays.sort(files, new FileLastModifSort());
			Log.i(TAG, "Clear some expiredcache files ");

			for (int i = 0; i < removeFactor && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	private void updateFileTime(String dir, String fileNAme) {
		File file = new File(dir, fileNAme);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	@Override
	public void put(String key, Bitmap bitmap) {
		if (bitmap == null) {
			Log.w(TAG, " trying to savenull bitmap");
		} else if (!SDcardFileUtil.isSDcardAvaliable()) {
			Log.w(TAG, "Low free space onsd, do not cache");
		} else {
			boolean isPngFormat = false;
			String suffix = SDcardFileUtil.getSuffix(key).toLowerCase();
			if (suffix.equals("png")) {
				isPngFormat = true;
			}
			String fileNmae = convertUrlToFileNameMD5(key);
			String cacheFolder = SDcardFileUtil.getSDCardDirectory()
					+ BASE_FILE_DIRECTORY;
			isFolderExists(cacheFolder);
			// Pruning runs before the new file is written, so the new image is never counted or
			// deleted in this pass.
			removeCache(cacheFolder);
			File cacheFile = new File(cacheFolder + "/" + fileNmae);
			try {
				// createNewFile returns false for an existing file; the stream below overwrites it
				// either way.
				boolean isExist = cacheFile.createNewFile();
				if (!isExist) {
					Log.i(TAG, fileNmae + "File already exists");
				}
				isExist = cacheFile.createNewFile();
				try (OutputStream fos = new FileOutputStream(cacheFile)) {
					if (isPngFormat) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} else {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
					}
					fos.flush();
				}
				// The fresh modification time is what FileLastModifSort sees when removeCache
				// later orders the files.
				updateFileTime(cacheFolder, fileNmae);
				Log.i(TAG, "Image saved tosd");
			} catch (FileNotFoundException f) {
				Log.w(TAG, "FileNotFoundException");
			} catch (IOException e) {
				Log.w(TAG, "IOException");
			}
		}
	}

	/**
	 * 判断文件夹是否存在，不存在就创建
	 */
	boolean isFolderExists(String strFolder) {
		File file = new File(strFolder);
		if (!file.exists()) {
			if (file.mkdirs()) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public Bitmap get(String key, boolean withDefaultOptions) {
		Bitmap bitmap = null;
		String fileNmae = convertUrlToFileNameMD5(key);
		String path = SDcardFileUtil.getSDCardDirectory()
				+ BASE_FILE_DIRECTORY + fileNmae;
		boolean isExists = new File(path).exists();
		try {
			if (isExists) {
				if (withDefaultOptions) {
					int density = sDefaultOptions.inTargetDensity;
					// This first decode only fills outWidth and outHeight for calculateSampleSize,
					// without allocating pixels.
					sDefaultOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, sDefaultOptions);

					// Pixel budgets are 76,800 at 120 dpi, 153,600 at 160 dpi and 544,000 at 240
					// dpi and any other density.
					if (density == 120) {
						sDefaultOptions.inSampleSize = BitmapUtils.calculateSampleSize(sDefaultOptions,
								240 * 320);
						// inJustDecodeBounds must be cleared here, or this decode would also
						// return no bitmap.
						sDefaultOptions.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeFile(path, sDefaultOptions);
					} else if (density == 160) {
						// E.g. a 1200x800 image is 960,000 pixels; 960000/153600 = 6.25, its
						// square root 2.5, ceiling 3, rounded up to sample size 4.
						sDefaultOptions.inSampleSize = BitmapUtils.calculateSampleSize(sDefaultOptions,
								480 * 320);
						sDefaultOptions.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeFile(path, sDefaultOptions);
					} else {
						sDefaultOptions.inSampleSize = BitmapUtils.calculateSampleSize(sDefaultOptions,
								544000);
						sDefaultOptions.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeFile(path, sDefaultOptions);
					}
				} else {
					bitmap = BitmapFactory.decodeFile(path);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}catch (StackOverflowError e) {

		}
		return bitmap;
	}
	@Override
	public byte[] getByte(String key, boolean withDefaultOptions) {
		byte[] bytes = null;
		String fileNmae = convertUrlToFileNameMD5(key);
		String path =  SDcardFileUtil.getSDCardDirectory()
				+ BASE_FILE_DIRECTORY + fileNmae;
		boolean isExists = new File(path).exists();
		// A missing file yields null without any read.
		if(isExists){
			bytes = imageToByteArray(path);
		}
		return bytes;
	}


}
