package com.dalretra.mdm.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.dalretra.mdm.view.VideoRelativeLayout;

public class FloatVideoService extends Service {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	VideoRelativeLayout videoView;

	private int xPosition;
	private int yPosition;
	private int sectionWidth;
	private int sectionHeight;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (windowManager != null) {
			windowManager.removeView(videoView);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 坐标初始化
		xPosition = intent.getIntExtra("xCoordinate", 0);
		yPosition = intent.getIntExtra("yCooridnate", 0);
		sectionWidth = intent.getIntExtra("sectionWidth", 200);
		sectionHeight = intent.getIntExtra("sectionHeight", 240);

		// 播放设备初始化
		if (windowManager != null) {
			windowManager.removeView(videoView);
		}
		String url = intent.getStringExtra("url");
		int percent = intent.getIntExtra("video_percent", 0);
		videoView = new VideoRelativeLayout(this, url, percent);

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.x = xPosition;
		layoutParams.y = yPosition;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.width = sectionWidth;
		layoutParams.height = sectionHeight;

		windowManager.addView(videoView, layoutParams);
		return super.onStartCommand(intent, flags, startId);
	}
}
