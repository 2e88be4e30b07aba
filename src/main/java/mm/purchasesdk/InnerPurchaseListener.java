/*
 * Wraps the caller's OnCartoonPayListener for a single request and forwards each result to it. Pay
 * creates one for each request and sends it as the obj of the request message, and ResponseHandler
 * and PurchaseInternal later call its methods. Every finish callback calls SdkConfig.unlock()
 * before it notifies the caller, which releases the lock Pay took with tryLock. Billing and
 * unsubscribe results also dismiss the dialog and release PageStyle first. The result code and
 * extras are stored on the instance by setCode, setExtras and showDialog, and are read when
 * billing or unsubscribing finishes.
 */
package mm.purchasesdk;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.ui.DialogManager;
import mm.purchasesdk.ui.PageStyle;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;

/**
 * 请求回调中间类 说明：
 * 包装 OnCartoonPayListener，转发各请求的结果
 */
public class InnerPurchaseListener {
	private static String TAG = "InnerPurchaseListener";	  													// 本类日志名

	/**
	 * Static, so all instances share one value. setStatus writes it, and the query, URL-query and
	 * history-query finish callbacks reset it to 0 after notifying the caller.
	 */
	private static int status = 0;				// 请求状态

	/**
	 * Read by notifyUnsubscribe and notifyBillingFinish. It stays 0 unless setCode is called
	 * first.
	 */
	private int code = 0;							// 操作结果返回码

	/**
	 * Passed to onBillingFinish. Every showDialog call overwrites it, and Pay's failure paths pass
	 * null.
	 */
	private HashMap extras = null;								// 扩展参数

	private OnCartoonPayListener listener;			// 回调接口

	/**
	 * Neither handler is used directly in this class; both are passed on to DialogManager when a
	 * dialog is shown.
	 */
	private Handler requestHandler;  														// 请求处理线程

	private Handler responseHandler;													// 应答结果线程
	
	/**
	 * 构造函数，执行初始化
	 * @param listener
	 * @param reqHandler
	 * @param respHandler
	 */
	public InnerPurchaseListener(OnCartoonPayListener listener,
			Handler reqHandler, Handler respHandler) {
		this.listener = listener;
		this.requestHandler = reqHandler;
		this.responseHandler = respHandler;
	}
	
	/**
	 * 结束退订回调
	 */
	public void notifyUnsubscribe(){
		Logger2.e(TAG, "onUnsubscribeFinish:code=" + code + "." + PayCode.getReason(code));
		DialogManager.getInstance().dismiss();
		SdkConfig.unlock();
		PageStyle.release();
		listener.onUnsubscribeFinish(code);
	}

	/**
	 * 设置操作结果返回码
	 * @param code
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * 显示结果对话框
	 * @param code
	 * @param paraMap
	 */
	public void showDialog(int code, HashMap paraMap) {
	    int errCode=code;
		Logger2.e(TAG, "onDialogShow:code=" + errCode + "." + SdkConfig.getPayType());
		extras = paraMap;
		// Code 102 with pay type "3" opens the service dialog with SdkConfig's service code. Every
		// other case goes to the normal dialog, where 101 is shown as 102. Example: 101 with pay
		// type "3" fails the first test because 101 != 102, falls to the else branch and is shown
		// as 102.
		if (errCode == 102&&SdkConfig.getPayType().equals("3")) {
			DialogManager.getInstance().showServiceDialog(errCode, SdkConfig.getServiceCode(), this, requestHandler, responseHandler, paraMap);
		} else {
			if(errCode==101){
				errCode=102;
			}
			DialogManager.getInstance().showDialog(errCode, this, requestHandler, responseHandler, paraMap);
		}
	}
	
	/**
	 * 查询结束回调
	 * @param productInfoList
	 */
	public void notifyQueryFinish(int resultCode,HashMap resultMap,List productInfoList){
		Logger2.e(TAG, "onQueryFinish:code=" + resultCode + "." + PayCode.getReason(resultCode));
		SdkConfig.unlock();
		// A null list becomes an empty ArrayList, so the caller's onQueryFinish never receives
		// null.
		if(productInfoList==null) 
				productInfoList = new ArrayList(); 
    	listener.onQueryFinish(resultCode, resultMap, productInfoList, SdkConfig.getServerHost());
    	status = 0;
	}
	
	/**
	 * 下载查询结束回调
	 * @param productInfoList
	 */
	public void notifyGoodUrlQueryFinish(int resultCode, List productInfoList) {
		Logger2.e(TAG, "onUrlQueryFinish:code=" + resultCode + "." + PayCode.getReason(resultCode));
		SdkConfig.unlock();
		if (productInfoList == null) {
			productInfoList = new ArrayList();
		}
		listener.onGoodUrlQueryFinish(resultCode, productInfoList, SdkConfig.getServerHost());
		status = 0;
	}
	
	/**
	 * 设置扩展参数
	 * @param extras
	 */
	public void setExtras(HashMap extras) {
		this.extras = extras;
	}
	
	/**
	 * 结束购买/下载结束回调
	 * @param productInfoList
	 */
	public void notifyBillingFinish(List productInfoList) {
		Logger2.e(TAG, "onBillingfinish:code=" + code + "." + PayCode.getReason(code));
		DialogManager.getInstance().dismiss();
		SdkConfig.unlock();
		PageStyle.release();
		// Unlike the query callbacks, the product list is passed through unchanged, even when it
		// is null.
		listener.onBillingFinish(code, extras, productInfoList, SdkConfig.getServerHost());
	}

	public void setStatus(int statusCode) {
		this.status = statusCode;
	}
	
	/**
	 * 请求提交后调用方法
	 */
	public void onAfterApply() {
		listener.onAfterApply();
	}

	/**
	 * 发送前调用方法
	 */
	public void onBeforeApply() {
		listener.onBeforeApply();
	}

	/**
	 * 执行初始化回调函数
	 * @param resultCode
	 */
	public void onInitFinish(int resultCode) {
		Logger2.e(TAG, "onInitFinish:code=" + resultCode + "." + PayCode.getReason(resultCode));
		SdkConfig.unlock();
		listener.onInitFinish(resultCode);
	}
	
	/**
	 * 历史信息查询
	 * @param code
	 * @param productInfoList
	 */
	public void onSubsHisQueryFinish(int code, List productInfoList) {
		Logger2.e(TAG, "onUrlQueryFinish:code=" + code + "." + PayCode.getReason(code));
		SdkConfig.unlock();
		if (productInfoList == null) {
			productInfoList = new ArrayList();
		}
		listener.onSubsHisQueryFinish(code, productInfoList);
		status = 0;
	}
}
