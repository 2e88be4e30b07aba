/*
 * Uploads one local file as a multipart POST on a background thread while a horizontal progress
 * dialog shows the percentage. Every status change is reported to the WebView page as a
 * UploaderMgr.onStatus script call carrying opCode, the file size, the percent, the server reply
 * and a status code: 0 for progress, 1 for done and 2 for failure. Callers must set path,
 * inputName, uploadTitle and uploadMessage before execute, because onPreExecute and doInBackground
 * read them.
 */
package com.dalretra.mdm.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.dalretra.mdm.upload2.ProgressEntity;
import com.dalretra.mdm.upload2.ProgressListener;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * @ClassName: HttpMultipartPost
 */
public class HttpMultipartPost extends
		AsyncTask<HttpResponse, Integer, String> {

	private Context context;
	private ProgressDialog pd;
	/**
	 * Content length of the whole multipart entity, including framing, not just the file; it is
	 * the divisor for every progress percentage.
	 */
	private long totalSize;
	private String url;
	private WebView currentWebView;
	private String uploadTitle;
	private String uploadMessage;
	/**
	 * Echoed as the first argument of every onStatus call, so the page can tell concurrent uploads
	 * apart.
	 */
	private int opCode; // 调用上传功能传递的ID
	public static final String TAG = "tmbUploader";
	private String inputName;
	/**
	 * Last percent computed by the progress listener; the failure callback reports it so the page
	 * sees how far the upload got.
	 */
	private int currentPercent; // 当前上传百分比
	private String path;

	public HttpMultipartPost(Context context, int opCode, String url,
			WebView currentWebView) {
		this.context = context;
		this.opCode = opCode;
		this.url = url;
		this.currentWebView = currentWebView;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUploadTitle(String uploadTitle) {
		this.uploadTitle = uploadTitle;
	}

	public void setUploadMessage(String uploadMessage) {
		this.uploadMessage = uploadMessage;
	}

	public String getInputName() {
		return inputName;
	}

	public void setInputName(String inputName) {
		this.inputName = inputName;
	}

	@Override
	protected void onPreExecute() {
		LogUtil.d(TAG, "开始上传文件:" + path);
		LogUtil.d(TAG, "上传地址:" + url);

		// 进度条设置
		pd = new ProgressDialog(context);
		// The horizontal style makes the 0-100 values from onProgressUpdate show as a bar;
		// setCancelable(false) keeps the back key from closing it mid-upload.
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(uploadMessage);
		pd.setTitle(uploadTitle);
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(HttpResponse... params) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);
		File file;
		try {
			ProgressEntity entity = new ProgressEntity(
					new ProgressListener() {
						@Override
						public void onProgress(long num) {
							// The float cast avoids integer division: 512000 bytes sent of 1024000
							// gives 0.5 * 100 = 50, where long division would give 0 until
							// completion.
							publishProgress((int) ((num / (float) totalSize) * 100));
							currentPercent = (int) ((num / (float) totalSize) * 100);
						}
					});

			// 创建请求内容
			file = new File(StringUtil.handleBoxPath(path));
			// A missing file jumps to the catch block, so the page gets status 2 instead of a
			// request being sent.
			if(!file.exists()){
				throw new RuntimeException("upload file dose not exsit");
			}
			
			ContentBody cbFile = new FileBody(file);
			entity.addPart(inputName, cbFile);

			// Read only after the part is added, so the length covers the file plus the multipart
			// boundaries.
			totalSize = entity.getContentLength();
			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(httpPost, localContext);
			// The response body becomes the result handed to onPostExecute.
			return EntityUtils.toString(response.getEntity());

		} catch (Exception e) {
			// Failure path: builds the status 2 callback here and falls through to return null,
			// which makes onPostExecute skip the success callback.
			pd.dismiss();
			e.printStackTrace();
			file = new File(StringUtil.handleBoxPath(path));
			long fileSize = 0 ;
			if(file.exists()){
				fileSize = file.length();
			}
			// 上传错误回调
			String js =Constants.JS_OBJECT_PREFIX
					+ "UploaderMgr.onStatus('" + opCode + "', '"
					+ fileSize + "', '" + currentPercent
					+ "',\"\", 2)";
			WebViewUtil.executeJS(js,currentWebView);

		} finally {
			// Runs after both success and failure, closing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return null;

	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

		// Runs on the UI thread with the value published by the listener, so touching the dialog
		// and WebView here is allowed.
		pd.setProgress(progress[0]);
		String percent = progress[0] + "";
		LogUtil.d(TAG, "上传进度：" + percent + "%");
		// 进度回调
		File file = new File(StringUtil.handleBoxPath(path));
		// The size is re-read on each update and stays 0 if the file has vanished.
		long fileSize = 0 ;
		if(file.exists()){
			fileSize = file.length();
		}
		String js = Constants.JS_OBJECT_PREFIX
				+ "UploaderMgr.onStatus('" + opCode + "', '"
				+ fileSize + "', '" + percent
				+ "',\"\", 0)";
		WebViewUtil.executeJS(js,currentWebView);
	}

	@Override
	protected void onPostExecute(String result) {
		LogUtil.d(TAG, "上传成功！返回结果：" + result);
		pd.dismiss();
		// 上传失败时已回调失败状态
		if (result == null) {
			return;
		}
		File file = new File(StringUtil.handleBoxPath(path));
		long fileSize = 0 ;
		if(file.exists()){
			fileSize = file.length();
		}
		// 服务器返回内容放入 JS 单引号字符串前先转义
		String escapedResult = result == null ? null : result.replace("\\", "\\\\")
				.replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
		// 上传结束回调
		String js =  Constants.JS_OBJECT_PREFIX
				+ "UploaderMgr.onStatus('" + opCode + "', '"
				+ fileSize + "', '100','"
				+ escapedResult + "', 1)";
		// The reply is escaped because it sits in single quotes: a reply of it's becomes it\'s.
		// Percent is fixed at 100 with status 1.
		WebViewUtil.executeJS(js,currentWebView);
	}

	
	
}
