/*
 * Drives two flows of the pay object through their dialogs: a mobile purchase that ends unpaid,
 * and a card payment whose plugin is not installed. The first test sets up the telephony shadow,
 * submits the purchase dialog found through PaySupport, and follows the result alert. It then
 * polls the main looper until the failure reaches a toast and checks that no progress dialog is
 * still showing. The second test follows the alert's positive button to a view intent for the
 * plugin download URL.
 */
package com.dalretra.mdm.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretra.mdm.core.CoreTestBase;

import java.util.List;

import mm.purchasesdk.PaySupport;
import mm.purchasesdk.ui2.PurchaseDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CapabilityHandler;
import stubserver.StubServer;

/** China Mobile and UnionPay payments through the JS object Pay of MDMActivity's root window. */
public class UPPayCallbackTest extends CoreTestBase {

    private static String lastToast() {
        // The text is read from the toast's view with id message, looked up by name in the app's
        // own package.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        Toast toast = toasts.get(toasts.size() - 1);
        return ((TextView) toast.getView().findViewById(
                RuntimeEnvironment.getApplication().getResources().getIdentifier("message", "id", "com.dalretra.mdm"))).getText().toString();
    }

    /** Licence refused, purchase page submitted, purchase unpaid; the result reaches the user, the progress closes. */
    @Test
    public void chinaMobilePayEndsUnpaid() throws Exception {
        StubServer.start();
        // With setPaid(false), the flow is expected to end in the 403 failure checked below.
        CapabilityHandler.setPaid(false);
        UPPayCallback pay = js(current(), "Pay");
        TelephonyManager tm = (TelephonyManager) pay.context.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM, the same operator code for SIM and network, and PaySupport's IMSI are all
        // set before the call.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(tm).setSubscriberId(PaySupport.IMSI);

        pay.chinaMobilePay("0000000000", "content1", "comic", "COMIC", "hd", "prod1", "comicOnlinePlay", "1", "10");
        // View id 3 of the purchase dialog is clicked to submit the purchase page.
        PaySupport.dialog(PurchaseDialog.class).findViewById(3).performClick();
        AlertDialog result = PaySupport.dialog(AlertDialog.class);
        assertEquals("订购失败：话费支付未完成(403)", shadowOf(result).getMessage().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast comes after further work, so the main looper is idled every 20 ms for up to
        // 200 rounds, about 4 s.
        for (int i = 0; i < 200 && !"订购失败：话费支付未完成(403)".equals(lastToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("订购失败：话费支付未完成(403)", lastToast());
        // Every shown dialog is checked, so a progress dialog left open anywhere fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    /** The UnionPay plugin is missing; the alert offers its download. */
    @Test
    public void missingUnionPayPluginOffersDownload() {
        UPPayCallback pay = js(current(), "Pay");
        pay.pay("201812180001");
        // The call ends in an alert offering to install the plugin again.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("银联安全支付控件未被正确安装，检查并重新安装？", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link points at the local server's /echo/uppay/plugin path with type=1.
        assertEquals("http://127.0.0.1:18090/echo/uppay/plugin?type=1", download.getDataString());
    }
}
