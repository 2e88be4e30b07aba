/*
 * Callback contract the host app implements to receive the result of each SDK request.
 * InnerPurchaseListener is the only caller in this code, and it passes SdkConfig.getServerHost()
 * as every url argument. The string constants are key names for result parameters.
 */
package mm.purchasesdk;

import java.util.HashMap;
import java.util.List;

public interface OnCartoonPayListener {
	public final static String PAYCODE = "Paycode";			// 返回码参数名
	public final static String LEFTDAY = "LeftDay";			// 剩余天数参数名
	public final static String ORDERID = "OrderId";			// 本次交易流水号参数名
	public final static String TRADEID = "TradeID";
	public final static String ORDERTYPE = "OrderType";			// 订购类型参数名
	
	/**
	 * code is the value stored with InnerPurchaseListener.setCode, and hashmap is that wrapper's
	 * extras, which may be null.
	 */
	public void onBillingFinish(int code, HashMap hashmap, List listUserGoodInfo, String url);			// 接口执行结束调用,并返回结果
	
	public void onBeforeApply();			// 接口请求提交前调用
	
	public void onAfterApply();				// 接口请求提交后调用
	
	public void onBeforeDownload();
	
	public void onAfterDownload();
	
	public void onInitFinish(int resultCode);
	
	public void onQueryFinish(int resultCode, HashMap hashmap, List listUserGoodInfo, String url);
	
	public void onUnsubscribeFinish(int resultCode);
	
	public void onGoodUrlQueryFinish(int resultCode, List listUserGoodInfo, String url);
	
	public void onSubsHisQueryFinish(int resultCode, List listUserGoodInfo);
}
