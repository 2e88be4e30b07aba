package com.bramelia;

import com.dalretra.mdm.util.LogUtil;

/**
 * 音视频解码线程
 * 
 *
 */
final class DecoderThread extends Thread {

	final MmsPlayerActivity activity;
	private String url;
	
	DecoderThread(MmsPlayerActivity activity) {
		this.activity = activity;
	}

	public final void setFilePath(String path)
	{
		this.url = "file://"+path;
	}
	/**
	 * Decode errors are logged and end the thread.
	 */
	public final void run() {
		try {
			activity.decode(url);
		} catch (Exception exception) {
			LogUtil.e(MmsPlayerActivity.TAG, (new StringBuilder()).append("Decoder Thread occurs errors:").append(exception.getMessage()).toString());
		}
	}
}
