/*
 * Runs a Runnable on the main thread, through Activity.runOnUiThread when the context is an
 * Activity and otherwise by posting to a Handler on the main looper.
 */
package com.dalretra.mdm.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
* <p>类名：ActivityUtil.class</p>
* <p>说明：在UI线程中执行操作</p>
*/
public final class ActivityUtil {

	public static void runOnUIThread(Context context, Runnable runnable) {
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(runnable);
		} else {
			// A posted runnable always runs later, even when the caller is already on the main
			// thread.
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
