/*
 * Sets the given string on a TextView when run, and does nothing if the view is null.
 */
package com.weibo.sdk.android.demo;

import android.widget.TextView;

final class SetTextRunnable implements Runnable {

	SetTextRunnable(TextView textView, String content) {
		this.textView = textView;
		this.content = content;
	}

	public final void run() {
		if (textView != null)
			textView.setText(content);
	}

	final TextView textView;
	final String content;
}
