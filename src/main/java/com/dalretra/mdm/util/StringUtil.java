package com.dalretra.mdm.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalretra.mdm.component.WebWindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
	
	/**
	 * 替换返回的字符串中特殊字符
	 * 
	 * @param string
	 * @return
	 */
	public static String checkJsonStr(String string) {
		String replaceString = null;

		if (!TextUtils.isEmpty(string)) {
			// Matches newline, carriage return, double quote, single quote, backslash and
			// ampersand, and replaces each with a backslash plus the character; newline and return
			// are written as backslash-n and backslash-r. In appendReplacement a backslash is
			// itself an escape, hence the doubled backslashes. For example a"b becomes a\"b. Null
			// or empty input returns null.
			String patternStr = "\n|\r|\"|'|\\\\|&";
			Pattern pattern = Pattern.compile(patternStr);
			Matcher macher = pattern.matcher(string);
			StringBuffer sb = new StringBuffer();

			while (macher.find()) {
				if (macher.group(0).equals("\n")) {
					macher.appendReplacement(sb, "\\\\n");
				} else if (macher.group(0).equals("\r")) {
					macher.appendReplacement(sb, "\\\\r");
				} else if (macher.group(0).equals("\"")) {
					macher.appendReplacement(sb, "\\\\\"");
				} else if (macher.group(0).equals("'")) {
					macher.appendReplacement(sb, "\\\\'");
				} else if (macher.group(0).equals("\\")) {
					macher.appendReplacement(sb, "\\\\\\\\");
				} else if (macher.group(0).equals("&")) {
					macher.appendReplacement(sb, "\\\\&");
				}
			}
			macher.appendTail(sb);
			replaceString = sb.toString();
		}
		return replaceString;
	}
	
	/**
	 * 判断是否为Widget协议路径
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isWidgetRoot(String str) {
		return str.startsWith("wgt://");
	}
	
	/**
	 * 判断是否为Box协议路径
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBoxRoot(String str) {
		return str.startsWith("box://");
	}
	
	/**
	 * 获取Widget包中的绝对路径
	 * 
	 * @param str
	 * @return
	 */
	public static String absoluteWidgetPath(String str) {
		return "www/" + str.substring(6);
	}

	/**
	 * 处理规范协议Box路径字符串（替换为绝对地址）
	 * 
	 * @param str
	 * @return
	 */
	public static String handleBoxPath(String str) {
		if (isBoxRoot(str)) {
			return SDCardUtil.getSDCardDir() + "/DCIM/" + str.substring(6);
		}
		return str;
	}
	
	/**
	 * 根据URI获取文件的绝对路径
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getAbosultePathByUri(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver()
				.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		String imgPath = null;
		try {
			// Only the first row is read. Null comes back when the query gives no cursor or no
			// rows, and the cursor is closed in every case.
			if (cursor.moveToFirst()) {
				imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
		} finally {
			cursor.close();
		}
		return imgPath;
	}
	
	/**
	 * 产生拍摄相册文件名称
	 * 
	 * @return
	 */
	public static String generatePhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, giving a name of the form IMG_yyyyMMdd_HHmmss.JPG at
		// one-second resolution.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".JPG";
	}
	
	/**
	 * 生成自定义JSON串
	 * 
	 * @param names
	 * @param values
	 * @return
	 */
	public static String generateJSON(String[] names, String[] values) {

		if ((null != names && null != values) && names.length == values.length) {
			StringBuffer jsonStr = new StringBuffer();
			// Values are appended as given, so callers escape them first. Each pair ends with a
			// comma, and the last comma is deleted before the closing brace and quote.
			jsonStr.append("'{");
			for (int i = 0; i < names.length; i++) {
				jsonStr.append("\"").append(names[i]).append("\":");
				jsonStr.append("\"").append(values[i]).append("\"");
				jsonStr.append(",");
			}
			jsonStr.deleteCharAt(jsonStr.length() - 1);
			jsonStr.append("}'");
			return jsonStr.toString();
		}
		throw new IllegalArgumentException("Can not generate json strings");
	}
	
	/**
	 * 处理传递URL字符串参数（Android 3.0以上）
	 * 
	 * @param url
	 * @return
	 */
	public static String handleParamString(String url) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On API 11 and up, a URL with a query keeps its full form in
			// WebWindowManager.currentUrl and returns only the part before the question mark, so
			// a.html?x=1 gives a.html.
			if (!TextUtils.isEmpty(url) && url.indexOf("?") != -1) {
				WebWindowManager.currentUrl = url;
				url = url.substring(0,  url.indexOf("?"));
			}
		} 
		return url;
	}
	
	/**
	 * 判断是否是合法的URL地址
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isHttpUrl(String url) {
		if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取程序资源字符串
	 * 
	 * @param id
	 * @param context
	 * @return
	 */
	public static String getStrByResourceId(int id, Context context) {
		return context.getResources().getString(id);
	}
}
