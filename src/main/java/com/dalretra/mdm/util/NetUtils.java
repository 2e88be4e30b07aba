package com.dalretra.mdm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
* <p>类名：NetUtils.class</p>
* <p>说明：网络状态</p>
*/
public final class NetUtils {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络的APN名称（如cmnet、cmwap），WIFI时为"wifi"，无网络时为空串
	 */
	public static String getNetState(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String apn = info.getExtraInfo();
		return apn == null ? "" : apn.toLowerCase();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
