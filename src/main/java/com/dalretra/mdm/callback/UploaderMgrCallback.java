/*
 * Manages FileUploader tasks by integer id for a web page. createUploader registers a task and
 * reports back through cbCreateUploader, uploadFile sets the file path and field name and executes
 * it, uploadToast sets its title and message, and closeUploader cancels it. createUploader must
 * run first, because the other calls ignore an unknown id.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.upload2.FileUploader;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.NetUtils;
import com.dalretra.mdm.util.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

public class UploaderMgrCallback extends BaseCallback {

	/**
	 * Raw map from boxed Integer id to FileUploader. Entries are never removed, and a repeated
	 * createUploader with the same id replaces the earlier task without cancelling it.
	 */
	private Map taskMap = new HashMap();

	public UploaderMgrCallback(Context context, WebView currentWebView) {
		super(context, currentWebView);
	}

	public void closeUploader(int taskId) {
		FileUploader uploader = (FileUploader) taskMap.get(taskId);
		if (uploader != null) {
			uploader.cancel(true);
		}
	}

	public void closeUploader(String taskUuid) {
		// Parses the id, so "12" closes task 12. A non-numeric string throws
		// NumberFormatException.
		closeUploader(Integer.valueOf(taskUuid).intValue());
	}

	public void createUploader(int taskId, String url) {
		if (NetUtils.isNetworkAvailable(context)) {
			FileUploader fileUploader = new FileUploader(context, taskId, url, currentWebView);
			taskMap.put(taskId, fileUploader);
			// The page gets this callback only when the network is available. Otherwise no task is
			// created and nothing is reported.
			WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "UploaderMgr.cbCreateUploader(" + taskId + ",2,0)", currentWebView);
		}
	}

	public void uploadFile(int taskId, String filePath, String fieldName, String datas) {
		if (NetUtils.isNetworkAvailable(context)) {
			FileUploader fileUploader = (FileUploader) taskMap.get(taskId);
			if (fileUploader != null) {
				fileUploader.setFieldName(fieldName);
				fileUploader.setFilePath(filePath);
				fileUploader.execute();
			}
		}
	}

	/**
	 * Unlike createUploader and uploadFile, this does not check the network.
	 */
	public void uploadToast(int taskId, String title, String msg) {
		FileUploader fileUploader = (FileUploader) taskMap.get(taskId);
		if (fileUploader != null) {
			fileUploader.setTitle(title);
			fileUploader.setMessage(msg);
		}
	}
}
