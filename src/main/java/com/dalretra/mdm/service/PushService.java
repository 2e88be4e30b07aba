package com.dalretra.mdm.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class PushService extends Service {
	
	NotificationManager notificationManager;

	static int notificationId = 1000;

	private AsyncHttpClient httpClient;
	
	private SharedPreferences sp = null;
	SharedPreferences.Editor sp_editor = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) this.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		sp = this.getSharedPreferences("pushContent", Context.MODE_PRIVATE);
		sp_editor = sp.edit();

		httpClient = new AsyncHttpClient();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Map params = new HashMap();
		params.put("devicetoken", DeviceUtil.getDeviceToken());
		params.put("jsoncallback", "jsonp");
		RequestParams requestParams = new RequestParams(params);
		httpClient.post(Constants.PUSH_SERVICE_URL, requestParams, new PushResponseHandler(this));
	}
}
