/*
 * Answers the page's app-level requests: push messages, exit, current app info and platform. Push
 * messages live in the private "pushContent" preferences, one string per key. getPushMsg joins all
 * the values into a bracketed list, and deletePushMsg removes one entry by app id. Each method
 * reports back by running a WidgetOne or Window callback script in the current web view.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * 特有的widget回调
 * 
 */
public class WidgetOneCallback extends BaseCallback {
	/**
	 * Keys are app ids; getPushMsg casts every value to String.
	 */
	private SharedPreferences sp;

	private static final String TAG = WidgetOneCallback.class.getSimpleName();

	public WidgetOneCallback(Context context, WebView view) {
		super(context, view);
		sp = context.getSharedPreferences("pushContent", Context.MODE_PRIVATE);
	}

	/**
	 * 删除已有的推送消息
	 */
	public void deletePushMsg(String appId) {
		// delete一条推送消息
		sp.edit().remove(appId).commit();
		// Always reports success, even when appId had no stored message.
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "WidgetOne.cbDeletePushMsg(0, 0, 0)", currentWebView);
	}

	/**
	 * 退出应用 callback 此处直接触发close事件，关闭在这个widget所有的webview？
	 */
	public void exit() {
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "Window.close(-1)", currentWebView);
	}

	/**
	 * 获取当前加载应用信息
	 */
	public void getCurrentWidgetInfo() {
		// Stays empty when the asset cannot be read, so getWidgetInfo is still called, with "".
		String widget = "";
		InputStream is = null;
		try {
			is = context.getResources().getAssets()
					.open("www/config.xml");
			// The whole asset is read in one call sized by available() and decoded as UTF-8.
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			widget = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			// 捕获文件操作过程中的异常，具体的异常信息可以是：文件没有找到、I/O异常、其他异常
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		FileUtils.getWidgetInfo(widget,  currentWebView);
	}

	/**
	 * 获取平台信息
	 */
	public void getPlatform() {
		// Stays -1 only when the release string is null; otherwise the result is 1.
		int platform = -1;
		if (Build.VERSION.RELEASE != null)
			platform = 1;
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "WidgetOne.cbGetPlatform(0, 0, " + platform + ")", currentWebView);
	}

	/**
	 * 获取推送消息
	 */
	public void getPushMsg() {
		Map<String, ?> map = sp.getAll();
		String content = map.toString();
		// With values {"a":1} and {"b":2}, content becomes [{"a":1},{"b":2}]; with no entries it
		// keeps the map's toString text.
		if (map.keySet().size() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for (String key : map.keySet()) {
				String msg = (String) map.get(key);
				sb.append(msg).append(",");
			}

			// 去掉逗号
			sb.deleteCharAt(sb.length() - 1);
			sb.append("]");

			content = sb.toString();
			LogUtil.d(TAG, "push msg:" + sb.toString());
		}

		// 转义后放入单引号的js字符串中
		String escaped = content.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\r", "\\r").replace("\n", "\\n");
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "WidgetOne.cbGetPushMsg(0, 0, '" + escaped + "')", currentWebView);
	}

}
