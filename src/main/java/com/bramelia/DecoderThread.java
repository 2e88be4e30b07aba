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
	
	private DecoderThread(MmsPlayerActivity arg0) {
		activity = arg0;
	}

	DecoderThread(MmsPlayerActivity arg0, byte unused) {
		this(arg0);
	}

	public final void setFilePath(String uri)
	{
		this.url = "file://"+uri;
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
