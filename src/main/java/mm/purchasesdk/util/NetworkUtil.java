/*
 * Answers connectivity and SIM questions from the system telephony and connectivity services, and
 * builds HTTP clients with a shared timeout. isCmccSim checks the SIM's operator code and
 * isCmccNetwork checks the serving network's code, both against the same list. getHttpClient
 * builds no client without a connected network, and it routes through the platform default proxy
 * when one is set.
 */
package mm.purchasesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络与SIM卡判断、HTTP客户端
 */
@SuppressWarnings("deprecation")
public class NetworkUtil {

	/** 中国移动的 MCC+MNC */
	private static final String[] CMCC_OPERATORS = { "46000", "46002", "46007" };

	/**
	 * 30000 ms until setTimeout changes it. The value is copied into each client's parameters when
	 * the client is built, so clients already built keep theirs.
	 */
	private static int timeout = 30000;

	/**
	 * The match is exact, so null, or a code with any extra characters, gives false.
	 */
	private static boolean isCmccOperator(String operator) {
		if (operator == null) {
			return false;
		}
		for (String code : CMCC_OPERATORS) {
			if (code.equals(operator)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * SIM卡是否为中国移动卡
	 */
	public static boolean isCmccSim(Context context) {
		// getSimOperator reads the SIM card's own operator code.
		TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
		return isCmccOperator(tm.getSimOperator());
	}

	/**
	 * 当前是否经中国移动的移动网络联网（WLAN 等其他网络按非移动网络处理）
	 */
	public static boolean isCmccNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
		// Only a mobile connection counts, so an active Wi-Fi connection gives false even with a
		// matching SIM.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
		// getNetworkOperator is the network currently serving the phone, which can differ from the
		// SIM's operator while roaming.
		return isCmccOperator(tm.getNetworkOperator());
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
		// An active network that is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * @param timeoutMs 连接及读取超时（毫秒）
	 * @param retry 尝试次数（每个请求只发送一次，不使用）
	 */
	public static void setTimeout(int timeoutMs, int retry) {
		timeout = timeoutMs;
	}

	/**
	 * 手机版CA初始化参数：应用编号
	 */
	public static String getPhoneSdkParam() {
		return SdkConfig.getAppId();
	}

	/**
	 * PAD版CA初始化参数：应用编号
	 */
	public static String getPadSdkParam() {
		return SdkConfig.getAppId();
	}

	/**
	 * @return 无网络时返回null
	 */
	public static HttpClient getHttpClient(Context context) {
		if (!isNetworkAvailable(context)) {
			return null;
		}
		HttpParams params = new BasicHttpParams();
		// The same value bounds both connecting and waiting for data on the socket.
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		String proxyHost = getProxyHost(context);
		if (proxyHost != null) {
			// The proxy is always addressed on port 80 over plain http.
			ConnRouteParams.setDefaultProxy(params, new HttpHost(proxyHost, 80, "http"));
		}
		return new DefaultHttpClient(params);
	}

	/**
	 * 代理地址（如 cmwap 接入点），没有代理时返回null
	 */
	public static String getProxyHost(Context context) {
		String host = Proxy.getDefaultHost();
		// A blank host is treated the same as no proxy.
		if (host == null || host.trim().length() == 0) {
			return null;
		}
		return host;
	}
}
