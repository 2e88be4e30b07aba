/*
 * Offers two payment entry points. chinaMobilePay packs the order fields into an MMPayVO and posts
 * it to a PayOrderHandler. pay starts the UnionPay plugin for an order and, when startPay returns
 * -1, shows a dialog offering to download it. pay does nothing unless module_uppay_key is set, and
 * it requires context to be an Activity.
 */
package com.dalretra.mdm.callback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalretra.mdm.model.MMPayVO;
import com.dalretra.mdm.uppay.IAPHandler;
import com.dalretra.mdm.uppay.PayOrderHandler;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.UPPayUtils;
import com.unionpay.UPPayAssist.UPPayAssist;

public class UPPayCallback extends BaseCallback {

	public UPPayCallback(Context context, WebView currentWebView) {
		super(context, currentWebView);
	}
	
	/**
	 * 定购商品
	 */
	public void chinaMobilePay(String spIdStr,String appNameStr,String appIdStr,String productIdStr,String productNameStr,String productDescStr,String orderFeeStr,String consumerIdStr,String cpParam){
		// The order is queued as a pay view request on a new PayOrderHandler, so it is handled after
		// this method returns, not inside it.
		Message mmMsg = new PayOrderHandler(context).obtainMessage(IAPHandler.MSG_EVENT_PAY_VIEW_REQUEST);
		// The strings are passed unchanged, and their order must match the MMPayVO constructor's
		// parameter order.
		MMPayVO obj = new MMPayVO(spIdStr,appNameStr,appIdStr,productIdStr,productNameStr,productDescStr,orderFeeStr,consumerIdStr,cpParam);
		mmMsg.obj = obj;
		mmMsg.sendToTarget();
	}
	
	
	/**
	 * 发起银联支付，支付控件未安装时提示安装
	 * @param orderIdentifier
	 */
	public void pay(final String orderIdentifier) {
		String key = PropertiesUtil.readValue("module_uppay_key");
		if (!TextUtils.isEmpty(key)) {
			OnClickListener confirmListener = new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// On confirm, the UnionPay plugin download is started for the TYPE_UNIONPAY
					// type.
					UPPayUtils.getDownloadNoMobile(context, UPPayAssist.TYPE_UNIONPAY);
				}
			};
			
			// Cancel does nothing beyond what the dialog itself does on a button press.
			OnClickListener cancelListener = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			};
			
			// sp_id and sys_provider are read from properties on every call. Only a return value
			// of -1 is acted on here; any other result is left to the plugin.
			int ret = UPPayAssist.startPay((Activity) context, PropertiesUtil.readValue("sp_id"), PropertiesUtil.readValue("sys_provider"), orderIdentifier);
			if (ret == -1) {
				UPPayUtils.showAlertDlg(context, null,
						"银联安全支付控件未被正确安装，检查并重新安装？", "确定", confirmListener,
						"取消", cancelListener);
			}
		}
		
	}
	
}
