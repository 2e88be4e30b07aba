/*
 * Re-runs the layout's netConnectedAndOpen after a delay; sleep replaces any pending message, so
 * at most one retry stays queued.
 */
package com.dalretra.mdm.view;

import android.os.Handler;
import android.os.Message;

class StartPlayHandler extends Handler {
		final VideoRelativeLayout mLayout;

		StartPlayHandler(VideoRelativeLayout layout) {
			mLayout = layout;
		}

		public void handleMessage(Message msg) {
			mLayout.netConnectedAndOpen();
		}

		public void sleep(long delayMillis) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}

	};
