/*
 * Builds the purchase page in code and turns its buttons into work for other threads. The
 * constructor shows product, content and merchant values from SdkConfig, then an optional code
 * field and three buttons whose ids 3, 4 and 5 identify them to ButtonClickListener and to tests.
 * requestAuthCode disables the code button, queues one countdown message per second and fetches
 * the SMS code on a background thread that reports to smsHandler. sendAuthRequest packs the order
 * parameters into a Bundle and posts them to reqHandler, whose thread carries out the purchase and
 * reports back to listener.
 */
package mm.purchasesdk.ui2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import mm.purchasesdk.InnerPurchaseListener;
import mm.purchasesdk.network.SignedHttpClient;
import mm.purchasesdk.ui.IapDialog;
import mm.purchasesdk.ui.PageStyle;
import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.ReturnCodeParser;
import mm.purchasesdk.xmlmsg.SmsRequest;

/**
 * 购买页面：商品信息、短信验证码（可不填）及"获取授权码"、取消与确认支付。
 * 按钮编号：3 确认支付，4 获取授权码，5 取消（见 ButtonClickListener）。
 * 确认后向请求线程发送计费请求（what=2，arg1=1，数据为订购参数）。
 */
public class PurchaseDialog extends IapDialog {
    public static String TAG = PurchaseDialog.class.getSimpleName();

    /** 倒计时秒数 */
    private static final int COUNTDOWN_SECONDS = 60;

    InnerPurchaseListener listener;
    /** 响应线程 */
    Handler handler;
    private Handler reqHandler;

    private EditText codeInput;
    private Button submitButton;
    private Button codeButton;
    private Button cancelButton;
    private CountdownHandler countdown;
    private SmsHandler smsHandler;

    /**
     * reqHandler receives the order message and respHandler is kept in handler. smsHandler is
     * created here, so it is bound to the looper of the thread building the dialog.
     */
    public PurchaseDialog(Context context, InnerPurchaseListener listener, Handler reqHandler, Handler respHandler) {
        super(context);
        this.listener = listener;
        this.handler = respHandler;
        this.reqHandler = reqHandler;
        this.smsHandler = new SmsHandler(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key does not dismiss the page, so it closes through its own controls.
        setCancelable(false);

        final ButtonClickListener clickListener = new ButtonClickListener(this);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        // The title bar's close action is sent to the same listener as a click on the cancel
        // button. cancelButton is read when the click happens, after the constructor below has
        // assigned it.
        page.addView(createTitleBar(context, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(cancelButton);
            }
        }));

        TextView info = new TextView(context);
        info.setTextColor(Color.BLACK);
        info.setTextSize(PageStyle.textSize);
        info.setPadding(PageStyle.horizontalPadding, PageStyle.verticalPadding, PageStyle.horizontalPadding, 0);
        info.setText("商品：" + SdkConfig.getProductId() + "\n内容：" + SdkConfig.getContentCode() + "\n计费点："
                + SdkConfig.getMerchantId());
        page.addView(info);

        codeInput = new EditText(context);
        codeInput.setSingleLine(true);
        codeInput.setHint("短信验证码（可不填）");
        page.addView(codeInput);

        codeButton = new Button(context);
        // The ids are how the shared ButtonClickListener tells the buttons apart; they follow the
        // numbering in the class comment.
        codeButton.setId(4);
        page.addView(createSingleButtonRow(codeButton, clickListener, "获取授权码"));

        cancelButton = new Button(context);
        cancelButton.setId(5);
        submitButton = new Button(context);
        submitButton.setId(3);
        // Cancel sits on the left and submit on the right in one row, both handled by the same
        // listener.
        page.addView(createDualButtonRow(cancelButton, clickListener, "取消", submitButton, clickListener, "确认支付"));
        setContentView(page);
    }

    /**
     * 验证码可不填，填写时须为6位数字
     */
    boolean isInputValid() {
        // Empty passes because the code is optional, and anything else must be exactly six digits
        // after trimming. " 123456 " passes, while "12345" or "12a456" sets the field error and
        // returns false.
        String code = codeInput.getText().toString().trim();
        if (code.length() == 0 || code.matches("\\d{6}")) {
            return true;
        }
        codeInput.setError("请输入6位数字验证码");
        return false;
    }

    void disableInput() {
        // Every control is disabled, cancel included, so nothing on the page can be pressed until
        // something enables it again; enableSubmit and cancelCountdown re-enable only submit and
        // the code button.
        codeInput.setEnabled(false);
        codeButton.setEnabled(false);
        submitButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * 提交后的按钮状态：等待结果
     */
    static void handleClick(PurchaseDialog dialog, View v) {
        ((Button) v).setText("正在提交...");
    }

    /**
     * 向请求线程提交订购
     */
    void sendAuthRequest() {
        // The trimmed code goes in as RandomPwd, and NeedPasswd is true only when a code was
        // typed. An empty field therefore sends an empty RandomPwd with NeedPasswd false.
        String code = codeInput.getText().toString().trim();
        Bundle data = new Bundle();
        // dyMark and SessionId both carry the account id, while the check and password fields are
        // sent empty.
        data.putString("dyMark", SdkConfig.getAccountId());
        data.putString("CheckAnswer", "");
        data.putString("CheckId", "");
        data.putString("Password", "");
        data.putString("RandomPwd", code);
        data.putString("SessionId", SdkConfig.getAccountId());
        // A single non-multiple subscription is ordered, and no further input is asked for.
        data.putInt("OrderCount", 1);
        data.putBoolean("multiSubs", false);
        data.putBoolean("NeedPasswd", code.length() > 0);
        data.putBoolean("NeedInput", false);
        Message m = reqHandler.obtainMessage();
        // what 2 with arg1 1 is the order request named in the class comment. The listener travels
        // in obj so the request thread can report the outcome to it.
        m.what = 2;
        m.arg1 = 1;
        m.obj = listener;
        m.setData(data);
        m.sendToTarget();
    }

    /**
     * 倒计时结束后才能再次获取授权码
     */
    boolean isAuthCodeValid() {
        // remainingSeconds is static, so it is shared by every CountdownHandler and every dialog;
        // zero or below means a new code may be requested.
        return CountdownHandler.remainingSeconds <= 0;
    }

    /**
     * 请求下发短信验证码，并开始倒计时
     */
    void requestAuthCode() {
        codeButton.setEnabled(false);
        // A new CountdownHandler is made for each request, and it holds the button whose label it
        // updates.
        countdown = new CountdownHandler(COUNTDOWN_SECONDS, this);
        countdown.setButton(codeButton);
        // Queues 62 messages with what 30001, at delays 0, 1000, … 61000 ms; cancelCountdown
        // removes the ones still pending.
        for (int i = 0; i <= COUNTDOWN_SECONDS + 1; i++) {
            countdown.sendEmptyMessageDelayed(30001, i * 1000L);
        }
        new Thread("sms-code") {
            @Override
            public void run() {
                // The network call runs on its own thread, off the UI thread. Its result string
                // reaches smsHandler as message 1 and is handled on that handler's looper.
                String result = new SignedHttpClient().parseSmsResult(new SmsRequest(), new ReturnCodeParser());
                smsHandler.obtainMessage(1, result).sendToTarget();
            }
        }.start();
    }

    void cancelCountdown() {
        if (countdown != null) {
            // Removing by what 30001 drops every pending tick at once. The null check covers a
            // cancel before any code was requested.
            countdown.removeMessages(30001);
        }
        codeButton.setEnabled(true);
    }

    void enableSubmit() {
        submitButton.setEnabled(true);
    }
}
