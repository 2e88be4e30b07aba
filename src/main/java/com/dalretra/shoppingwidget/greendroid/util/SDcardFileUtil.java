/*
 * Static helpers for external storage: whether it is mounted, usable space in whole megabytes, the
 * root path, and the extension of a file name.
 */
package com.dalretra.shoppingwidget.greendroid.util;

import android.os.Environment;

/**
 * SD卡状态、剩余空间（MB）及文件名后缀
 */
public class SDcardFileUtil {

	public static final int MB = 1024 * 1024;

	/** 缓存所需的最少剩余空间，单位MB */
	public static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;

	/** SD卡剩余空间，单位MB */
	public static int freeSpaceOnSd() {
		// Integer division truncates, so 15.7 MB of usable space reports 15.
		return (int) (Environment.getExternalStorageDirectory().getUsableSpace() / MB);
	}

	public static boolean isSDcardAvaliable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 最后一个'.'之后的后缀，没有'.'时为空串 */
	public static String getSuffix(String fileName) {
		int index = fileName.lastIndexOf('.');
		// Only the last dot counts: "a.b.jpg" gives "jpg", and "name." gives an empty string.
		return index < 0 ? "" : fileName.substring(index + 1);
	}

	/** SD卡根目录（不带结尾的"/"） */
	public static String getSDCardDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
