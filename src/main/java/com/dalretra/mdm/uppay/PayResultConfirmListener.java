/*
 * Dialog click listener that dismisses the clicked dialog when it is an AlertDialog, keeping the
 * PayResultReceiver it was built with.
 */
package com.dalretra.mdm.uppay;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class PayResultConfirmListener implements DialogInterface.OnClickListener {

    PayResultConfirmListener(PayResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog instanceof AlertDialog) {
            dialog.dismiss();
        }
    }

    final PayResultReceiver receiver;
}
