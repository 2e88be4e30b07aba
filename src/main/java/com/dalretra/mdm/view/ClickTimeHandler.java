/*
 * Clears the layout's buttonBusy flag after a delay on the main looper; sleep drops any pending
 * message first, so only the latest delay counts.
 */
package com.dalretra.mdm.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ClickTimeHandler extends Handler{
		final VideoRelativeLayout mLayout;
		
		public ClickTimeHandler(VideoRelativeLayout layout, Looper mainLooper) {
			super(mainLooper);
			mLayout = layout;
		}

		public void handleMessage(Message msg) {

			mLayout.buttonBusy = false;

		}
		public void sleep(long delayMillis) {
			removeMessages(0);
			sendMessageDelayed(
					obtainMessage(0), delayMillis);
		}

};
