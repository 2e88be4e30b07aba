/*
 * Test helper that gives a Robolectric Activity set up as a China Mobile phone and a pay listener
 * that turns each result callback into a one-line string. A test passes an instance to an SDK call
 * and then calls next(), which runs the main looper until the callback's string arrives. dialog()
 * waits the same way for a shown dialog. The constants also feed SdkRulesTest, which rebuilds
 * signatures and licence keys from them.
 */
package mm.purchasesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: a China Mobile phone, a listener that records results, waits that run the main looper. */
public final class PaySupport implements OnCartoonPayListener {

    public static final String APP_ID = "300000000001";
    public static final String APP_KEY = "4B1ECB92951BD174";
    /**
     * Set as the subscriber id in cmccPhone; it begins with the same 46000 as the operator codes
     * set there.
     */
    public static final String IMSI = "460001234567890";

    /**
     * Filled by the callbacks in arrival order, one string each, and drained by next(); a blocking
     * queue lets a callback on another thread hand its string to the test thread.
     */
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

    /** An Activity on a device with a ready China Mobile SIM on the China Mobile network. */
    public static Activity cmccPhone() {
        // setup() takes the activity through create, start and resume, so it can serve as the
        // SDK's Context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(tm).setSubscriberId(IMSI);
        return activity;
    }

    /** Waits (running the main looper) for the next result, e.g. "billing 403 {...} [...]". */
    public String next() throws InterruptedException {
        // At most 500 rounds of idling the main looper plus a 20 ms poll, about 10 s, before the
        // test fails; idling runs any tasks the SDK posted to the main thread, where callbacks may
        // fire.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String r = results.poll(20, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        // fail throws an AssertionError, so the return below is never reached.
        fail("no result");
        return null;
    }

    /** Waits for a showing dialog of the given type. */
    public static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        // Same bound of 500 rounds of 20 ms; only the latest dialog is checked, so an earlier one
        // hidden behind a newer dialog of another type is not found.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
            Thread.sleep(20);
        }
        fail("no " + type.getSimpleName());
        return null;
    }

    @Override
    public void onBillingFinish(int code, HashMap map, List list, String url) {
        results.add("billing " + code + " " + map + " " + list);
    }

    @Override
    public void onInitFinish(int code) {
        results.add("init " + code);
    }

    @Override
    public void onQueryFinish(int code, HashMap map, List list, String url) {
        results.add("query " + code + " " + map + " " + list);
    }

    @Override
    public void onUnsubscribeFinish(int code) {
        results.add("unsub " + code);
    }

    @Override
    public void onGoodUrlQueryFinish(int code, List list, String url) {
        results.add("url " + code + " " + list);
    }

    @Override
    public void onSubsHisQueryFinish(int code, List list) {
        results.add("his " + code + " " + list);
    }

    @Override
    public void onBeforeApply() {
    }

    @Override
    public void onAfterApply() {
    }

    @Override
    public void onBeforeDownload() {
    }

    @Override
    public void onAfterDownload() {
    }
}
