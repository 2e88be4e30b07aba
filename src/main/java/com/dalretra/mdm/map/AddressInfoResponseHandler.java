package com.dalretra.mdm.map;

import com.dalretra.mdm.location2.GeocodeListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalretra.mdm.util.LogUtil;

final class AddressInfoResponseHandler extends AsyncHttpResponseHandler {
	final GeocodeListener callback;

	AddressInfoResponseHandler(GeocodeListener callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onSuccess(String content) {
		// 获取返回的数据
		LogUtil.d(BaiduGeocodeUtils.TAG, "经纬度解析网络返回结果 : " + content);
		String province = BaiduGeocodeUtils.textXmlParser.findValue(content, "province");
		String city = BaiduGeocodeUtils.textXmlParser.findValue(content, "city");
		String district = BaiduGeocodeUtils.textXmlParser.findValue(content, "district");
		String street = BaiduGeocodeUtils.textXmlParser.findValue(content, "street");
		// Values are inserted as-is without escaping, e.g. province A and city B give
		// {"province":"A","city":"B",...}. The string goes to getInfo, not geocodeAddr.
		String addressInfoJson = "{\"province\":\"" + province + "\",\"city\":\"" + city
				+ "\",\"district\":\"" + district + "\",\"street\":\"" + street + "\"}";
		LogUtil.d(BaiduGeocodeUtils.TAG, "address info : " + addressInfoJson);
		callback.getInfo(addressInfoJson);
	}
}
