package com.dalretra.mdm.callback;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * WebView本地文件操作器<br>
 * 文件操作均采用文件路径或文件指针方式 数据读取均采用相对路径，及代码中某些方法中的[path]参数<br>
 * 
 */
public class FileMgrCallback extends BaseCallback {
	private static final String TAG = FileMgrCallback.class.getSimpleName();

	private static Map fileMap = new HashMap();

	public FileMgrCallback(Context context, WebView currentWebView) {
		super(context, currentWebView);
	}

	/**
	 * 返回给网页的脚本
	 * 
	 * @param id
	 * @param methodName
	 * @param status
	 * @param result
	 * @return
	 */
	private String getFileScript(int id, String methodName, int status,
			int result) {
		return Constants.JS_OBJECT_PREFIX + "FileMgr." + methodName + "(" + id
				+ "," + status + "," + result + ")";
	}

	/**
	 * 返回给网页的脚本
	 * 
	 * @param id
	 * @param methodName
	 * @param status
	 * @param result
	 * @return
	 */
	private String getFileScript(int id, String methodName, int status,
			String result) {
		return Constants.JS_OBJECT_PREFIX + "FileMgr." + methodName + "(" + id
				+ "," + status + ",'" + result + "')";
	}

	/**
	 * 关闭已打开或已创建的文件。<br>
	 * 参数：<br>
	 * ·id --- 文件的索引id<br>
	 * 
	 * @param id
	 */

	public void closeFile(final int id) {

		try {
			fileMap.remove(id);
		} catch (Exception e) {
			LogUtil.e(TAG, "Key:" + id + "对应的File不存在");
		}
	}

	/**
	 * 创建文件夹。<br>
	 * 参数：<br>
	 * ·id -- 文件描述符<br>
	 * ·path -- 相对路径，例如zipfile/html<br>
	 * 回调原型：FileMgr.cbCreateDir(int key, int status, int result)<br>
	 * 参数：<br>
	 * ·key --- 传入的文件描述符<br>
	 * ·status --- 状态<br>
	 * ·result --- 操作结果，对应为 0或1
	 * 
	 * @param id
	 * @param path
	 */
	public void createDir(int id, String path) {

		if (TextUtils.isEmpty(path)) {
			LogUtil.d(TAG, "文件夹路径为空！");
			return;
		}

		// 转换实际路径
		path = FileUtils.generalFilePath(path);

		File file = new File(path);

		if (file.exists()) {

			String jsScript = getFileScript(id, "cbCreateDir", 2, 1);

			WebViewUtil.executeJS(jsScript, currentWebView);

			LogUtil.d(TAG, "创建目录" + path + "失败，目标目录已存在！");
		} else {

			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}
			if (file.mkdirs()) {

				String jsScript = getFileScript(id, "cbCreateDir", 2, 0);
				WebViewUtil.executeJS(jsScript, currentWebView);

				LogUtil.d(TAG, "创建目录" + path + "成功！");

			} else {
				String jsScript = getFileScript(id, "cbCreateDir", 2, 1);
				WebViewUtil.executeJS(jsScript, currentWebView);

				LogUtil.d(TAG, "创建目录" + path + "失败！");

			}
		}
	}

	/**
	 * 创建文件,如果目录不存在,则先创建目录,在创建文件
	 * 
	 * @param id
	 * @param path
	 */
	public void createFile(int id, String path) {

		if (TextUtils.isEmpty(path)) {
			LogUtil.d(TAG, "文件路径为空！");
			String jsScript = getFileScript(id, "cbCreateFile", 2, 1);

			WebViewUtil.executeJS(jsScript, currentWebView);
			return;
		}

		// 转换实际路径
		path = FileUtils.generalFilePath(path);

		File file = new File(path);

		if (file.exists()) {

			String jsScript = getFileScript(id, "cbCreateFile", 2, 1);

			WebViewUtil.executeJS(jsScript, currentWebView);

			LogUtil.d(TAG, "创建单个文件" + path + "失败，目标文件已存在！");
			return;
		}
		if (path.endsWith(File.separator)) {
			LogUtil.d(TAG, "创建单个文件" + path + "失败，目标不能是目录！");
			return;
		}

		if (!file.getParentFile().exists()) {

			LogUtil.d(TAG, "目标文件所在路径不存在，准备创建。。。");

			if (!file.getParentFile().mkdirs()) {

				String jsScript = getFileScript(id, "cbCreateFile", 2, 1);

				WebViewUtil.executeJS(jsScript, currentWebView);

				LogUtil.d(TAG, "创建目录文件所在的目录失败！");
				return;
			}

		}

		try {

			if (file.createNewFile()) {
				fileMap.put(id, file);

				String jsScript = getFileScript(id, "cbCreateFile", 2, 0);

				WebViewUtil.executeJS(jsScript, currentWebView);

				LogUtil.d(TAG, "创建单个文件" + path + "成功！");

			} else {

				String jsScript = getFileScript(id, "cbCreateFile", 2, 1);

				WebViewUtil.executeJS(jsScript, currentWebView);

				LogUtil.d(TAG, "创建单个文件" + path + "失败！");
			}
		} catch (IOException e) {

			e.printStackTrace();
			String jsScript = getFileScript(id, "cbCreateFile", 2, 1);

			WebViewUtil.executeJS(jsScript, currentWebView);

			LogUtil.d(TAG, "创建单个文件" + path + "失败！");
		}
	}

	/**
	 * 根据文件路径删除文件或文件夹。<br>
	 * 参数：<br>
	 * ·path ---文件所在路径</br>
	 * 回调原型：FileMgr.cbDeleteFileByPath(int key, int status, int result)<br>
	 * 参数：<br>
	 * ·key --- 固定为0<br>
	 * ·status --- 状态<br>
	 * ·result --- 操作结果，对应为 0或1
	 * 
	 * 根据路径删除文件或目录
	 * 
	 * @param path
	 */
	public void deleteFileByPath(String path) {

		// 转换实际路径
		String realPath = FileUtils.generalFilePath(path);

		if (TextUtils.isEmpty(realPath)) {
			LogUtil.d(TAG, "删除文件出错，文件路径为空!");
			String jsScript = getFileScript(0, "cbDeleteFileByPath", 2, 1);
			WebViewUtil.executeJS(jsScript, currentWebView);
			return;
		}

		try {
			File file = new File(realPath);
			if (!file.exists()) {

				LogUtil.d(TAG, "删除文件失败，文件不存在！");
				String jsScript = getFileScript(0, "cbDeleteFileByPath", 2, 1);
				WebViewUtil.executeJS(jsScript, currentWebView);
				return;
			}

			if (!file.delete()) {

				LogUtil.d(TAG, "删除文件失败！");
				String jsScript = getFileScript(0, "cbDeleteFileByPath", 2, 1);
				WebViewUtil.executeJS(jsScript, currentWebView);
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			String jsScript = getFileScript(0, "cbDeleteFileByPath", 2, 1);
			WebViewUtil.executeJS(jsScript, currentWebView);
			return;
		}

		String jsScript = getFileScript(0, "cbDeleteFileByPath", 2, 0);
		WebViewUtil.executeJS(jsScript, currentWebView);
	}

	/**
	 * 获取路径所属文件的绝对路径,用于打开文件，以及其他非WebView的操作。<br>
	 * 参数：<br>
	 * ·path --- 相对路径<br>
	 * 回调原型：FileMgr.cbGetFileRealPath(int key, int status, String result)<br>
	 * 参数：<br>
	 * ·key --- 固定为0<br>
	 * ·status --- 状态<br>
	 * ·result --- 操作结果，文件绝对路径
	 * 
	 * 
	 * @param path
	 */
	public void getFileRealPath(String path) {

		String realPath = FileUtils.generalFilePath(path);

		File file = new File(realPath);

		if (!file.exists()) {
			LogUtil.d(TAG, "文件不存在，获取文件绝对路径出错！");

		} else {

			String jsScript = getFileScript(0, "cbGetFileRealPath", 0,
					realPath);
			WebViewUtil.executeJS(jsScript, currentWebView);
		}
	}

	/**
	 * 判断文件是否存在。<br>
	 * 参数：<br>
	 * ·id --- 文件索引id<br>
	 * ·path --- 只能是文件名<br>
	 * 回调原型：FileMgr.cbIsFileExistByPath(int key, int status, int result)<br>
	 * 参数：<br>
	 * ·key --- 传入的文件索引id<br>
	 * ·status --- 状态<br>
	 * ·result --- 文件是否存在，0？ false : true<br>
	 * 
	 * @param id
	 * @param path
	 */
	public void isFileExistByPath(final int id, final String path) {

		// 转换实际路径
		String realPath = FileUtils.generalFilePath(path);

		File file = new File(realPath);

		int result = file.exists() ? 1 : 0;
		String jsScript = getFileScript(id, "cbIsFileExistByPath", 2,
				result);

		WebViewUtil.executeJS(jsScript, currentWebView);
	}

	/**
	 * 判断文件是否存在。<br>
	 * 参数：<br>
	 * ·path --- 只能是文件名<br>
	 * 回调原型：FileMgr.cbIsFileExistByPath(int key, int status, int result)<br>
	 * 参数：<br>
	 * ·key --- 固定为0<br>
	 * ·status --- 状态<br>
	 * ·result --- 文件是否存在，0？ false : true<br>
	 * 
	 * @param path
	 */
	public void isFileExistByPath(final String path) {
		isFileExistByPath(0, path);
	}

	/**
	 * 打开文件<br>
	 * 参数：<br>
	 * ·id --- 文件索引id<br>
	 * ·path --- 打开文件的相对路径<br>
	 * ·mode --- 打开文件的模式<br>
	 * 回调原型：FileMgr.cbOpenFile(int key, int status, int result)<br>
	 * 参数：<br>
	 * ·key --- 传入的文件索引id<br>
	 * ·status --- 状态<br>
	 * ·result --- 操作结果，对应为 0或1
	 * 
	 * @param id
	 * @param path
	 * @param mode
	 */

	public void openFile(int id, String path, int mode) {

		if (TextUtils.isEmpty(path)) {
			return;
		}

		// 转换实际路径
		String realPath = FileUtils.generalFilePath(path);

		File file = new File(realPath);

		if (!file.exists()) {

			String jsScript = getFileScript(id, "cbOpenFile", 2, 1);
			WebViewUtil.executeJS(jsScript, currentWebView);
			LogUtil.d(TAG, "打开文件出错，文件不存在！");

		} else {

			String jsScript = getFileScript(id, "cbOpenFile", 2, 0);
			WebViewUtil.executeJS(jsScript, currentWebView);

			fileMap.put(id, file);
		}
	}

	/**
	 * 读取文件。<br>
	 * 参数：<br>
	 * ·id ---文件索引id<br>
	 * ·count --- 要读取的字符个数,-1表示读取文件全部内容<br>
	 * 回调原型：FileMgr.cbReadFile(int key, int status, String result)<br>
	 * 参数：<br>
	 * ·key --- 传入的文件索引id<br>
	 * ·status --- 状态<br>
	 * ·result --- 读取到的内容
	 * 
	 * @param id
	 * @param count
	 */

	public void readFile(int id, int count) {

		if (count < 0 && count != -1) {
			LogUtil.d(TAG, "传入的文件长度参数小于-1");
			return;

		}

		File tmpFile = (File) fileMap.get(id);

		byte[] buffer = new byte[count == -1 ? 1024 : count];

		FileInputStream fis = null;

		BufferedInputStream bis = null;

		int offset = 0;

		int length = 0;

		if (tmpFile != null) {
			try {
				fis = new FileInputStream(tmpFile);

				if (count == -1) {
					buffer = new byte[fis.available()];
				}

				bis = new BufferedInputStream(fis);
				length = Math.max(bis.read(buffer, offset, buffer.length), 0);

			} catch (IOException e) {
				e.printStackTrace();

			} finally {

				try {
					if (fis != null) {
						fis.close();
					}
					if (bis != null) {
						bis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

		String jsScript = getFileScript(id, "cbReadFile", 0,
				StringUtil.checkJsonStr(EncodingUtils.getString(buffer, 0, length, "UTF-8")));
		WebViewUtil.executeJS(jsScript, currentWebView);
	}

	/**
	 * 写文件。<br>
	 * 参数：<br>
	 * ·id --- 文件索引id<br>
	 * ·mode --- 写文件方式， 1为追加到文件末尾，其他值从文件开头写<br>
	 * ·data --- 要写入的数据内容<br>
	 * 
	 * @param id
	 * @param mode
	 * @param data
	 */
	public void writeFile(int id, int mode, String data) {

		InputStream iss = null;
		RandomAccessFile raf = null;

		try {

			File tmpFile = (File) fileMap.get(id);

			if (tmpFile == null) {
				LogUtil.d(TAG, "写文件出错，目标文件不存在！");
				return;
			}

			iss = new FileInputStream(tmpFile);
			raf = new RandomAccessFile(tmpFile, "rw");

			if (mode == 1) {
				raf.seek(iss.available());
			} else {
				raf.setLength(0);
			}
			raf.write(data.getBytes());

		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.d(TAG, "写文件失败！");
		} finally {

			try {
				if (iss != null) {
					iss.close();
				}
				if (raf != null) {
					raf.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.d(TAG, "写文件失败！");
			}

		}
	}
}
