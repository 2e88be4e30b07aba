/*
 * Loads key-value settings from /assets/config.properties on the class path once, when the class
 * is first used, and serves them by name. The three getters read the Tencent Weibo key, secret and
 * redirect URL.
 */
package com.dalretra.mdm.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
* <p>类名：PropertiesUtil.class</p>
* <p>说明：获取Apk配置文件信息工具类</p>
*/
public final class PropertiesUtil {
	
	private static final String TAG = "PropertiesUtil";
	
	/**
	 * 读取Apk包下的配置文件(必须存在)
	 */
	private static Properties config = null;
	
	static {
		InputStream inputStream = PropertiesUtil.class.getResourceAsStream("/assets/config.properties");
		config = new Properties();
		try {
			// On IOException only a log line is written and config stays an empty Properties, so
			// every later lookup returns null.
			config.load(inputStream);
			inputStream.close();
		} catch (IOException e) {
			LogUtil.e(TAG, "No config.properties defined error");
		}
	}
	
	/**
	 * 得到参数值
	 * 
	 * @param name 参数名 
	 * @return
	 */
	public static String readValue(String name) {
		String value = null;
		try {
			// A key absent from the file yields null.
			value = config.getProperty(name);
		} catch (Exception e) {
			LogUtil.e(TAG, "ConfigInfoError" + e.toString());
		}
		return value;
	}
	
	/**
	 * 获得微博分享SDK：application key
	 * 
	 * @return
	 */
	public static String getAppKey() {
		return readValue("tecent_consumer_key");
	}
	
	/**
	 * 获得微博分享SDK：application secret
	 * 
	 * @return
	 */
	public static String getAppSecret() {
		return readValue("tecent_consumer_secret");
	}	
	
	/**
	 * 获得微博分享SDK：重定向地址
	 * 
	 * @return
	 */
	public static String getRedirectUrl() {
		return readValue("tecent_redirect_url");
	}
}
