/*
 * Shows the given text as a short toast in the activity's context when run.
 */
package com.weibo.sdk.android.demo;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

	ToastRunnable(Activity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	public final void run() {
		Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
	}

	final Activity activity;
	final String content;
}
