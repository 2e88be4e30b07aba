package com.dalretra.mdm.uppay;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class PayResultReceiver$1 implements DialogInterface.OnClickListener {

    PayResultReceiver$1(PayResultReceiver payResultreceiver) {
        super();
        receiver = payResultreceiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only AlertDialog instances are dismissed; any other dialog is left open.
        if (dialog instanceof AlertDialog) {
            dialog.dismiss();
        }
    }

    final PayResultReceiver receiver;
}
