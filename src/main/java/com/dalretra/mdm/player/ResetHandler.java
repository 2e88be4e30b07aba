package com.dalretra.mdm.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResetHandler extends Handler {
	
	final PlayerActivity activity;

	public ResetHandler(PlayerActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	public final void scheduleReset() {
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), 5L);
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.buttonBusy = false;
	}
}
