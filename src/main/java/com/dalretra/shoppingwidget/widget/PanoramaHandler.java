/*
 * Turns message codes into panorama actions on the activity while it is not destroyed. Codes 1 and
 * 2 load the large or small panorama only once images of that kind exist. Code 4 loads with no
 * image check. Code 5 shows a download-failure toast.
 */
package com.dalretra.shoppingwidget.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 资源下载完成后通知全景页面加载，下载失败时给出提示
 * 
 */
final class PanoramaHandler extends Handler {

	private PanoramaActivity activity;

	PanoramaHandler(PanoramaActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (activity.bigImgs.size() > 0 && !activity.destroyed) {
				activity.loadPanorama(1);
			}
			break;
		case 2:
			if (activity.smallImgs.size() > 0 && !activity.destroyed) {
				activity
						.loadPanorama(2);
			}
			break;
		case 4:
			if (!activity.destroyed) {
				activity.loadPanorama(4);
			}
			break;
		case 5:
			Toast.makeText(activity.context, "图片下载失败", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}
}
