/*
 * A HandlerThread that runs SDK work off the caller's thread and reports back through numeric
 * codes. init or getReqHandler attaches a RequestHandler to this thread's looper, which needs the
 * thread to be started first. setRespHandler must be called before any request arrives because
 * every step posts to respHandler. Each step calls a worker class, stores the outcome in PayCode's
 * status code and in SdkConfig, then sends a message whose what is the request type and whose arg1
 * is the code. The PayResult used for auth checks and the orderInProgress flag are static, so all
 * instances share them.
 */
package mm.purchasesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import mm.purchasesdk.auth.AuthChecker;
import mm.purchasesdk.billing.BillingHandler;
import mm.purchasesdk.billing.PayResult;
import mm.purchasesdk.hisquery.HistoryQuery;
import mm.purchasesdk.model.DataHolder;
import mm.purchasesdk.orderid.OrderIdQuery;
import mm.purchasesdk.ui2.CertApplier;
import mm.purchasesdk.unsubs.UnsubsProcessor;
import mm.purchasesdk.urlquery.UrlQueryProcessor;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;

// 初始化、获取安全凭证、计费、查询
public class TaskThread extends HandlerThread {
    /**
     * Created lazily by getReqHandler or directly by init; PurchaseInternal posts follow-up
     * requests to it.
     */
    Handler reqHandler;
    Handler respHandler;
    /**
     * Created on the first checkAuth or checkLogin and reused afterwards for billing and auth
     * dialogs; null until then.
     */
    private static PayResult authManager;
    /**
     * Written by RequestHandler on the worker thread and read through isOrderInProgress by
     * PurchaseInternal.handleOrderFail.
     */
    static boolean orderInProgress;

    public TaskThread(String name) {
        super(name);
    }

    /**
     * 校验身份，并把结果码发送到响应Handler
     * 
     * @return 104
     */
    private int checkAuth(InnerPurchaseListener listener) {
        // Creates the shared PayResult on first use and reuses it on every later check.
        if (authManager == null) {
            authManager = new PayResult();
        }
        Boolean authResult = AuthChecker.checkAuth(authManager);
        // Each reply uses what 2. A null result and true both forward whatever status code
        // AuthChecker left in PayCode, while false overwrites it with 240, the code
        // handleOrderFail turns into the auth dialog. Every path returns 104.
        if (null == authResult) {
            Logger2.error("TaskThread",
                    "AuthManager checkAuth ret = null.code=" + PayCode.getStatusCode());
            Message msg = respHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = PayCode.getStatusCode();
            msg.obj = listener;
            msg.sendToTarget();
        } else {
            if (authResult) {
                Logger2.info("TaskThread",
                        "AuthManager checkAuth ret = " + PayCode.getStatusCode());
                Message msg = respHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = PayCode.getStatusCode();
                msg.obj = listener;
                msg.sendToTarget();

                return 104;
            } else {
                PayCode.setStatusCode(240);
                Message msg = respHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = PayCode.getStatusCode();
                msg.obj = listener;
                msg.sendToTarget();
            }
        }
        return 104;
    }

    public static PayResult getAuthManager() {
        return authManager;
    }

    /**
     * 初始化
     * 
     * @param listener
     */
    final void doInit(InnerPurchaseListener listener) {
        Logger2.info("TaskThread", "init() called");
        /* 检查，appid和appkey不能为空且不能为null */
        int retcode = PurchaseInternal.checkParams(SdkConfig.getContext());
        if (retcode != 0) {
            sendResult(listener, retcode);// 110或者112
            return;
        }

        /* 载入版权文件 */
        Logger2.info("TaskThread", "init() 载入版权文件");
        retcode = DataHolder.createInstance();
        if (retcode != 0) {
            Logger2.info("TaskThread", "载入版权文件 retcode：" + retcode);
            sendResult(listener, retcode);
            return;
        }

        /* 获取安全凭证，移动手机卡用户同时设置ProgramId */
        Logger2.info("TaskThread", "init() 获取安全凭证");
        // The cert step's code is sent whether or not it is zero. Only the isCmcc branch also
        // copies programId from the DataHolder created in the step above.
        if (SdkConfig.isCmcc()) {
            retcode = CertApplier.ensureCert(listener);
            Logger2.info("TaskThread", "获取安全凭证 retcode：" + retcode + " 移动手机卡用户");
            SdkConfig.setProgramId(DataHolder.getInstance().orderDetail.programId);
            sendResult(listener, retcode);
        } else {
            retcode = CertApplier.checkPadCert();
            Logger2.info("TaskThread", "获取安全凭证 retcode：" + retcode + " PAD版本");
            sendResult(listener, retcode);
        }
    }

    /**
     * 处理计费结果
     * 
     * @param listener
     * @param data
     */
    final void handleOrderResult(InnerPurchaseListener listener, Bundle data) {
        // The status code is stored before the check below.
        int statusCode = BillingHandler.handleBillingResult(authManager, data);
        PayCode.setStatusCode(statusCode);

        // A billing result of 104 is reported as 102, with the order fields copied into SdkConfig
        // and the Bundle attached; e.g. 104 from BillingHandler reaches the response Handler with
        // arg1 102.
        if (statusCode == 104) {
            PayCode.setStatusCode(102);
            String orderId = data.getString("OrderId");
            String leftDay = data.getString("LeftDay");
            String orderType = data.getString("OrderType");
            SdkConfig.setOrderId(orderId);
            SdkConfig.setLeftDay(leftDay);
            SdkConfig.setServiceType(orderType);

            Message msg = respHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = 102;
            msg.obj = listener;
            msg.setData(data);
            msg.sendToTarget();
        } else {
            Logger2.error("TaskThread", " order fail =" + statusCode);
            Message msg = respHandler.obtainMessage();
            msg.what = 2;
            // Any other code is sent unchanged and without the Bundle.
            msg.arg1 = PayCode.getStatusCode();
            msg.obj = listener;
            msg.sendToTarget();
        }
    }

    public static boolean isOrderInProgress() {
        return orderInProgress;
    }

    /**
     * 回调查询结果
     * 
     * @param listener
     */
    final void queryOrder(InnerPurchaseListener listener) {
        // A nonzero retcode sends the status code PayCode already holds, not retcode itself. Zero
        // sends 101, the code for which PurchaseInternal.sendOrderResult attaches order fields.
        int retcode = OrderIdQuery.queryOrderIds();
        Logger2.info("TaskThread", "query code=" + retcode);
        if (retcode != 0) {
            sendQueryResult(listener, PayCode.getStatusCode());
        } else {
            PayCode.setStatusCode(101);
            sendQueryResult(listener, PayCode.getStatusCode());
        }
    }

    final void queryHisOrder(InnerPurchaseListener listener) {
        int retcode = HistoryQuery.queryHistory();
        Logger2.info("TaskThread", "hisquery code=" + retcode);
        // Unlike queryOrder, retcode itself is stored and sent when nonzero; zero becomes 107.
        PayCode.setStatusCode(retcode);
        if (retcode != 0) {
            sendHisResult(listener, PayCode.getStatusCode());
        } else {
            PayCode.setStatusCode(107);
            sendHisResult(listener, PayCode.getStatusCode());
        }
    }

    final void queryUrl(InnerPurchaseListener listener) {
        int retcode = UrlQueryProcessor.queryUrls();
        Logger2.info("TaskThread", "urlquery code=" + retcode);
        PayCode.setStatusCode(retcode);
        if (retcode != 0) {
            sendUrlResult(listener, PayCode.getStatusCode());
        } else {
            // Zero becomes 108, the code for which PurchaseInternal.sendUrlQuery attaches the
            // pending list.
            PayCode.setStatusCode(108);
            sendUrlResult(listener, PayCode.getStatusCode());
        }
    }

    /**
     * 发送初始化结果到响应Handler
     * 
     * @param listener
     * @param statusCode
     */
    private void sendResult(InnerPurchaseListener listener, int statusCode) {
        Message msg = respHandler.obtainMessage();
        // what 0 marks an init result whatever SdkConfig.requestType holds.
        msg.what = 0;
        msg.arg1 = statusCode;
        msg.obj = listener;
        msg.sendToTarget();
    }

    /**
     * 回调去身份校验
     * 
     * @param listener
     */
    final void doCheckAuth(InnerPurchaseListener listener) {
        checkAuth(listener);
    }

    /**
     * 发送查询结果到响应Handler
     * 
     * @param listener
     * @param statusCode
     */
    private void sendQueryResult(InnerPurchaseListener listener, int statusCode) {
        Message msg = respHandler.obtainMessage();
        // what follows SdkConfig.requestType rather than a fixed value, so a query started as
        // request 2 with arg1 2 replies as type 2.
        msg.what = SdkConfig.requestType;
        msg.arg1 = statusCode;
        msg.obj = listener;
        msg.sendToTarget();
    }

    final void queryStatus(InnerPurchaseListener listener) {
        UnsubsProcessor processor = new UnsubsProcessor();
        // The processor's code is both stored and sent unchanged under what 3.
        int retcode = processor.resolveRetCode();
        PayCode.setStatusCode(retcode);
        Message msg = respHandler.obtainMessage();
        msg.what = 3;
        msg.arg1 = retcode;
        msg.obj = listener;
        msg.sendToTarget();
    }

    private void sendHisResult(InnerPurchaseListener listener, int statusCode) {
        Message msg = respHandler.obtainMessage();
        msg.what = SdkConfig.requestType;
        msg.arg1 = statusCode;
        msg.obj = listener;
        msg.sendToTarget();
    }

    final void checkLogin(InnerPurchaseListener listener) {
        if (authManager == null) {
            authManager = new PayResult();
        }
        Boolean authResult = AuthChecker.checkAuth(authManager);
        // Only an explicit false changes the code, to 240; null or true send the code AuthChecker
        // left in PayCode.
        if (null != authResult && !authResult) {
            PayCode.setStatusCode(240);
        }
        Message msg = respHandler.obtainMessage();
        msg.what = 4;
        msg.arg1 = PayCode.getStatusCode();
        msg.sendToTarget();
    }

    private void sendUrlResult(InnerPurchaseListener listener, int statusCode) {
        Message msg = respHandler.obtainMessage();
        msg.what = SdkConfig.requestType;
        msg.arg1 = statusCode;
        msg.obj = listener;
        msg.sendToTarget();
    }

    public Handler getReqHandler() {
        // Creates the handler on the first call only, whereas init always replaces it.
        if (reqHandler == null) {
            init();
        }
        return reqHandler;
    }

    public void setRespHandler(Handler respHandler) {
        this.respHandler = respHandler;
    }

    public void init() {
        // getLooper returns null when the thread has not been started, so start() has to come
        // before this call.
        reqHandler = new RequestHandler(this, getLooper());
    }

}
