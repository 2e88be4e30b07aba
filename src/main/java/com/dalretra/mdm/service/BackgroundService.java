package com.dalretra.mdm.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.baidu.location.BDLocationListener;
import com.dalretra.mdm.location2.LocationHelper;
import com.dalretra.mdm.location2.LocationHolder;
import com.loopj.android.http.AsyncHttpClient;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.MDMPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BackgroundService extends Service {
	static final String TAG = BackgroundService.class.getSimpleName();

	AsyncHttpClient httpClient = null;
	LocationHelper locationHelper = null;
	String userId = null;
	String userToken = null;

	private SharedPreferences sp = null;

	private BDLocationListener locationListener = new LocationReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		httpClient = new AsyncHttpClient();
		sp = getSharedPreferences("user", MODE_PRIVATE);
	}

	@Override
	public void onDestroy() {
		LogUtil.d(TAG, "Background Service stops");
		if (locationHelper != null) {
			locationHelper.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		try {
			userId = intent.getStringExtra("userId");
			userToken = intent.getStringExtra("userToken");
			MDMPreference.storeStringKey(sp, "userId", userId);
			MDMPreference.storeStringKey(sp, "userToken", userToken);
		} catch (Exception e) {
			userId = MDMPreference.getStringKey(sp, "userId");
			userToken = MDMPreference.getStringKey(sp, "userToken");
		}

		Date currentTime = Calendar.getInstance().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		LogUtil.d(TAG, "upload the current position, currentTime:" + dateString);

		if (locationHelper != null) {
			locationHelper.stop();
		}
		locationHelper = new LocationHelper(getApplicationContext(),
				locationListener);
		locationHelper.client.start();
		LocationHolder.setHelper(locationHelper);

	}

}
