package com.dalretra.mdm.map;

import com.dalretra.mdm.location.GeocodeAddrCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.xml.TextValueReader;
import com.dalretra.mdm.xml.XmlParsers;
import com.dalretra.mdm.xml.XmlValueReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 调用百度地图接口，根据经纬度解析地址信息
 */
public class BaiduMapUtils {
	/**
	 * TAG
	 */
	public static String TAG = "BaiduMapUtils";
	
	/**
	 * 解析xml值帮助类
	 */
	private final static XmlValueReader textXmlParser = new TextValueReader();
	
	/**
	 * 根据经纬度，返回对应的地址信息
	 * 
	 * @param latitude 纬度
	 * @param longititude 经度
	 */
	public static void geocodeAddr(String latitude, String longititude, 
			final GeocodeAddrCallback callback) {
		
		// A new client per call; the callback runs only on success, since no failure handler is
		// overridden.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		
		// Coordinates go into the query unencoded and are declared as gcj02.
		String geocodeUrl = PropertiesUtil.readValue("geocoder_url") + "?location=" + latitude + "," + longititude + "&coord_type=gcj02";
		LogUtil.d(TAG, "geocodeUrl = " + geocodeUrl);
		httpClient.get(geocodeUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                // 获取返回的数据
            	LogUtil.d(TAG, "gecode response : " + content);
            	parseFormattedAddress(content);
            	// The address passed on comes from the text reader lookup.
            	String address = textXmlParser.findValue(content, "formatted_address");
            	callback.geocodeAddr(address);
            }

        });
	}
	
	/**
	 * 根据经纬度，返回对应的地址信息
	 * 
	 * @param latitude 纬度
	 * @param longititude 经度
	 */
	public static void geocodeAddrInfo(String latitude, String longititude, 
			final GeocodeAddrCallback callback) {
		
		AsyncHttpClient httpClient = new AsyncHttpClient();
		
		String geocodeUrl = PropertiesUtil.readValue("geocoder_url") + "?location=" + latitude + "," + longititude + "&coord_type=gcj02";
		LogUtil.d(TAG, "geocodeUrl = " + geocodeUrl);
		httpClient.get(geocodeUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                // 获取返回的数据
            	LogUtil.d(TAG, "经纬度解析网络返回结果 : " + content);
            	String province = textXmlParser.findValue(content, "province");
            	String city = textXmlParser.findValue(content, "city");
            	String district = textXmlParser.findValue(content, "district");
            	String street = textXmlParser.findValue(content, "street");
            	// Fields are inserted without escaping, e.g.
            	// {"province":"A","city":"B","district":"C","street":"D"}. It goes to getInfo,
            	// which does nothing unless the callback overrides it.
            	String addressInfoJson = "{\"province\":\"" + province + "\",\"city\":\"" + city + 
            			"\",\"district\":\"" + district + "\",\"street\":\"" + street + "\"}";
            	LogUtil.d(TAG, "address info : " + addressInfoJson);
            	callback.getInfo(addressInfoJson);
            }

        });
	}
	/**
	 * 解析返回内容中的formatted_address
	 * 
	 * @return 地址，未找到时为null
	 */
	public static String parseFormattedAddress(String xmlcontent) {
		// Returns the first formatted_address text; null when absent or when parsing throws,
		// errors being logged only.
		String parseResult = null;
		try {
			XmlPullParser xmlPullParser = XmlParsers.createParser(xmlcontent);
			int eventType = xmlPullParser.getEventType();
			String currentTag;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentTag = xmlPullParser.getName();
					if ("formatted_address".equals(currentTag)) {
						// nextText() consumes up to the closing tag; returning here stops the scan
						// at the first match.
						parseResult = xmlPullParser.nextText();
						return parseResult;
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "Parse Plate Monitor List Model occurs errors:" + e.toString());
		}

		return parseResult;
	}
}
