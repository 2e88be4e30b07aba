package com.dalretra.mdm.upload2;

/**
 * Apache HttpClient收听者。
 *
 */
public interface ProgressListener {
	/**
	 * 用于收听Apache HttpClient活动的回调方法。
	 * @param readCount 读取的字节数
	 */
	public void onProgress(long readCount);
}
