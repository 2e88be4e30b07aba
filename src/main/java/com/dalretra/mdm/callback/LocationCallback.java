/*
 * Connects a web page to Baidu location services. The open methods start a location client whose
 * helper is stored through LocationHolder, closeLocation stops it, and the two geocode methods
 * turn coordinates into text sent back to the page as JavaScript calls. Every method except
 * closeLocation first requires a non-empty module_baidu_loc_key property and otherwise does
 * nothing. The static CURRENT_TAG is set by the open methods, and getAddress forwards its result
 * only when openLocation was the last one to set it.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalretra.mdm.location2.GeocodeListener;
import com.dalretra.mdm.location2.LocationHelper;
import com.dalretra.mdm.location2.LocationHolder;
import com.dalretra.mdm.map.BaiduGeocodeUtils;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.WebViewUtil;

public class LocationCallback extends BaseCallback{
	static final String TAG = LocationCallback.class.getSimpleName();
	
	//开启定位用来标识
	public static String CURRENT_TAG = "currentTag";
	public LocationCallback(Context context, WebView currentWebView) {
		super(context, currentWebView);
	}

	/**
	 * 转义后放入JS单引号字符串
	 */
	static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first; otherwise the backslashes added before quotes would be
		// doubled again. For example, it's becomes it\'s, and a line break becomes the two
		// characters \n.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 打开百度定位
	 */
	private void openBaiduLocation(){
		// The helper is stored in LocationHolder so closeLocation can find the running client
		// later. Each open stops the stored helper's client before replacing the helper.
		closeLocation();
		LocationHelper helper = new LocationHelper(context,currentWebView);
		helper.client.start();
		LocationHolder.setHelper(helper);
	}
	
	/**
	 * 关闭百度定位
	 */
	public void closeLocation(){
		LocationHelper helper = LocationHolder.getHelper();
		// Does nothing when no helper is stored or its client is not running. The helper stays in
		// LocationHolder after it stops.
		if (helper != null && helper.client != null && helper.client.isStarted()) {
			helper.client.stop();
		}
	}

	
	
	/**
	 * 根据经纬度获取位置名称
	 */
	public void getAddress(double latitude, double longitude){
		String baiduAk = PropertiesUtil.readValue("module_baidu_loc_key");
		if (!TextUtils.isEmpty(baiduAk)) {
			BaiduGeocodeUtils.geocodeAddr(String.valueOf(latitude),String.valueOf(longitude), new GeocodeListener() {
				
				@Override
				public void geocodeAddr(String address) {
					LogUtil.d(TAG, "解析结果 ："+address);
					// The address is placed inside single quotes after escaping, with the first
					// two arguments fixed at an empty string and 0.
					String txt = Constants.JS_OBJECT_PREFIX+"BaiduLocation.cbGetAddress(\"\",0,"+"'"+escapeJs(address)+"'"+")";
					LogUtil.d(TAG, "地址信息："+txt);
					if(CURRENT_TAG == "normal"){
						WebViewUtil.executeJS(txt, currentWebView);
					}
					
				}
			});
			LogUtil.d(TAG, "转换前经纬度    latitude : " + latitude + "  longitude : " + longitude);
		}
	}
	
	/**
	 * 根据经纬度获取位置信息
	 */
	public void getAddressInfo(double latitude, double longitude){		
		String baiduAk = PropertiesUtil.readValue("module_baidu_loc_key");
		if (!TextUtils.isEmpty(baiduAk)) {
			BaiduGeocodeUtils.geocodeAddrInfo(String.valueOf(latitude),String.valueOf(longitude), new GeocodeListener() {
				
				@Override
				public void geocodeAddr(String address) {
				}

				@Override
				public void getInfo(String info) {
					// Unlike getAddress, this forwards the result whatever CURRENT_TAG holds. The
					// empty geocodeAddr override above means only getInfo results reach the page.
					String txt = Constants.JS_OBJECT_PREFIX+"BaiduLocation.cbGetAddressInfo(\"\",0,"+"'"+escapeJs(info)+"'"+")";
					WebViewUtil.executeJS(txt, currentWebView);
				}

			});
		
		}
	
	}

	
	/**
	 * 后台打开百度定位
	 */
	public void openBLocation(){
		String baiduAk = PropertiesUtil.readValue("module_baidu_loc_key");
		if (!TextUtils.isEmpty(baiduAk)) {
			// Starts the same client as openLocation. The only difference is that later getAddress
			// results are not sent to the page.
			CURRENT_TAG = "background";
			openBaiduLocation();
		}
	}
	
	/**
	 * 打开百度定位
	 */
	public void openLocation(){
		String baiduAk = PropertiesUtil.readValue("module_baidu_loc_key");
		if (!TextUtils.isEmpty(baiduAk)) {
			CURRENT_TAG = "normal";
			openBaiduLocation();
		}
	}
}
