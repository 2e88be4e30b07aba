package com.dalretra.mdm.map;

import com.dalretra.mdm.location2.GeocodeListener;
import com.loopj.android.http.AsyncHttpClient;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.xml.TextValueReader;
import com.dalretra.mdm.xml.XmlParsers;
import com.dalretra.mdm.xml.XmlValueReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 调用百度地图接口，根据经纬度解析地址信息
 */
public final class BaiduGeocodeUtils {
	/**
	 * TAG
	 */
	public static String TAG = "BaiduMapUtils";

	/**
	 * 解析xml值帮助类
	 */
	final static XmlValueReader textXmlParser = new TextValueReader();

	/**
	 * 解析返回内容中的formatted_address
	 * 
	 * @return 地址，未找到时为null
	 */
	public static String parseFormattedAddress(String xmlcontent) {
		// Returns the text of the first formatted_address element; null if there is none or
		// parsing throws, and errors are only logged.
		String parseResult = null;
		try {
			XmlPullParser xmlPullParser = XmlParsers
					.createParser(xmlcontent);
			int eventType = xmlPullParser.getEventType();
			String currentTag;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentTag = xmlPullParser.getName();
					if ("formatted_address".equals(currentTag)) {
						// nextText() reads the element's text, so the scan ends here at the first
						// match.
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
			LogUtil.d(TAG, "Parse Plate Monitor List Model occurs errors:"
					+ e.toString());
		}

		return parseResult;
	}

	/**
	 * 根据经纬度，返回对应的地址信息
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	public static void geocodeAddr(String latitude, String longitude,
			final GeocodeListener callback) {

		AsyncHttpClient httpClient = new AsyncHttpClient();

		// Coordinates go into the query unencoded and are declared as gcj02, not the bd09ll type
		// BaiduLocation requests.
		String geocodeUrl = PropertiesUtil.readValue("geocoder_url") + "?location=" + latitude + ","
				+ longitude + "&coord_type=gcj02";
		LogUtil.d(TAG, "geocodeUrl = " + geocodeUrl);
		// Only success is handled, so a failed request never calls the listener.
		httpClient.get(geocodeUrl, new GeocodeResponseHandler(callback));
	}

	/**
	 * 根据经纬度，返回对应的地址信息
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	public static void geocodeAddrInfo(String latitude, String longitude,
			final GeocodeListener callback) {

		AsyncHttpClient httpClient = new AsyncHttpClient();

		String geocodeUrl = PropertiesUtil.readValue("geocoder_url") + "?location=" + latitude + ","
				+ longitude + "&coord_type=gcj02";
		LogUtil.d(TAG, "geocodeUrl = " + geocodeUrl);
		// The result arrives through getInfo as a JSON string, not through geocodeAddr.
		httpClient.get(geocodeUrl, new AddressInfoResponseHandler(callback));
	}
}
