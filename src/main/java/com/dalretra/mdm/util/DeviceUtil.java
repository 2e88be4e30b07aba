/*
 * Returns a device identifier using the application singleton's context: the telephony device id
 * first, and the ANDROID_ID secure setting when that is missing.
 */
package com.dalretra.mdm.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalretra.shoppingwidget.application.ShoppingApplication;

/**
* <p>类名：DeviceUtil.class</p>
* <p>说明：设备信息</p>
*/
public final class DeviceUtil {

	/**
	 * 设备标识：IMEI，取不到时为ANDROID_ID
	 */
	public static String getDeviceToken() {
		Context context = ShoppingApplication.getInstance();
		String token = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a SecurityException without phone permission or a null
			// manager, is only logged and leaves token null, so the fallback below runs.
			token = tm.getDeviceId();
		} catch (Exception e) {
			LogUtil.d("DeviceUtil", "No device id: " + e);
		}
		if (token == null) {
			token = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return token;
	}
}
