/*
 * Handler bound to TaskThread's looper that runs each request message on the worker thread. It
 * calls the TaskThread method matching msg.what, passing the listener carried in msg.obj, and
 * TaskThread then replies through its own respHandler.
 */
package mm.purchasesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;

class RequestHandler extends Handler {

    /**
     * The TaskThread whose methods do the work; every result leaves through that thread's
     * respHandler.
     */
    final TaskThread owner;

    RequestHandler(TaskThread thread, Looper looper) {
        super(looper);
        this.owner = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger2.info("MSG==mReqHandler:TaskThread", "msg.what=" + SdkConfig.requestName(msg.what));
        InnerPurchaseListener listener = (InnerPurchaseListener) msg.obj;
        Logger2.info("TaskThread", "ReqHandler Handler id:" + Thread.currentThread().getId());
        Logger2.info("TaskThread", "ReqHandler Handler name:" + Thread.currentThread().getName());
        // Cleared for every message and set again only in the billing-result branch below, so it
        // stays true until the next request message arrives.
        TaskThread.orderInProgress = false;
        switch (msg.what) {
            case 0: // 初始化请求
                owner.doInit(listener);
                break;
            case 2: // 计费请求
                // arg1 picks the step of a billing request: 0 runs the auth check, 2 runs the
                // order query, and any other value treats the Bundle as a billing result.
                int flag = msg.arg1;
                Logger2.info("MSG==mReqHandler:TaskThread", "flag=" + flag);
                Bundle data = msg.getData();
                if (flag == 0) {
                    owner.doCheckAuth(listener);
                } else if (flag == 2) {
                    owner.queryOrder(listener);
                } else {
                    TaskThread.orderInProgress = true;
                    owner.handleOrderResult(listener, data);
                }
                break;
            case 1: // 订购查询
                owner.queryOrder(listener);
                break;
            case 3:
                owner.queryStatus(listener);
                break;
            case 4:
                // The reply from checkLogin carries a code but no listener.
                owner.checkLogin(listener);
                break;
            case 7:
                owner.queryHisOrder(listener);
                break;
            case 8:
                owner.queryUrl(listener);
                break;
            // Any other what value is ignored.
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
