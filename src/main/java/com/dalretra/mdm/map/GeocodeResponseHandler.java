package com.dalretra.mdm.map;

import com.dalretra.mdm.location2.GeocodeListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalretra.mdm.util.LogUtil;

/**
 * Only success reaches the listener; no failure handler is overridden, so a failed request calls
 * nothing.
 */
final class GeocodeResponseHandler extends AsyncHttpResponseHandler {
	final GeocodeListener callback;

	GeocodeResponseHandler(GeocodeListener callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onSuccess(String content) {
		// 获取返回的数据
		LogUtil.d(BaiduGeocodeUtils.TAG, "gecode response : " + content);
		BaiduGeocodeUtils.parseFormattedAddress(content);
		String address = BaiduGeocodeUtils.textXmlParser.findValue(content, "formatted_address");
		callback.geocodeAddr(address);
	}
}
