package com.dalretra.mdm.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalretra.mdm.util.LogUtil;

/**
 * 网络状态接收处理，接口:ACTION_ANY_DATA_CONNECTION_STATE_CHANGED
 * 
 */
final class NetworkStateReceiver extends BroadcastReceiver {
	
	final AccessPointManager networkManager;

	NetworkStateReceiver(AccessPointManager networkManager) {
		this.networkManager = networkManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equals("android.intent.action.ANY_DATA_STATE")) {
			LogUtil.i("netinfo", "onReceived() called with  and " + intent);
		} else {
			//接收到状态
			String state = intent.getStringExtra("state");
			//接收到的网络
			String strApn = intent.getStringExtra("apn");
			LogUtil.i("netinfo", "received state:" + state + " apn:" + strApn);
			
			if (strApn != null && state != null && !networkManager.ignoreDataState && state.equalsIgnoreCase("CONNECTED")){
				if (strApn.equalsIgnoreCase(networkManager.targetApn)) {
					networkManager.networkConnected = true;
				}else{
					networkManager.reconnect();
				}
			}
		}
	}
}
