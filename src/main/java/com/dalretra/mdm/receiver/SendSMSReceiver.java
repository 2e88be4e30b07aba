package com.dalretra.mdm.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.WebViewUtil;

public class SendSMSReceiver extends BroadcastReceiver {

	int resultCode;

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (this.getResultCode()) {
		case Activity.RESULT_OK:
			resultCode = 0;
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
		case SmsManager.RESULT_ERROR_NULL_PDU:
		case SmsManager.RESULT_ERROR_RADIO_OFF:
		default:
			resultCode = 1;
			break;
		}

		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "SMS.cbSend(0, 1, '" + resultCode + "')");
	}
}
