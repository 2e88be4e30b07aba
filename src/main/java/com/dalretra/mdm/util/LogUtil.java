/*
 * Thin wrappers over android.util.Log that keep the tag and level. Each passes the message through
 * String.valueOf, so a null message is logged as the text null.
 */
package com.dalretra.mdm.util;

import android.util.Log;

/**
* <p>类名：LogUtil.class</p>
* <p>说明：日志输出工具类（android.util.Log）</p>
*/
public final class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
