package com.dalretra.mdm.uppay;

import ability.billing.server.PayServer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalretra.mdm.model.MMPayVO;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.ToastUtil;

import mm.purchasesdk.OnCartoonPayListener;

public class PayOrderHandler extends Handler {
	private static String TAG = PayOrderHandler.class.getSimpleName();
	private Context context;
	private MMPayVO payVO;
	private PayCallbackListener listener;

	public PayOrderHandler() {
    }
	
	public PayOrderHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Uses the same codes as IAPHandler: INIT_FINISH for init finished, MSG_EVENT_PAY_VIEW_REQUEST for a pay view
		// request.
		switch (msg.what) {
		// INIT_FINISH is also the request code passed to init below, so this case handles that init's
		// result.
		case IAPHandler.INIT_FINISH:
			String infoResult = (String) msg.obj;
			ToastUtil.promptLongTime(context, infoResult);
			
			MessageHandler.getInstance().sendEmptyMessage(Constants.DISMISS_PAY_DIALOG);
			boolean res = false;
			try {
				res = order(listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (res) {
				MessageHandler.getInstance().sendEmptyMessage(Constants.SHOW_PAY_DIALOG);
			}
			break;
		case IAPHandler.MSG_EVENT_PAY_VIEW_REQUEST:
			// Stored before init because the INIT_FINISH case reads it when placing the order.
			payVO = (MMPayVO)msg.obj;
			// A new listener is made for every request, and order later uses this same instance.
			this.listener = new PayCallbackListener(this);
			int result = PayServer.getInstance().init(this.context,
	        		Constants.CHINA_MOBILE_PAY_APPID, Constants.CHINA_MOBILE_PAY_APPKEY,IAPHandler.INIT_FINISH,this.listener);
	        LogUtil.d(TAG, "result:"+result);
	        MessageHandler.getInstance().sendEmptyMessage(Constants.SHOW_PAY_DIALOG);
	        break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true only if the order call threw nothing; failures are logged and not rethrown.
	 */
	private boolean order(OnCartoonPayListener listener) {
        boolean ordered = false;
        try {
        	PayServer.getInstance().order(payVO.channelID, payVO.contentCode,
        			payVO.contentType, payVO.seriesType, payVO.definition,
        			payVO.productId, payVO.way, payVO.pageNum,
        			payVO.pageSize, listener);
            ordered = true;
        } catch (Exception e) {
            Log.d(TAG, "order catch a exception: " + e.getMessage());
            ordered = false;
        }
        return ordered;
    }
	
}
