package com.dalretra.mdm.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 银联支付辅助：支付控件下载、提示框
 */
public class UPPayUtils {

	/**
	 * 用浏览器下载支付控件（地址取自设置 uppay_plugin_url，附控件类型）
	 */
	public static void getDownloadNoMobile(Context context, int type) {
		String url = PropertiesUtil.readValue("uppay_plugin_url") + "?type=" + type;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showAlertDlg(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener).show();
	}
}
