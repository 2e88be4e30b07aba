/*
 * Manages downloads requested by the web page, keyed by a numeric downloader id. createDownloader
 * checks storage and network, creates a DownloadTask, stores it under the id and reports back
 * through a JavaScript callback. download later finds that task by id, asks for confirmation on a
 * mobile network when the file is large, and starts it. Both maps are static, so every instance of
 * this class shares the same tasks.
 */
package com.dalretra.mdm.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalretra.mdm.download2.DownloadTask;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.DialogUtil;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.NetUtils;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class DownloaderMgrCallback extends BaseCallback {
	static final String TAG = DownloaderMgrCallback.class.getSimpleName();

	/**
	 * Threshold in bytes, 1024 × 1024 = 1,048,576; smaller files download without asking.
	 */
	public static final int DEFAULT_FILE_SIZE = 1024 * 1024; // 默认提示文件大小

	// key:下载器id，value:下载器
	private static Map taskMap = new HashMap();

	// key:资源的下载地址,value:下载任务下载器相对应
	private static Map urlTaskMap = new HashMap();

	public DownloaderMgrCallback(Context context, WebView currentWebView) {
		super(context, currentWebView);
	}

	/**
	 * Runs the task registered for id, passing its arguments as strings in the order url, path,
	 * type, id, size. If createDownloader was never called for this id, the lookup yields null,
	 * nothing runs, and the url is still mapped to null.
	 */
	final void executeDownload(int id, String urlString, String destPath,
			int type, int size) {
		DownloadTask download = (DownloadTask) taskMap.get(id);

		urlTaskMap.put(urlString, download);

		if (download != null) {
			download.execute(new String[] { urlString, destPath,
					String.valueOf(type), String.valueOf(id),
					String.valueOf(size) });
		}

	}

	public void clearTask(String url) {
		DownloadTask task = (DownloadTask) urlTaskMap.get(url);

		if (task != null) {
			task.deleteRecord(url);
			task.cancel(true);
		}

	}

	public void closeDownloader(int downloaderId) {

		DownloadTask task = (DownloadTask) taskMap.get(downloaderId);

		if (task != null)
			task.cancel(true);
	}

	/**
	 * 
	 * @param downloaderId
	 *            下载器索引id
	 */
	public void createDownloader(int downloaderId) {
		String sdcardState = Environment.getExternalStorageState();
		// Only the unmounted state stops here; other storage states go on to the network check.
		if (sdcardState.equals(Environment.MEDIA_UNMOUNTED)) {
			Toast.makeText(context, "SD卡不存在！无法完成下载操作!",
					Toast.LENGTH_LONG).show();
			return;
		}

		boolean isNetworkAvailable = NetUtils.isNetworkAvailable(context);

		if (!isNetworkAvailable) {
			// Without a network only a dialog is shown; no task is stored and the page gets no
			// cbCreateDownloader callback.
			DialogUtil.getDialog(ResourcesUtil
					.getStringResIndentifier("network_error"), ResourcesUtil
					.getStringResIndentifier("exit_dialog_ok"), context).show();
		} else {

			DownloadTask download = new DownloadTask(context, currentWebView);

			taskMap.put(downloaderId, download);
			String jsScript = Constants.JS_OBJECT_PREFIX
					+ "DownloaderMgr.cbCreateDownloader('" + downloaderId
					+ "',2,'0')";

			WebViewUtil.executeJS(jsScript, currentWebView);

		}

	}

	public void download(final int id, final String url,
			final String destDirPath, final int showUI) {

		int fileSize = 0;

		try {

			URL urldown = new URL(url);
			URLConnection con = urldown.openConnection();
			// getContentLength gives -1 when the server sends no length, and fileSize stays 0 if
			// connecting fails. Both values are below the threshold, so such downloads start
			// without a prompt.
			fileSize = con.getContentLength();

		} catch (Exception e) {
			e.printStackTrace();
		}

		final int size = fileSize;

		if (size < DEFAULT_FILE_SIZE) {
			executeDownload(id, url, destDirPath, showUI, size);
			return;
		}

		// Example: a 2,000,000-byte file asks first on "cmnet" or "cmwap" but starts at once on
		// any other network.
		if ("cmnet".equals(NetUtils.getNetState(context))
				|| "cmwap".equals(NetUtils.getNetState(context))) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setTitle("提示");
			builder.setMessage("当前网络为移动网络，继续下载可能会产生较多流量费，确认继续下载?");

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							LogUtil.d(TAG, "移动网络环境下下载继续");

							executeDownload(id, url, destDirPath, showUI, size);

						}
					});

			// Cancelling only closes the dialog; the page is not told.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}

			});

			builder.show();

		} else {
			executeDownload(id, url, destDirPath, showUI, size);
		}

	}

}
