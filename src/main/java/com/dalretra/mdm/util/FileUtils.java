/*
 * Static helpers for paths and file content. generalFilePath maps page paths onto the file system
 * by checking box roots, then widget roots, then absolute paths, and falls back to the SD card
 * directory. The read helpers share readBytes and close, which close the stream they are given.
 * They turn I/O failures into a logged null or empty string rather than an exception.
 * getWidgetInfo reads five fields from a config XML string and hands them to the page as JSON
 * through a JS callback.
 */
package com.dalretra.mdm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.dalretra.mdm.xml.AttributeValueReader;
import com.dalretra.mdm.xml.TextValueReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
* <p>类名：FileUtils.class</p>
* <p>说明：文件读取、路径转换工具类</p>
*/
public final class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();

	/**
	 * 将页面中的路径（box://、wgt://、相对路径）转换为绝对路径
	 */
	public static String generalFilePath(String path) {
		// Null and empty input are returned unchanged rather than mapped to a directory.
		if (path == null || path.length() == 0) {
			return path;
		}
		if (StringUtil.isBoxRoot(path)) {
			return StringUtil.handleBoxPath(path);
		}
		if (StringUtil.isWidgetRoot(path)) {
			return Constants.WWW_DIRECTORY + StringUtil.absoluteWidgetPath(path);
		}
		// Box and widget prefixes are tested before the leading separator; a relative path such as
		// img/a.png becomes the SD card directory plus /img/a.png.
		if (path.startsWith(File.separator)) {
			return path;
		}
		return SDCardUtil.getSDCardDir() + File.separator + path;
	}

	/**
	 * 递归删除目录
	 */
	public static boolean deleteDirectory(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		if (!file.exists()) {
			// A path that does not exist returns false without touching anything.
			return false;
		}
		// listFiles returns null for a plain file, which skips the loop. Children are removed
		// first because File.delete fails on a non-empty directory. Their results are ignored, and
		// only the final delete decides the return value.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/**
	 * 解析widget的config.xml，回调WidgetOne.cbGetCurrentWidgetInfo(0, 1, json)
	 */
	public static void getWidgetInfo(String configXml, WebView webView) {
		if (configXml == null || configXml.length() == 0) {
			// Empty input still answers the page, with an empty JSON object, so the JS side always
			// gets its callback.
			WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "WidgetOne.cbGetCurrentWidgetInfo(0, 1, '{}')", webView);
			return;
		}
		String[] names = new String[] { "appId", "version", "name", "description", "author" };
		// appId and version are read as attributes of the widget element; name, description and
		// author are read as element text.
		String[] values = new String[] {
				new AttributeValueReader("appId").findValue(configXml, "widget"),
				new AttributeValueReader("version").findValue(configXml, "widget"),
				new TextValueReader().findValue(configXml, "name"),
				new TextValueReader().findValue(configXml, "description"),
				new TextValueReader().findValue(configXml, "author") };
		for (int i = 0; i < values.length; i++) {
			// Missing values become empty strings, and present ones are trimmed and passed through
			// checkJsonStr. A null from checkJsonStr is also turned into an empty string, so
			// generateJSON never sees null.
			values[i] = values[i] == null ? "" : StringUtil.checkJsonStr(values[i].trim());
			if (values[i] == null) {
				values[i] = "";
			}
		}
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "WidgetOne.cbGetCurrentWidgetInfo(0, 1, "
				+ StringUtil.generateJSON(names, values) + ")", webView);
	}

	/**
	 * 读取图片：box://、wgt://、http://或文件路径
	 */
	public static Bitmap getBitmap(Context context, String path) {
		if (path == null) {
			return null;
		}
		InputStream in = null;
		try {
			// Widget paths are read from the app's assets and http URLs from the network; anything
			// else is opened as a local file after box-path handling.
			if (StringUtil.isWidgetRoot(path)) {
				in = context.getAssets().open(StringUtil.absoluteWidgetPath(path));
			} else if (StringUtil.isHttpUrl(path)) {
				in = new URL(path).openStream();
			} else {
				in = new FileInputStream(StringUtil.handleBoxPath(path));
			}
			// decodeStream returns null for data it cannot decode, so callers get null both for
			// bad images and for I/O errors.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			LogUtil.e(TAG, "Read bitmap " + path + " occurs errors:" + e.toString());
			return null;
		} finally {
			close(in);
		}
	}

	public static byte[] getByteFromAssets(String fileName, Context context) {
		try {
			return readBytes(context.getAssets().open(fileName));
		} catch (IOException e) {
			LogUtil.e(TAG, "Read asset " + fileName + " occurs errors:" + e.toString());
			return null;
		}
	}

	public static String getFromAssets(String fileName, Context context) {
		byte[] data = getByteFromAssets(fileName, context);
		// A missing or unreadable asset yields an empty string, not null; the bytes are decoded
		// with the platform default charset.
		return data == null ? "" : new String(data);
	}

	public static String getFromSDcard(String fileName) {
		try {
			// readBytes closes the file stream. A FileNotFoundException is an IOException, so a
			// missing file also yields an empty string.
			return new String(readBytes(new FileInputStream(fileName)));
		} catch (IOException e) {
			LogUtil.e(TAG, "Read file " + fileName + " occurs errors:" + e.toString());
			return "";
		}
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// read may return fewer bytes than the buffer holds, so only len bytes are copied each
			// time; -1 marks the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when read throws, so every caller hands over ownership of
			// the stream it passes in.
			close(in);
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				LogUtil.e(TAG, e.toString());
			}
		}
	}
}
