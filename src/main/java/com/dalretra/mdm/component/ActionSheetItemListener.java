/*
 * Opens the stored url for the tapped sheet item: the item index i travels with the url into an
 * OpenUrlRunnable run on the activity's UI thread. window.context must be an Activity, or the cast
 * throws ClassCastException.
 */
package com.dalretra.mdm.component;

import android.app.Activity;
import android.content.DialogInterface;

final class ActionSheetItemListener implements DialogInterface.OnClickListener {
		final TmbWindow window;
		final String url;
		
		ActionSheetItemListener(
				final TmbWindow window, final String url) {
			this.window = window;
			this.url = url;
		}
		
		@Override
		public final void onClick(final DialogInterface di, final int i) {
			((Activity) window.context).runOnUiThread(new OpenUrlRunnable(
							new WebWindowManager(window.context, window.currentWebView), url, i));
		}
}
