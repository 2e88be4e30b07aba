/*
 * Reads the device id from the telephony service, and gives null instead of failing when the app
 * lacks the permission to read it.
 */
package mm.purchasesdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceInfo {

	/**
	 * @return 设备IMEI，无法读取时返回null
	 */
	public static String getDeviceId(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}
}
