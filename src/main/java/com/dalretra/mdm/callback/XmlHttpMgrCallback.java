/*
 * Connects HTTP requests started from the WebView to HttpRequestManager and reports each outcome
 * by running XmlHttpMgr.onData(requestId, state, data) in that WebView. The expected order is open
 * to create a request under an id, then setPostData to add parameters, then send. close cancels
 * one request and cancelAllRequest cancels every client the manager holds. States reported: -1
 * with "404" when open fails, 1 with the response body on success, and 2 with an empty string on
 * failure.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.component.HttpRequestManager;
import com.dalretra.mdm.exception.MDMException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.WebViewUtil;

public class XmlHttpMgrCallback extends  BaseCallback{
	private static final String TAG = "XmlHttpMgrCallback";
	private HttpRequestManager httpMgr = null;
	public XmlHttpMgrCallback(final Context inContext, final WebView inCurrentWebView) {
		super(inContext, inCurrentWebView);
		httpMgr = new HttpRequestManager(inContext);		
	}
	
	/**
	 * 执行JS语句
	 * 
	 * @param requestId
	 * @param state
	 * @param data
	 */
	final void loadJS(final int requestId, final int state, String data) {
		// data is placed inside single quotes, so it must go through escapeJSString; for example
		// id 3, state 1, data it's gives onData(3,1,'it\'s').
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "XmlHttpMgr.onData(" + requestId + "," + state + ",'" + 
				escapeJSString(data) + "')", currentWebView);
		
	}

	private static String escapeJSString(String s) {
		if (s == null)
			return "null";
		// The 16 extra characters give room for a few escapes before the builder has to grow.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Reads the manager's clientsById map directly and cancels each non-null client with
	 * mayInterruptIfRunning set to true.
	 */
	public void cancelAllRequest() {
		for (String requestId : httpMgr.clientsById.keySet()) {
			AsyncHttpClient client = httpMgr.clientsById.get(requestId);
			if (client != null)
				client.cancelRequests(context, true);
		}
	}

	public void close(int requestId) {
		httpMgr.cancelRequest(requestId);
	}

	/**
	 * charsetName goes into createRequest's third parameter.
	 */
	public void open(int requestId, String urlPath, String charsetName, int timeout) {
		LogUtil.d(TAG, "open method was invoked ,request ID:" + requestId + "  URL address:" + urlPath);
		try {
			httpMgr.createRequest(requestId, urlPath, charsetName, timeout);
		} catch (MDMException e) {
			LogUtil.e(TAG, "network occurs errors," + e.getMessage());
			// Only MDMException is caught here; it is reported to the page as state -1 with data
			// "404", and any other exception propagates to the caller.
			loadJS(requestId,-1,"404");
		}		
	}

	public void send(final int requestId) {
		LogUtil.d(TAG, "send method was invoked,request ID:" + requestId);
		// The handler's onSuccess(String) and onFailure(Throwable, String) callbacks turn the
		// outcome into state 1 with the body, or state 2 with empty data.
		httpMgr.sendRequest(requestId, new AsyncHttpResponseHandler() {   
            @Override
            public void onSuccess(String response) { 
            	loadJS(requestId, 1, response);
            }  
            
            @Override
            public void onFailure(Throwable error, String errorMsg) {
            	LogUtil.d(TAG,"http onFailure " + errorMsg);	
            	loadJS(requestId,2,"");
            }
        });
	}
		
	/**
	 * Only the key and value are forwarded to addParam for the given request id.
	 */
	public void setPostData(int requestId, int dataType, String dataKey, String dataValue) {
		httpMgr.addParam(requestId, dataKey, dataValue);
	}
}
