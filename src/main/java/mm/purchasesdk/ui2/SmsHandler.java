/*
 * Logs each message for PurchaseDialog and passes it on to the base Handler.
 */
package mm.purchasesdk.ui2;

import android.os.Handler;
import android.os.Message;

import mm.purchasesdk.util.Logger2;

/**
 * Handler for the SMS messages of PurchaseDialog.
 *
 */
class SmsHandler extends Handler {
    final PurchaseDialog dialog;

    SmsHandler(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger2.debug("MSG==mSMSHandler:" + PurchaseDialog.TAG, "msg.what=" + msg.what);
        switch (msg.what) {
        // For code 1, obj must be a String or the cast throws. The message then falls through to
        // the default handling like every other code.
        case 1:
            String smsResult = (String) msg.obj;
        default:
            super.handleMessage(msg);
        }
    }
}
