/*
 * Serves the web page's widget requests: checking, installing, removing and reading locally stored
 * widgets, plus launching Android apps and intents. Widget ids become directory names in paths
 * built by SDCardUtil, so every method that acts on those paths requires isPlainName to pass
 * first. That check rejects anything that is not a single file name. Results go back to the page
 * by running callback scripts in the current web view, with 0 meaning success. Unzipping is
 * delegated to an UnzipObserver built in the constructor with the same context and web view.
 */
package com.dalretra.mdm.callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.SDCardUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.dalretra.mdm.zip.UnzipObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 有关widget的回调处理
 * 
 */
public class WidgetCallback extends BaseCallback {
	/**
	 * Built once per callback with the same context and web view; installWidget passes it the
	 * archive path and target root.
	 */
	private UnzipObserver zipObserver;

	private static final String TAG = WidgetCallback.class.getSimpleName();

	/**
	 * 构建
	 */
	public WidgetCallback(Context context, WebView view) {
		super(context, view);
		zipObserver = new UnzipObserver(context, view);
	}

	/**
	 * 判断文件是否存在
	 */
	public boolean StartWidgetResultCallback(String appInfo) {
		// The path is built before validation but is only checked on disk after isPlainName
		// passes, thanks to the short-circuit &&.
		String indexFile = SDCardUtil.getWidgetIndexDir(appInfo);
		File xmlFile = new File(indexFile);
		// For example, "abc" with an existing index file gives true, while "../x" or "a/b" gives
		// false without touching the disk.
		boolean exist = isPlainName(appInfo) && xmlFile.exists();
		// Code 2 is sent both for an invalid id and for a missing index file.
		if (!exist) {
			// 0：失败，此时dwRetCode为错误码
			// 此时应传递一个错误码，该错误码用以告知widget失败的具体原因
			WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
					+ "Widget.cbStartWidget(0,2,2)", currentWebView);
		} else {
			// 0：成功；
			WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
					+ "Widget.cbStartWidget(0,2,0)", currentWebView);
		}
		// startWidget uses this return value to decide whether to open the window.
		return exist;
	}

	/**
	 * 关闭当前
	 */
	public void finishWidget(String param) {
		// The param argument is ignored.
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "Window.close(-1)", currentWebView);
	}

	/**
	 * 解压方法
	 */
	public void installWidget(String md5, String filePath) {
		// An invalid id is only logged and the method returns with no callback to the page.
		if (!isPlainName(md5)) {
			LogUtil.e(TAG, "Invalid widget id: " + md5);
			return;
		}
		// 解压
		String absFilePath = StringUtil.handleBoxPath(filePath);
		// The per-id root directory is the unzip target.
		String widgetRoot = SDCardUtil.getWidgetRootDir(md5);
		zipObserver.startUnzip(absFilePath, widgetRoot);
	}

	/**
	 * 删除
	 */
	public void removeWidget(String param) {
		boolean success = false;
		// An invalid id skips deletion and reports 1, the same code as a failed delete.
		if (isPlainName(param)) {
			String widgetRoot = SDCardUtil.getWidgetRootDir(param);
			success = FileUtils.deleteDirectory(widgetRoot);
		}
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "Widget.cbRemoveWidget(0,2,"
				+ (success ? 0 : 1) + ")", currentWebView);
	}

	/**
	 * 判断文件是否存在
	 */
	public void isWidgetInstalled(String param) {
		String indexFile = SDCardUtil.getWidgetIndexDir(param);
		File xmlFile = new File(indexFile);
		// Reports 0 when the id is valid and its index file exists, and 1 otherwise.
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "Widget.cbIsWidgetInstalled(0,2," + (isPlainName(param) && xmlFile.exists() ? 0 : 1)
				+ ")", currentWebView);
	}

	/**
	 * 直接通过文件获取widget信息
	 */
	public void getWidgetInfo(String param) {
		if (!isPlainName(param)) {
			LogUtil.e(TAG, "Invalid widget id: " + param);
			// Still calls getWidgetInfo, with null, so the page gets a response.
			FileUtils.getWidgetInfo(null, currentWebView);
			return;
		}
		File file = new File(SDCardUtil.getWidgetConfDir(param));
		FileInputStream fis = null;
		String content = null;
		try {
			fis = new FileInputStream(file);
			// The buffer is sized from available() and filled with one read; the bytes are decoded
			// with the platform default charset.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			content = new String(buffer);
		} catch (Exception e) {
			// Any failure leaves content null, which is passed on the same way as for an invalid
			// id.
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		FileUtils.getWidgetInfo(content, currentWebView);
	}

	/**
	 * 检查widget是否需要更新
	 */
	public void checkUpdate() {

	}

	/**
	 * 启动应用
	 * 
	 * @param srcWid
	 *            要启动的widget的id
	 */
	public void startWidget(String srcWid, int animId, String aniName,
			String ltwh) {
		String uri = SDCardUtil.getWidgetIndexDir(srcWid);
		// The check itself sends cbStartWidget, so the page gets that callback whether or not
		// openwin runs; animId, aniName and ltwh are unused.
		if (StartWidgetResultCallback(srcWid))
			WebViewUtil.executeJS("javascript:openwin('" + srcWid + "', '"
					+ uri + "','10')", currentWebView);
	}

	/**
	 * 安装app
	 */
	public void installApp(String filePath) {
		File storageDir = Environment.getExternalStorageDirectory();
		// Joined with no separator, so filePath is expected to start with "/", for example
		// "/dl/a.apk".
		String path = storageDir + filePath;
		try {
			String basePath = storageDir.getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			// Both paths are canonical; with storage "/sdcard", the filePath "/../data/x.apk"
			// resolves to "/data/x.apk" and is rejected. The appended separator keeps
			// "/sdcardX/a.apk" from matching the "/sdcard" prefix.
			if (!targetPath.startsWith(basePath.endsWith(File.separator)
					? basePath : basePath + File.separator)) {
				LogUtil.e(TAG, "Package path outside storage: " + filePath);
				return;
			}
		} catch (IOException e) {
			// A path that cannot be resolved is treated as rejected.
			LogUtil.e(TAG, "Cannot resolve package path: " + filePath);
			return;
		}

		// Hands the file to the system package installer through the APK MIME type.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 加载app
	 */
	public void loadApp(String packageName) {
		// Lists every launcher activity and starts the first one whose package matches; nothing
		// starts if none match.
		Intent mainintent = new Intent(Intent.ACTION_MAIN, null);
		mainintent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> appActivities = context.getPackageManager()
				.queryIntentActivities(mainintent, 0);
		for (ResolveInfo info : appActivities) {
			String pn = info.activityInfo.packageName;
			// An empty or null package name never matches, so nothing is launched.
			if (!TextUtils.isEmpty(packageName) && packageName.equals(pn)) {
				String activityName = info.activityInfo.name;

				ComponentName componentName = new ComponentName(pn,
						activityName);

				Intent intent = new Intent();
				intent.setComponent(componentName);
				context.startActivity(intent);
				break;
			}
		}
	}

	/**
	 * widget id 只能是单个文件名
	 */
	private static boolean isPlainName(String name) {
		// new File(name).getName() equals name only when it has no separator, so "a/b" yields "b"
		// and fails; "." and ".." pass that test, so they are excluded explicitly.
		return name != null && name.length() > 0 && !".".equals(name)
				&& !"..".equals(name) && name.equals(new File(name).getName());
	}

	/**
	 * 打开一个系统activity
	 */
	public void loadApp(String action, String dataType, String path) {
		// This overload parses path as a URI; any failure, such as no activity handling the
		// intent, is only logged.
		try {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.setDataAndType(Uri.parse(path), dataType);
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtil.e(TAG, "No proper apps to found");
		}
	}
}
