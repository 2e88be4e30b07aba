package com.unionpay.UPPayAssist;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay payment assist library (com.unionpay.UPPayAssist), which is not
 * published on Maven Central. Called members only. startPay hands the order to the UnionPay
 * payment plugin app and answers -1 when that plugin is not installed.
 */
public final class UPPayAssist {

    /** Download type of the UnionPay payment plugin. */
    public static final int TYPE_UNIONPAY = 1;

    /** Package of the UnionPay payment plugin app. */
    private static final String PLUGIN_PACKAGE = "com.unionpay.uppay";

    private UPPayAssist() {
    }

    /** @return 0 when the plugin was started, -1 when it is not installed */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PLUGIN_PACKAGE);
        if (intent == null) {
            return -1;
        }
        intent.putExtra("SpId", spId);
        intent.putExtra("SysProvide", sysProvider);
        intent.putExtra("paydata", orderInfo);
        activity.startActivity(intent);
        return 0;
    }
}
