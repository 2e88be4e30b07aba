/*
 * Singleton that shows the billing flow's dialogs. Each public method only posts work to the main
 * looper, so callers on any thread return at once, and all dialog creation, display and the
 * current field stay on the main thread. replace keeps at most one dialog on screen. The confirm
 * button on a result dialog is the point where the user's acknowledgement reaches the response
 * thread.
 */
package mm.purchasesdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.InnerPurchaseListener;
import mm.purchasesdk.PayCode;
import mm.purchasesdk.billing.PayResult;
import mm.purchasesdk.ui2.PurchaseDialog;
import mm.purchasesdk.util.SdkConfig;

/**
 * 计费流程的对话框：购买页面及结果、错误、服务提示。
 * 由响应线程调用，对话框在主线程创建；同一时间只显示一个，新对话框替换旧的。
 * 结果对话框确认后设置结果码并向响应线程发送 5（结束订购）。
 */
public class DialogManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DialogManager instance;

    /**
     * Bound to the main looper, whichever thread first calls getInstance.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside runnables on the main thread, so it needs no lock.
     */
    private Dialog current;

    private DialogManager() {
    }

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 新的订购开始前关闭上次留下的对话框
     */
    public void prepare() {
        // Posted like all other work, so it runs before any dialog posted later from the same
        // thread, because the main queue is first-in first-out.
        dismiss();
    }

    public void dismiss() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                replace(null);
            }
        });
    }

    /**
     * 清除鉴权状态：关闭鉴权（购买）页面
     */
    public void clearAuth(PayResult payResult) {
        if (payResult != null) {
            // The visibility flag changes at once on the calling thread, while the dialog closes
            // later on the main thread.
            payResult.setVisible(false);
        }
        dismiss();
    }

    /**
     * 未订购：显示购买页面
     */
    public void showAuthDialog(final Handler reqHandler, final Handler respHandler,
            final InnerPurchaseListener listener, PayResult payResult) {
        // The context is read now, on the calling thread, and used later inside the runnable.
        final Context context = SdkConfig.getContext();
        if (payResult != null) {
            payResult.setVisible(true);
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces whatever dialog is currently showing.
                replace(new PurchaseDialog(context, listener, reqHandler, respHandler));
            }
        });
    }

    public void showErrorDialog(int code, String serviceCode, InnerPurchaseListener listener,
            Handler reqHandler, Handler respHandler, HashMap extras) {
        // The text is the reason with its bracketed code, then serviceCode on the next line; for
        // example code 403 shows the order-failure reason with "(403)" followed by the service
        // text.
        showResult(code, PayCode.getDescription(code) + "\n" + serviceCode, listener, respHandler, extras);
    }

    /**
     * 需要到服务页面（serviceCode 为其地址）完成的结果
     */
    public void showServiceDialog(int code, String serviceCode, InnerPurchaseListener listener,
            Handler reqHandler, Handler respHandler, HashMap extras) {
        // Uses the same text layout as showErrorDialog: the description, a newline, then
        // serviceCode.
        showResult(code, PayCode.getDescription(code) + "\n" + serviceCode, listener, respHandler, extras);
    }

    public void showDialog(int code, InnerPurchaseListener listener, Handler reqHandler,
            Handler respHandler, HashMap extras) {
        showResult(code, PayCode.getDescription(code), listener, respHandler, extras);
    }

    private void showResult(final int code, final String message, final InnerPurchaseListener listener,
            final Handler respHandler, final HashMap extras) {
        final Context context = SdkConfig.getContext();
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so Back cannot close it. The confirm button is its only path to
                // message 5; replace or dismiss closes it without sending anything.
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle("手机话费支付")
                        .setMessage(message).setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Code and extras are set before the message is sent, so the
                                // response thread sees them when it handles message 5.
                                listener.setCode(code);
                                listener.setExtras(extras);
                                // obtainMessage returns a message already targeted at respHandler,
                                // and sendToTarget queues it there.
                                Message m = respHandler.obtainMessage();
                                m.what = 5;
                                m.obj = listener;
                                m.sendToTarget();
                            }
                        }).create();
                replace(dialog);
            }
        });
    }

    /**
     * 主线程：关闭当前对话框，显示新的（可为null）
     */
    private void replace(Dialog dialog) {
        // The isShowing check skips dismissing a dialog that is already closed, while current is
        // replaced in either case.
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = dialog;
        // Passing null only clears the current dialog.
        if (dialog != null) {
            dialog.show();
        }
    }
}
