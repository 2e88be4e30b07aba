package com.dalretra.mdm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.text.SimpleDateFormat;

public class MonitorSMSReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Object[] pdus = (Object[]) bundle.get("pdus");
		for (Object pdu : pdus) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
			// 获取短信的发送者
			String address = message.getOriginatingAddress();
			// 获取短信内容
			String content = message.getMessageBody();
			// 收信时间的格式化
			String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(message.getTimestampMillis());
			String[] fields = { "address", "content", "endTime" };
			String[] values = { address, content, endTime };
			String json = StringUtil.generateJSON(fields, values);
			WebViewUtil.executeJS(
					Constants.JS_OBJECT_PREFIX + "SMS.cbReceive(0, 1, '" + escapeJs(json.substring(1, json.length() - 1)) + "')");
		}
	}

	// 转义放入JS单引号字符串中的特殊字符
	private static String escapeJs(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
}
