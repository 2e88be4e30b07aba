/*
 * True only when the SIM is ready, read through the context held by SdkConfig, which therefore has
 * to be set before the first call.
 */
package mm.purchasesdk.util;

import android.telephony.TelephonyManager;

/**
 * 是否支持话费计费：需有可用的SIM卡
 */
public class PayChecker {

	public static boolean check() {
		TelephonyManager tm = (TelephonyManager) SdkConfig.getContext().getSystemService("phone");
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
