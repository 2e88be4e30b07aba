/*
 * Keeps per-request state for loopj async HTTP calls in maps keyed by an integer id that the
 * caller chooses. createRequest must run first, to build a client and record the method, URL and
 * timeout. addParam then fills POST parameters, and sendRequest dispatches the call through a
 * cookie-saving wrapper. Cookies pass through the static cookieStore: the wrappers refresh it
 * after each success, and sendRequest applies it to the next client, so a session carries across
 * requests. cancelRequest stops whatever the client for an id is running.
 */
package com.dalretra.mdm.component;

import android.content.Context;

import com.dalretra.mdm.exception.MDMException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalretra.mdm.util.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * 
 *         创建类描述：Http请求管理类
 * 
 */
public final class HttpRequestManager {

	private static AsyncHttpClient latestClient;
	public static String methodGet = "GET";
	public static String methodPost = "POST";
	/**
	 * This map and the method and URL maps are keyed by String.valueOf(id). Creating an id again
	 * replaces its entries.
	 */
	public Map<String, AsyncHttpClient> clientsById = new HashMap<String, AsyncHttpClient>();
	private Map methodsById = new HashMap();
	private Map urlsById = new HashMap();
	/**
	 * Keyed by the boxed int id itself, not by its string form. It holds a map only for ids
	 * created with the POST method.
	 */
	private HashMap paramsById = new HashMap();
	private Context context;
	static CookieStore cookieStore;

	public HttpRequestManager(Context context) {
		this.context = context;
	}

	/**
	 * 取消请求
	 * 
	 * @param Id
	 * @return void
	 */
	public final void cancelRequest(int Id) {
		AsyncHttpClient httpclient = clientsById
				.get(String.valueOf(Id));
		if (httpclient != null) {
			httpclient.cancelRequests(context, true);
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param Id
	 * @param responseHandler
	 * @return void
	 */
	public final void sendRequest(int Id,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient asyncHttpClient = clientsById
				.get(String.valueOf(Id));
		// The shared store is applied only once an earlier successful response has captured one.
		if (asyncHttpClient != null && asyncHttpClient.getHttpClient() != null
				&& cookieStore != null) {
			((AbstractHttpClient) asyncHttpClient.getHttpClient())
					.setCookieStore(cookieStore);
		}
		String requestMethod = (String) methodsById.get(String.valueOf(Id));

		// The method is compared ignoring case. A method that is neither POST nor GET sends
		// nothing, and the caller's handler is never called.
		if (methodPost.equalsIgnoreCase(requestMethod)) {
			Map paramsMap = (Map) paramsById.get(Id);
			RequestParams requestParams = new RequestParams(paramsMap);
			asyncHttpClient.post((String) urlsById.get(String.valueOf(Id)),
					requestParams, new CookieSavingPostHandler(this,
							responseHandler, asyncHttpClient));
		} else if (methodGet.equalsIgnoreCase(requestMethod)) {
			asyncHttpClient.get((String) urlsById.get(String.valueOf(Id)),
					new CookieSavingGetHandler(this, responseHandler,
							asyncHttpClient));
		}
	}

	/**
	 * 添加请求参数
	 * 
	 * @param Id
	 * @param key
	 * @param value
	 * @return void
	 */
	public final void addParam(int Id, String key, String value) {
		Map paramsMap = (Map) paramsById.get(Id);
		// A parameter for an id that was not created as POST, or not created at all, is dropped
		// without notice.
		if (paramsMap != null) {
			paramsMap.put(key, value);
		}
	}

	/**
	 * 创建Http请求
	 * 
	 * @param Id
	 * @param method
	 * @param url
	 * @param timeout
	 * @return void
	 * @throws MDMException
	 */
	public final void createRequest(int Id, String method, String url,
			int timeout) {
		// Throws before any state is stored, so a failed call leaves the maps unchanged.
		if (!NetUtils.isNetworkAvailable(context)) {
			throw new MDMException("没有网络连接");
		}
		if (methodPost.equalsIgnoreCase(method)) {
			paramsById.put(Id, new HashMap());
		}
		latestClient = new AsyncHttpClient();

		// Zero selects the default. For example, createRequest(1, "GET", url, 0) sets a 20000 ms
		// timeout.
		if (timeout == 0) {
			timeout = 20 * 1000;
		}
		latestClient.setTimeout(timeout);

		clientsById.put(String.valueOf(Id), latestClient);
		methodsById.put(String.valueOf(Id), method);
		urlsById.put(String.valueOf(Id), url);

	}
}
