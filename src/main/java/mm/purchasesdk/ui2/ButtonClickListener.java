/*
 * Handles clicks on PurchaseDialog's buttons by view id. Id 3 checks the input, disables it and
 * sends the auth request; id 4 requests an auth code when valid; id 5 closes the dialog and
 * reports code 222.
 */
package mm.purchasesdk.ui2;

import android.os.Message;
import android.view.View;

/**
 * Button listener of PurchaseDialog
 * PurchaseDialog按钮监听类 
 *
 */
class ButtonClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;

    ButtonClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case 3:
            if (this.dialog.isInputValid()) {
                dialog.disableInput();
                PurchaseDialog.handleClick(dialog, v);
                dialog.sendAuthRequest();
            }
          break;
        case 4:
            if (this.dialog.isAuthCodeValid()) {
                dialog.requestAuthCode();
            }
          break;
        case 5:
            // Setting the shared count to 0 ends a running countdown within two ticks: the next
            // tick shows "0s" and drops the count to -1, and the tick after that resets the
            // button. The listener gets its code and extras before it is sent in the message.
            CountdownHandler.remainingSeconds = 0;
            this.dialog.dismiss();
            this.dialog.listener.setCode(222);
            this.dialog.listener.setExtras(null);
            Message m = this.dialog.handler.obtainMessage();
            m.what = 5;
            m.obj = this.dialog.listener;
            m.sendToTarget();
        }
    }
}
