package com.dalretra.mdm.net.loopjasync;

import java.util.Map;

/**
 * 请求参数（android-async-http 1.4.4）
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public RequestParams(Map<String, String> source) {
		super(source);
	}
}
