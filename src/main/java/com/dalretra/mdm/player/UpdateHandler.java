package com.dalretra.mdm.player;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	
	final PlayerActivity activity;

	UpdateHandler(PlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * 更新schedule
	 */
	public final void scheduleUpdate() {
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), 250L);
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.refreshProgress();
	}
}
