/*
 * Runs on Pay's response thread and routes each message by its what value to the matching
 * PurchaseInternal step. It passes on the status from arg1 and the InnerPurchaseListener from obj.
 * Messages with a what value not handled in the switch are ignored.
 */
package mm.purchasesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;

class ResponseHandler extends Handler 
{
	
	final Pay pay ;
	
	ResponseHandler(Pay pay,Looper looper) 
	{
		super(looper);
		this.pay = pay;
	}
	
	/**
	 * 接收响应并进行不同段响应处理
	 */
	@Override
	public void handleMessage(Message msg) 
	{
		Logger2.info(Pay.TAG, "mRespHandler msg.what=" + SdkConfig.requestName(msg.what));		// 记录当前指令
		
		int statusCode = msg.arg1;															// 获取状态码
		// obj must be an InnerPurchaseListener or null, or this cast throws before the switch
		// runs. Case 4 does not use it.
		InnerPurchaseListener purchaseListener = (InnerPurchaseListener) msg.obj;																							

		switch (msg.what) 
		{
		case 1:
			PurchaseInternal.sendOrderResult(purchaseListener, statusCode);							// 发送应答		
			break;
		case 2:																// 定购出错
			PurchaseInternal.handleOrderFail(pay.requestHandler, pay.responseHandler, purchaseListener, statusCode);
			break;
		case 3:															// 协议错误
			PurchaseInternal.handleBadRequest(pay.requestHandler, pay.responseHandler, purchaseListener, statusCode);
			break;
		case 5:														// 完成定制
			// The product list comes from SdkConfig's pending list, not from the message.
			purchaseListener.notifyBillingFinish(SdkConfig.getPendingList());
			break;
		case 0:
			PurchaseInternal.dispatchCallback(pay.requestHandler, pay.responseHandler, purchaseListener, statusCode);
			break;
		case 4:
			PurchaseInternal.clearAuthManager();
			break;
		case 8:																// URL查询
			PurchaseInternal.sendUrlQuery(purchaseListener, statusCode);
			break;
		case 7:															// 历史查询
			PurchaseInternal.sendSubsHisQuery(purchaseListener, statusCode);
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
