/*
 * Handler driving a two-step billing flow through PayServer. A MSG_EVENT_PAY_VIEW_REQUEST message
 * stores the MMPayVO and calls init with a PayCallbackListener bound to this handler. An
 * INIT_FINISH message shows its text, then places the order with the stored VO and listener, so a
 * pay request must come first.
 */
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


public class IAPHandler extends Handler {
    /**
     * requestCode，初始化计费代码
     */
    public static final int INIT_FINISH = 10000;
    public static final int BILL_FINISH = 10001;
    public static final int MSG_EVENT_PAY_VIEW_REQUEST = 10005;
    private static String TAG = IAPHandler.class.getSimpleName();
    /**
     * Created in payRequest and reused by order, so both steps share one listener.
     */
    private PayCallbackListener mListener;
    private Context context;
    private MMPayVO mmPayVO;
    
    public IAPHandler() {
    }

    public IAPHandler(Context context) {
	this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
	super.handleMessage(msg);

	switch (msg.what) {
	case INIT_FINISH:
	    initShow((String) msg.obj);
	    // The pay dialog is hidden, then shown again only if order returned true.
	    MessageHandler.getInstance().sendEmptyMessage(Constants.DISMISS_PAY_DIALOG);	    
	    boolean res = false;
	    try {
		res = order(mListener);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    if (res) {
		MessageHandler.getInstance().sendEmptyMessage(Constants.SHOW_PAY_DIALOG);
	    }
	    break;
	case MSG_EVENT_PAY_VIEW_REQUEST:
	    // msg.obj must be an MMPayVO; it is stored before init because the INIT_FINISH case reads
	    // it.
	    mmPayVO = (MMPayVO)msg.obj;
	    payRequest();
	    break;
	default:
	    break;
	}
    }

    /**
     * 计费接口，调用计费接口函数前必须先初始化计费接口
     * @param listener 回调接口
     */
    private boolean order(OnCartoonPayListener listener) {
        boolean ordered = false;
        try {
            // Any exception thrown by the call, including a NullPointerException when no VO was
            // stored, is caught and turns into false.
            PayServer.getInstance().order(mmPayVO.channelID, mmPayVO.contentCode,
                    mmPayVO.contentType, mmPayVO.seriesType, mmPayVO.definition,
                    mmPayVO.productId, mmPayVO.way, mmPayVO.pageNum,
                    mmPayVO.pageSize, listener);
            ordered = true;
        } catch (Exception e) {
            Log.d(TAG, "order catch a exception: " + e.getMessage());
            ordered = false;
        }
        return ordered;
    }
    
    private void payRequest() {
		mListener = new PayCallbackListener(this);
		// INIT_FINISH is passed as the request code, the same value matched in handleMessage.
		int ret = PayServer.getInstance().init(this.context,Constants.CHINA_MOBILE_PAY_APPID, Constants.CHINA_MOBILE_PAY_APPKEY, INIT_FINISH, mListener);
		LogUtil.d(TAG, "result:"+ret);
		MessageHandler.getInstance().sendEmptyMessage(Constants.SHOW_PAY_DIALOG);
	}
    
    private void initShow(String msg) {
    	ToastUtil.promptLongTime(context, msg);
    }
    
    
}
