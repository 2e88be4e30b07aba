/*
 * Downloads one panorama resource in the background and files it in the activity. execute() takes
 * a media type string and a URL. The bytes go into bigImgs, smallImgs or spotImgs for types 1, 2
 * or 3. The activity is then told through onDownloadResult whether the download succeeded.
 */
package com.dalretra.shoppingwidget.widget;

import android.os.AsyncTask;

import com.dalretra.shoppingwidget.download.Net;

// 采用异步机制下载图片,下载完成后通知页面执行下一步
final class PanoramaDownloadTask extends AsyncTask {

	private PanoramaActivity activity;
	private String url;
	private int mediaType;

	PanoramaDownloadTask(PanoramaActivity activity) {
		mediaType = 0;
		url = "";
		this.activity = activity;
	}

	/**
	 * 具体的图片下载方法
	 */
	private byte[] downloadBytes(String... params) {
		byte data[] = null;
		try {
			// Both parameters are kept in fields so onPostExecute can report them. If the type is
			// not numeric, the exception is caught and data stays null. The result is reported as
			// a failure with type 0 and an empty URL.
			mediaType = Integer.valueOf(params[0]).intValue();
			url = params[1];
			data = (new Net()).downloadResource(activity, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	protected final Object doInBackground(Object params[]) {
		return downloadBytes((String[]) params);
}
	/**
	 * 图片下载完后调用的方法，判断类型，然后将下载好的图片放入整体的容器
	 */
	protected final void onPostExecute(Object result) {
		byte data[] = (byte[]) result;
		if (data != null) {
			switch (mediaType) {
			case 1:
				activity.bigImgs.put(url, data);
				break;
			case 2:
				activity.smallImgs.put(url, data);
				break;
			case 3:
				activity.spotImgs.put(url, data);
				break;
			// Any other type still counts as a success, but its bytes are not stored.
			default:
				break;
			}
			activity.onDownloadResult(mediaType, url, true);
		} else {
			activity.onDownloadResult(mediaType, url, false);
		}
		super.onPostExecute(result);
	}
}
