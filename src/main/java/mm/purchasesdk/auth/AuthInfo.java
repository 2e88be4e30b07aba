/*
 * Plain data holder filled by AuthChecker.parseAuth. startTime and endTime are epoch milliseconds
 * bounding the license's validity.
 */
package mm.purchasesdk.auth;

/**
 * 授权文件内容：计费点、应用、IMSI 及有效期（毫秒）
 */
public class AuthInfo {
	public String payCode;
	public String appId;
	public String imsi;
	public long startTime;
	public long endTime;

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
