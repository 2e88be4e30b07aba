/*
 * Runs image-download results on the handler's thread and drives Rotate360Activity; msg.obj
 * carries the image index for message 0.
 */
package com.dalretra.shoppingwidget.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 图片下载结果通知：0 显示该序号的图片（第一张时创建旋转视图），1 第一张图片加载失败
 */
final class Rotate360Handler extends Handler {

	private Rotate360Activity activity;

	Rotate360Handler(Rotate360Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int index = (Integer) msg.obj;
			// The first image to arrive creates the rotate view from that index's URL. Every later
			// image only switches the frame shown.
			if (activity.rotateView == null) {
				activity.showRotateView(index, (String) activity.imageModel.getImageUrls().get(index));
			} else {
				Rotate360Activity.showFrame(activity, index);
			}
			break;
		case 1:
			activity.onLoadFailed();
			break;
		default:
			break;
		}
	}
}
