/*
 * Bridges the purchase SDK's result callbacks to the app's UI handlers. Initialization results go
 * only to the handler given to the constructor, as an IAPHandler.INIT_FINISH message carrying the
 * SDK's description text. Billing, query, unsubscribe, goods-URL and subscription-history results
 * all go through showResult to the shared MessageHandler. The four apply and download hooks only
 * log.
 */
package com.dalretra.mdm.uppay;

import android.os.Handler;

import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.MessageHandler;

import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.OnCartoonPayListener;
import mm.purchasesdk.Pay;

/**
 * 移动计费回调：初始化结束通知下单的Handler（10000，附结果说明）；
 * 其余请求结束时关闭进度框（MessageHandler 13）并以Toast显示结果（MessageHandler 6）。
 */
public class PayCallbackListener implements OnCartoonPayListener {
	private static String TAG = PayCallbackListener.class.getSimpleName();

	private Handler handler;

	public PayCallbackListener(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Order matters: the dismiss message is queued before the toast message on the same handler,
	 * so the progress dialog closes before the result text appears; Pay.getDescription supplies
	 * that text from the code.
	 */
	private void showResult(int code) {
		LogUtil.d(TAG, "result: " + code);
		MessageHandler.getInstance().sendEmptyMessage(Constants.DISMISS_PAY_DIALOG);
		MessageHandler.getInstance().obtainMessage(Constants.TOAST_INFO, Pay.getDescription(code)).sendToTarget();
	}

	@Override
	public void onInitFinish(int resultCode) {
		LogUtil.d(TAG, "onInitFinish: " + resultCode);
		// Unlike the other results, this one closes no dialog; the handler given to the
		// constructor decides what happens next.
		handler.obtainMessage(IAPHandler.INIT_FINISH, Pay.getDescription(resultCode)).sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap hashmap, List listUserGoodInfo, String url) {
		// Only the billing result logs its extra map; the goods list and url are ignored here and
		// in every other callback.
		LogUtil.d(TAG, "onBillingFinish: " + code + " " + hashmap);
		showResult(code);
	}

	@Override
	public void onQueryFinish(int resultCode, HashMap hashmap, List listUserGoodInfo, String url) {
		showResult(resultCode);
	}

	@Override
	public void onUnsubscribeFinish(int resultCode) {
		showResult(resultCode);
	}

	@Override
	public void onGoodUrlQueryFinish(int resultCode, List listUserGoodInfo, String url) {
		showResult(resultCode);
	}

	@Override
	public void onSubsHisQueryFinish(int resultCode, List listUserGoodInfo) {
		showResult(resultCode);
	}

	@Override
	public void onBeforeApply() {
		LogUtil.d(TAG, "onBeforeApply");
	}

	@Override
	public void onAfterApply() {
		LogUtil.d(TAG, "onAfterApply");
	}

	@Override
	public void onBeforeDownload() {
		LogUtil.d(TAG, "onBeforeDownload");
	}

	@Override
	public void onAfterDownload() {
		LogUtil.d(TAG, "onAfterDownload");
	}
}
