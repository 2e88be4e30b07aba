package com.dalretra.mdm.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.loopj.android.http.RequestParams;
import com.dalretra.mdm.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

final class LocationReceiver implements BDLocationListener {
	
	final BackgroundService service;

	LocationReceiver(BackgroundService service) {
		this.service = service;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		this.service.locationHelper.stop();
		// 将当前坐标上传服务器
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			String address = location.getAddrStr();
			Map params = new HashMap();
			params.put("action", "3");
			params.put("latitude", String.valueOf(latitude));
			params.put("longitude", String.valueOf(longitude));
			params.put("address", address);
			params.put("userid", this.service.userId);
			params.put("usertoken", this.service.userToken);
			params.put("jsoncallback", "jsonp");
			RequestParams requestParams = new RequestParams(params);
			this.service.httpClient.post(PropertiesUtil.readValue("sign_in_url"), requestParams, new SignInResponseHandler(this));

		}
	}

	@Override
	public final void onReceivePoi(BDLocation poiLocation) {
	}
}
