/*
 * Calls the layout's freshTime after the delay given to sleep, which drops any pending message so
 * only one refresh stays queued.
 */
package com.dalretra.mdm.view;

import android.os.Handler;
import android.os.Message;

class TimingHandler extends Handler {
		final VideoRelativeLayout mLayout;

		TimingHandler(VideoRelativeLayout layout) {
			mLayout = layout;
		}

		public void handleMessage(Message msg) {

			mLayout.freshTime();
		}

		public void sleep(long delayMillis) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}

	};
