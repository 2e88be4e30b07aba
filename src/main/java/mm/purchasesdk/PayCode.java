/*
 * Maps purchase result codes to user-facing reasons and keeps the latest status code in a single
 * static field. Request code sets it as a request runs, and callers read it afterwards to decide
 * the outcome.
 */
package mm.purchasesdk;

/**
 * 结果码说明。statusCode 为当前请求处理中最近一次设置的状态码，
 * 由请求线程写入，再随消息转给响应线程。
 */
public class PayCode {

	/**
	 * One value for the whole process: each setStatusCode replaces the previous one, with no
	 * locking or volatile.
	 */
	private static int statusCode = 0;

	public static int getStatusCode() {
		return statusCode;
	}

	public static void setStatusCode(int code) {
		statusCode = code;
	}

	/**
	 * 结果码的说明文字
	 */
	public static String getReason(int code) {
		// Exact codes are matched first. Any code without its own case falls through to the range
		// checks below.
		switch (code) {
		case 6:
			return "需要申请安全证书";
		case 100:
			return "初始化成功";
		case 101:
			return "查询成功，已订购";
		case 102:
			return "订购成功";
		case 103:
			return "退订成功";
		case 104:
			return "已订购，授权有效";
		case 107:
			return "订购历史查询成功";
		case 108:
			return "下载地址查询成功";
		case 110:
			return "网络不可用";
		case 111:
			return "当前不是中国移动网络";
		case 112:
			return "应用编号、应用密钥或SDK版本信息缺失";
		case 115:
			return "网络超时";
		case 117:
			return "请求消息生成失败";
		case 118:
			return "安全签名失败";
		case 119:
			return "响应消息解析失败";
		case 121:
			return "响应消息校验失败";
		case 200:
			return "渠道文件mmiap.xml读取失败";
		case 210:
			return "安全证书初始化失败：IMEI错误";
		case 211:
			return "安全证书初始化失败：应用错误";
		case 212:
			return "安全证书初始化失败：配置错误";
		case 213:
			return "安全证书初始化失败：参数错误";
		case 222:
			return "用户取消";
		case 240:
			return "未订购，需要购买";
		case 241:
			return "授权文件解析失败";
		case 242:
			return "授权文件无效或已过期";
		case 244:
			return "鉴权失败：未订购";
		case 301:
			return "退订失败";
		case 403:
			return "订购失败：话费支付未完成";
		case 416:
			return "订购失败：未知错误";
		case 422:
			return "请到服务页面完成订购";
		case 468:
			return "退订失败：未订购";
		case 500:
			return "查询结果：未订购";
		case 700:
			return "订购历史查询失败";
		case 801:
			return "下载地址查询失败：未订购";
		default:
			break;
		}
		// The ranges are tested in order. For example, 244 is caught by its own case above, 250
		// falls in 243..274 and gets the authentication-failure text, 430 gets the order-failure
		// text, and 650 matches no range and gets the unknown-error text.
		if (code >= 214 && code <= 221) {
			return "安全证书申请失败";
		} else if (code >= 243 && code <= 274) {
			return "鉴权失败";
		} else if (code >= 400 && code < 460) {
			return "订购失败";
		} else if (code >= 460 && code < 500) {
			return "退订失败";
		} else if (code >= 500 && code < 600) {
			return "查询失败";
		} else if (code >= 800 && code < 900) {
			return "下载地址查询失败";
		}
		return "未知错误";
	}

	/**
	 * 带结果码的说明，如 "订购成功(102)"
	 */
	public static String getDescription(int code) {
		// getReason never returns null, so the result always has text before the bracketed code.
		return getReason(code) + "(" + code + ")";
	}
}
