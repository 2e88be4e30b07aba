package com.dalretra.mdm.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dalretra.mdm.net.loopjasync.RequestParams;

import java.util.HashMap;
import java.util.Map;

final class LocationReceiver implements BDLocationListener {
	
	final BackgroundService service;

	LocationReceiver(BackgroundService service) {
		this.service = service;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		this.service.locationClient.stop();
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
			this.service.httpClient.post("http://203.0.113.10:8068/bsc/signIn.do", requestParams, new SignInResponseHandler(this));

		}
	}

	@Override
	public final void onReceivePoi(BDLocation paramBDLocation) {
	}
}
