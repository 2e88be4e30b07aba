/*
 * Keeps HTTP request state under an integer handle. open stores a new AsyncHttpClient with its
 * timeout, the method and the URL. setPostData fills a form map that only POST handles have, and
 * send dispatches the stored request and relays the result to the caller's handler. Calls go open,
 * then any setPostData, then send, while close cancels requests for the context. A static cookie
 * store is captured after each successful response and put into the handle's client on the next
 * send, so cookies carry across handles and instances.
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

public class TmbXmlHttpMgr{

	/**
	 * http方式 GET POST
	 */
	public static String GET_METHOD = "GET";
	public static String POST_METHOD = "POST";
	private Context context;
	/**
	 * Keyed by the handle as a String, like the method and URL maps; the POST data map uses the
	 * Integer handle instead.
	 */
	public Map<String,AsyncHttpClient> ascMap;
	private Map<String,String> methodMap;
	private Map<String,String> urlMap;
	//http post数据map
	private HashMap<Integer , Map<String,String>> paramsMap;
	/**
	 * Static and replaced by every open; send and close use the per-handle entry in ascMap, not
	 * this field.
	 */
	private static AsyncHttpClient client;
	//保存cookie缓存
	private static CookieStore cookieStore;
	
	public TmbXmlHttpMgr(Context context){
		this.context = context;
		ascMap = new HashMap<String,AsyncHttpClient>();
		paramsMap = new HashMap<Integer , Map<String,String>>();
        methodMap = new HashMap<String,String>();
        urlMap = new HashMap<String,String>();
	}
	
	/**
	 * 打开URL
	 * @param inXmlHttpID	句柄
	 * @param inMethods		GET或POST
	 * @param inUrl			链接
	 * @param inTimeOut		设置超时时间 单位:毫秒
	 */
	public void open(int inXmlHttpID , String inMethods, String inUrl , int inTimeOut){
		//当网络不可用时，不执行
        if (!NetUtils.isNetworkAvailable(context)) {
            // Throws before any state is stored, so a later send on this handle finds no method
            // and does nothing.
            throw new MDMException("没有网络连接");
        }
		// Only POST handles get a data map, so setPostData on a GET handle is ignored; reopening a
		// POST handle replaces its map and drops earlier data.
		if(POST_METHOD.equalsIgnoreCase(inMethods)){
			paramsMap.put(inXmlHttpID, new HashMap<String,String>());
		}
		
		client = new AsyncHttpClient();
		// Zero selects the 20,000 ms default; other values, including negative ones, are passed to
		// the client unchanged.
		if(inTimeOut == 0){
			//默认20秒超时
			inTimeOut = 20 * 1000;
		}
		client.setTimeout(inTimeOut);
		// Reusing a handle id replaces its client, method and URL.
		ascMap.put(String.valueOf(inXmlHttpID), client);
		methodMap.put(String.valueOf(inXmlHttpID), inMethods);
		urlMap.put(String.valueOf(inXmlHttpID), inUrl);
	}
	
	public void close(int inXmlHttpID){
		
		// The handle's map entries stay after cancelling.
		AsyncHttpClient client = ascMap.get(String.valueOf(inXmlHttpID));
        if(client != null){
        	//默认允许清空缓存数据
        	client.cancelRequests(context , true);
        }
	}
	
	public void send(int inXmlHttpID , AsyncHttpResponseHandler handler){
        AsyncHttpClient client = ascMap.get(String.valueOf(inXmlHttpID));
        
        // Copies the cookies from the last successful response into this client before the request
        // goes out.
        if(client != null && client.getHttpClient() != null && cookieStore != null){
        	//同步cookie
        	((AbstractHttpClient)client.getHttpClient()).setCookieStore(cookieStore);
        }
        
        
		String httpMethod = methodMap.get(String.valueOf(inXmlHttpID));
		
		// The method is matched ignoring case, so "post" works; any other value sends nothing and
		// the handler is never called.
		if(POST_METHOD.equalsIgnoreCase(httpMethod)){
			httpPost(inXmlHttpID , handler , client);
		} else if(GET_METHOD.equalsIgnoreCase(httpMethod)){
			httpGet(inXmlHttpID , handler , client);
		}
	}
	
	private void httpGet( int inXmlHttpID , final AsyncHttpResponseHandler handler , final AsyncHttpClient client){
		String url = urlMap.get(String.valueOf(inXmlHttpID));
		// Forwards success and failure to the caller's handler; on success the cookie store is
		// captured after the caller has been called.
		client.get(url, new AsyncHttpResponseHandler() {
			
			//请求和响应都成功页面加载成功
			@Override
			public void onSuccess(String content) {
	            //the response body if available
				handler.onSuccess(content);
				//保存cookie
				cookieStore = ((AbstractHttpClient)client.getHttpClient()).getCookieStore();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				//the response body if available
				handler.onFailure(error , content);
			}
		});
		
	}
	
	
	private void httpPost( int inXmlHttpID , final AsyncHttpResponseHandler handler , final AsyncHttpClient client){
		//获取post数据
		Map<String,String> pMap = paramsMap.get(inXmlHttpID);
		
		// The map may be empty when no setPostData call came between open and send.
		RequestParams params = new RequestParams(pMap);
		String url = urlMap.get(String.valueOf(inXmlHttpID));
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			//请求和响应都成功
			@Override
			public void onSuccess(String content) {
	            //the response body if available
				handler.onSuccess(content);
				//保存cookie
				cookieStore = ((AbstractHttpClient)client.getHttpClient()).getCookieStore();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				//the response body if available
				handler.onFailure(error , content);
			}
		});
	}
	
	/**
	 * 
	 * @param inXmlHttpID
	 * @param inDataType	未使用，数据均按字符串保存
	 * @param inKey
	 * @param inValue
	 */
	public void setPostData(int inXmlHttpID, int inDataType , String inKey , String inValue){
		// inDataType is not read; every value is stored as a string, and a handle with no map
		// ignores the call.
		Map<String,String> pMap = paramsMap.get(inXmlHttpID);
		if(pMap != null){
			pMap.put(inKey, inValue);
		}
	}
}
