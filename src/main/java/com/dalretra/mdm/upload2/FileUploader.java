/*
 * Uploads one file as a multipart POST in the background while a horizontal progress dialog is
 * shown, and reports status to JavaScript in the WebView through UploaderMgr.onStatus. The setters
 * for path, field name, title and message must run before execute, since onPreExecute and upload
 * read them. As the entity is written, UploadProgressListener turns byte counts into a percentage
 * and calls updateProgress, so onProgressUpdate sends status 0 on the UI thread. A response leads
 * onPostExecute to send status 1 with the escaped body. On an exception, upload sends status 2
 * itself and returns null, so onPostExecute only closes the dialog.
 */
package com.dalretra.mdm.upload2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 带进度对话框的文件上传任务。
 *
 */
@SuppressWarnings("deprecation")
public final class FileUploader extends AsyncTask<String, Integer, String> {
	/**
	 * 上传地址
	 */
	private String uploadUrl;
	/**
	 * 上传文件路径
	 */
	private String filePath;
	/**
	 * 进度对话框
	 */
	private ProgressDialog progressDialog;
	/**
	 * 进度对话框的消息
	 */
	private String dialogMessage;
	/**
	 * 进度对话框的标题
	 */
	private String dialogTitle;
	/**
	 * 上传文件的字段名
	 */
	private String fieldName;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * WebView的实例
	 */
	private WebView webView;
	/**
	 * JavaScript回调ID
	 */
	private int callbackId;
	/**
	 * 进度 0-100
	 */
	int progress;
	/**
	 * 文件总长度
	 */
	long contentLength;

	/**
	 * 构造方法。
	 * @param context 上下文
	 * @param callbackId JavaScript回调ID
	 * @param uploadUrl 上传地址
	 * @param webView WebView的实例
	 */
	public FileUploader(Context context, int callbackId, String uploadUrl, WebView webView) {
		this.context = context;
		this.callbackId = callbackId;
		this.uploadUrl = uploadUrl;
		this.webView = webView;
	}

	/**
	 * 执行文件上传。
	 * @return String 服务器返回的信息
	 */
	private String upload() {
		// A client is built per upload, and the finally block shuts down its connection manager
		// whether the POST succeeds or fails.
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(uploadUrl);
		try {
			// The listener holds this uploader and writes into its progress field, using
			// contentLength as the divisor.
			ProgressEntity entity = new ProgressEntity(new UploadProgressListener(this));
			// The same handleBoxPath conversion is used by every callback that reports the file
			// length, so all of them measure this file.
			File file = new File(StringUtil.handleBoxPath(filePath));
			// A missing file is thrown inside the try, so it takes the catch path: the dialog is
			// dismissed, status 2 is sent and null is returned.
			if(!file.exists()) throw new RuntimeException("upload file dose not exsit");
			FileBody fileBody =  new FileBody(file);
			entity.addPart(fieldName, fileBody);
			// 设置文件总长度
			contentLength = entity.getContentLength();
			// 向服务器提交需要传的参数
			httpPost.setEntity(entity);
			// 获取服务器返回的信息
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			// Any response that arrives is returned as text, whatever its status code, and
			// onPostExecute treats it as success.
			return EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			progressDialog.dismiss();
			e.printStackTrace();
			File file = new File(StringUtil.handleBoxPath(filePath));
			// If the file is missing, length is sent as 0. Progress is the last percentage the
			// listener stored, so JavaScript sees how far the upload got before it failed.
			long length = file.exists() ? file.length() :0;
			// 发送JS命令在上传失败时修改JS里的数据。
			// 给回调函数传入的参数:length(文件总大小)progress(上传文件进度 0-100)result(上传结果:打包成功返回下载打包后的 地址zipUrl,失败返回"")status(状态 1:成功 2:失败 0:进行中)
			WebViewUtil.executeJS(
					Constants.JS_OBJECT_PREFIX + "UploaderMgr.onStatus"
							+ "('" + callbackId + "', '" + length + "', '" + progress + "',\"\", 2)", webView);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Reached only after the catch block, and null tells onPostExecute that the failure was
		// already reported.
		return null;
	}

	/**
	 * 发布上传进度，供进度收听者调用。
	 * @param values 上传进度
	 */
	void updateProgress(Integer... values) {
		// publishProgress is protected in AsyncTask, so this package-level method lets
		// UploadProgressListener reach it. The values then arrive in onProgressUpdate on the UI
		// thread.
		publishProgress(values);
	}

	/**
	 * 设置上传文件路径
	 * @param filePath 上传文件路径
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 设置进度对话框的标题
	 * @param dialogTitle 进度对话框的标题
	 */
	public void setTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	/**
	 * 设置进度对话框的消息
	 * @param dialogMessage 进度对话框的消息
	 */
	public void setMessage(String dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	/**
	 * 设置上传文件的字段名
	 * @param fieldName 上传文件的字段名
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String doInBackground(String... params) {
		// The params are ignored, and all inputs come from the constructor and the setters.
		return upload();
	}

	/**
     * {@inheritDoc}
	 */
	@Override
	protected void onPreExecute() {
		LogUtil.d("tmbUploader", "开始上传文件:" + filePath);
		LogUtil.d("tmbUploader", "上传地址:" + uploadUrl);
		// The dialog can't be cancelled, so it stays until onPostExecute or the failure path
		// dismisses it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(dialogMessage);
		progressDialog.setTitle(dialogTitle);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

  	/**
  	 * {@inheritDoc}
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the 0-100 percentage computed by UploadProgressListener.
		progressDialog.setProgress(values[0]);
		String progressStr = values[0] + "";
		LogUtil.d("tmbUploader", "上传进度：" + progressStr + "%");
		File file = new File(StringUtil.handleBoxPath(filePath));
		// The length is read from disk on every update, so JavaScript gets the file size rather
		// than the entity length that drives the percentage.
		long length = file.exists() ? file.length() :0;
		// 发送JS命令在上传进行中时修改url里的数据。
		// 给回调函数传入的参数:length(文件总大小)progress(上传文件进度 0-100)result(上传结果:打包成功返回下载打包后的 地址zipUrl,失败返回"")status(状态 1:成功 2:失败 0:进行中)
		WebViewUtil.executeJS(
				Constants.JS_OBJECT_PREFIX + "UploaderMgr.onStatus"
						+ "('" + callbackId + "', '" + length + "', '" + progressStr + "',\"\", 0)", webView);
	}

  	/**
  	 * {@inheritDoc}
	 */
	@Override
	protected void onPostExecute(String result) {
		// This logs on failure too, and then result is null.
		LogUtil.d("tmbUploader", "上传成功！返回结果：" + result);
		progressDialog.dismiss();
		// 上传失败时已回调失败状态
		if (result == null) {
			// Returning here stops a success callback from following the status 2 already sent by
			// upload.
			return;
		}
		File file = new File(StringUtil.handleBoxPath(filePath));
		// On success the progress is sent as a fixed 100, and the response body travels as the
		// escaped result argument.
		long length = file.exists() ? file.length() :0;
		// 发送JS命令在上传成功时修改url里的数据。
		// 给回调函数传入的参数:length(文件总大小)progress(上传文件进度 0-100)result(上传结果:打包成功返回下载打包后的 地址zipUrl,失败返回"")status(状态 1:成功 2:失败 0:进行中)
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "UploaderMgr.onStatus"
				+ "('" + callbackId + "', '" + length + "', '100','" + escapeJs(result) + "', 1)", webView);
	}

	/**
	 * 转义字符串，使其可安全放入JS字符串字面量中。
	 * @param value 原字符串
	 * @return 转义后的字符串
	 */
	private static String escapeJs(String value) {
		// Backslashes are replaced first so the ones added before quotes aren't doubled again. For
		// example, it's becomes it\'s, a\b becomes a\\b, and a line break becomes the two
		// characters \n, so the body fits in a one-line quoted argument.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
				.replace("\r", "\\r").replace("\n", "\\n");
	}

}
