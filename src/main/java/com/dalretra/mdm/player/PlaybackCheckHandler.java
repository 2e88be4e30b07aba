package com.dalretra.mdm.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PlaybackCheckHandler extends Handler {
	
	final PlayerActivity activity;

	public PlaybackCheckHandler(PlayerActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	public final void scheduleCheck() {
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), 35L);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!this.activity.playerAlive)
			this.activity.resumePlayback();
	}
}
