/*
 * Builds the SmsCodeReq XML by hand from SdkConfig values, anew on each toString call. The
 * Timestamp is therefore the moment of the call, in whole seconds.
 */
package mm.purchasesdk.xmlmsg;

import java.util.Calendar;

import mm.purchasesdk.util.SdkConfig;

/**
 * 短信验证码请求 SmsCodeReq（不签名，toString 即请求消息）
 */
public class SmsRequest extends SignInfo {

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><SmsCodeReq>");
		append(sb, "MsgType", "SmsCodeReq");
		append(sb, "Timestamp", String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
		append(sb, "AppId", SdkConfig.getAppId());
		append(sb, "PayCode", SdkConfig.getMerchantId());
		append(sb, "Imsi", SdkConfig.getSubscriberId2());
		append(sb, "Imei", SdkConfig.getSimSerialNumber2());
		append(sb, "ChannelID", SdkConfig.getUserToken());
		append(sb, "UserType", SdkConfig.getNetworkMode());
		return sb.append("</SmsCodeReq>").toString();
	}

	private static void append(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>');
		// A null value becomes an empty element. & is escaped before < and > so the entities added
		// next are not escaped a second time.
		if (value != null) {
			sb.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		sb.append("</").append(name).append('>');
	}
}
