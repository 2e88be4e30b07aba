/*
 * Updates the auth-code button label from messages. Each 30001 message shows the remaining seconds
 * and lowers the count by one. When the count is below zero, or on a 30002 message, the button
 * label is reset and an owning PurchaseDialog cancels its countdown and enables submit again.
 */
package mm.purchasesdk.ui2;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import mm.purchasesdk.util.Logger2;

/**
 * 获取授权码按钮的倒计时Handler
 * 
 */
public class CountdownHandler extends Handler {
    public static final String TAG = CountdownHandler.class.getSimpleName();
    private final String authCodeLabel = "获取授权码";
    private Button button;
    /**
     * Static, so all instances and ButtonClickListener share one count. Creating a new handler
     * overwrites it.
     */
    public static int remainingSeconds = 0;
    private Object owner;

    public CountdownHandler(int totalSeconds, Object owner) {
        remainingSeconds = totalSeconds;
        this.owner = owner;
    }

    protected void showCountdown(int remainingSeconds, Button button) {
        button.setText(remainingSeconds + "s");
    }

    public void setButton(Button button) {
        this.button = button;
    }

    protected void resetButton(Button b) {
        if(owner instanceof PurchaseDialog) {
            ((PurchaseDialog)owner).cancelCountdown();
            ((PurchaseDialog)owner).enableSubmit();
        }
        b.setText(authCodeLabel);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger2.debug("MSG==TimeHandler:" + TAG, "msg.what=" + msg.what);
        final int what = msg.what;
        // Starting from 3, four 30001 messages show 3s, 2s, 1s and 0s, and the fifth message of
        // any kind resets the button. setButton must have been called before this point.
        if(remainingSeconds < 0) {
            resetButton(button);
            return;
        }
        switch (what) {
        case 30001: {
            showCountdown(remainingSeconds, button);
            remainingSeconds--;
            break;
        }
        case 30002:
            resetButton(button);
        default:
            break;
        }
    }
}
