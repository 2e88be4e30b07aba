package com.dalretra.shoppingwidget.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalretra.shoppingwidget.greendroid.util.GDUtils;

/**
 * <p>Title: RotateView</p>
 * Description：360度旋转展示。容器上的拖动一帧一帧地转动（方向见scrollForward），
 * 慢速滑动转动四分之一圈，快速滑动转动半圈；图片从图片缓存中按地址取出显示在ImageView中。
 */
public class RotateView {
	/** 拖动方向：true为向后一帧（手指向左），false为向前一帧 */
	public static boolean scrollForward = true;

	static final int MSG_SLOW_FLING = 1000;
	static final int MSG_FAST_FLING = 2000;
	private static final long SPIN_STEP_DELAY = 60L;

	private final ViewGroup container;
	private final Context context;
	private final ImageView imageView;
	private final int screenHeight;
	private final int screenWidth;
	/** 已加载图片的序号到地址 */
	private final SparseArray<String> frames = new SparseArray<String>();
	private int current;
	private int spinSteps;
	private boolean running;
	private Bitmap shown;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			turn(scrollForward);
		}
	};

	private final Runnable spinTask = new Runnable() {
		@Override
		public void run() {
			if (spinSteps > 0) {
				spinSteps--;
				turn(scrollForward);
				handler.postDelayed(this, SPIN_STEP_DELAY);
			}
		}
	};

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!running) {
				return;
			}
			if (msg.what == MSG_SLOW_FLING || msg.what == MSG_FAST_FLING) {
				int total = frames.size() == 0 ? 0 : frames.keyAt(frames.size() - 1) + 1;
				spinSteps = msg.what == MSG_SLOW_FLING ? total / 4 : total / 2;
				handler.removeCallbacks(spinTask);
				handler.post(spinTask);
			}
		}
	};

	private final GestureDetector detector;

	public RotateView(ViewGroup container, Context context, ImageView imageView, int index, String url,
			int screenHeight, int screenWidth) {
		this.container = container;
		this.context = context;
		this.imageView = imageView;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.current = index;
		frames.put(index, url);
		detector = new GestureDetector(context, new ScrollGestureListener(handler, scrollTask));
	}

	public void addImage(int index, String url) {
		frames.put(index, url);
	}

	/** 显示当前图片并开始响应拖动 */
	public void start() {
		running = true;
		imageView.setAdjustViewBounds(true);
		imageView.setMaxWidth(screenWidth);
		imageView.setMaxHeight(screenHeight);
		show(current);
		container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (running) {
					detector.onTouchEvent(event);
				}
				return true;
			}
		});
	}

	public void stop() {
		running = false;
		spinSteps = 0;
		handler.removeCallbacks(scrollTask);
		handler.removeCallbacks(spinTask);
	}

	public void recycle() {
		imageView.setImageBitmap(null);
		if (shown != null && !shown.isRecycled()) {
			shown.recycle();
		}
		shown = null;
	}

	/** 转到下一张（或上一张）已加载的图片，首尾相接 */
	private void turn(boolean forward) {
		int count = frames.size();
		if (count < 2) {
			return;
		}
		int pos = frames.indexOfKey(current);
		pos = forward ? (pos + 1) % count : (pos - 1 + count) % count;
		show(frames.keyAt(pos));
	}

	private void show(int index) {
		Bitmap bitmap = GDUtils.getImageCache(context).get(frames.get(index), false);
		if (bitmap == null) {
			return;
		}
		current = index;
		imageView.setImageBitmap(bitmap);
		if (shown != null && !shown.isRecycled()) {
			shown.recycle();
		}
		shown = bitmap;
	}
}
