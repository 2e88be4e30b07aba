package com.dalretra.mdm.player;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	
	final PlayerActivity activity;

	RefreshHandler(PlayerActivity activity) {
		this.activity = activity;
	}

	public final void scheduleRefresh() {
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), 500L);
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.fadeOverlays();
	}
}
