package com.dalretra.mdm.player;

import android.os.Handler;
import android.os.Message;

final class StopHandler extends Handler {
	
	final PlayerActivity activity;

	StopHandler(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		PlayerActivity.initStatic();
	}
}
