/*
 * Drives PayServer end to end under Robolectric against the local test server, with PaySupport as
 * the listener; PaySupport turns each callback into a string that next() returns in order. Each
 * test starts the server, calls CapabilityHandler.setPaid(false), sets up a phone Activity and
 * checks that init reports 100. The first test walks a paid order through billing, query, URL
 * query, history and two unsubscribes. The second checks that other calls are refused while the
 * purchase page is open, and that a SIM of another operator is refused.
 */
package ability.billing.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import mm.purchasesdk.Pay;
import mm.purchasesdk.PaySupport;
import mm.purchasesdk.ui2.PurchaseDialog;
import mm.purchasesdk.util.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CapabilityHandler;
import stubserver.StubServer;

/** PayServer calls against the stand-in server (the unpaid order from the page: UPPayCallbackTest). */
@RunWith(RobolectricTestRunner.class)
public class PayServerTest {

    private final PaySupport listener = new PaySupport();
    private PayServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        CapabilityHandler.setPaid(false);
        activity = PaySupport.cmccPhone();
        server = PayServer.getInstance();
        assertEquals(100, server.init(activity, PaySupport.APP_ID, PaySupport.APP_KEY, 10000, listener));
        assertEquals("init 100", listener.next());
    }

    /**
     * Places the order, presses button 3 (submit) on the purchase page, and returns the result
     * dialog that follows.
     */
    private AlertDialog orderAndSubmit() throws Exception {
        server.order("0000000000", "content1", "comic", "COMIC", "hd", "prod1", "comicOnlinePlay", "1", "10", listener);
        PaySupport.dialog(PurchaseDialog.class).findViewById(3).performClick();
        return PaySupport.dialog(AlertDialog.class);
    }

    /** A paid order is held by the server: queried, listed, its URLs found, then unsubscribed. */
    @Test
    public void paidOrderIsQueriedListedAndUnsubscribed() throws Exception {
        CapabilityHandler.setPaid(true);
        AlertDialog result = orderAndSubmit();
        // The result dialog text ends in code 102, and only its positive button delivers the
        // billing callback.
        assertEquals("订购成功(102)", shadowOf(result).getMessage().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String billing = listener.next();
        // The billing string holds the code, a braced map of order fields and a bracketed URL list
        // ending in the content code content1.
        assertTrue(billing, billing.matches("billing 102 \\{.*\\} \\[http://127.0.0.1:18090/echo/content/content1\\]"));
        // Each expected field is checked by substring, because the map's key order is not fixed.
        for (String part : new String[] { "LeftDay=30", "OrderType=1", "Paycode=30000000000001", "TradeID=TRD", "OrderId=ORD" }) {
            assertTrue(billing, billing.contains(part));
        }

        server.query("0000000000", "content1", "comic", "COMIC", "hd", "prod1", "comicOnlinePlay", "1", "10", listener);
        String query = listener.next();
        // Query answers 101 with the same OrderId and TradeID that billing reported.
        assertTrue(query, query.startsWith("query 101 {") && query.contains("OrderId=ORD") && query.contains("TradeID=TRD"));
        server.urlquery("0000000000", "content1", "comic", "COMIC", "hd", "prod1", "comicOnlinePlay", "1", "10", listener);
        assertEquals("url 108 [http://127.0.0.1:18090/echo/content/content1]", listener.next());
        server.hisquery("0000000000", "1", "", "1", "10", listener);
        String his = listener.next();
        assertTrue(his, his.startsWith("his 107 [{") && his.contains("productId=prod1"));

        // The first unsubscribe answers 103 and a repeat answers 301. After that, query answers
        // 500 with no fields and the URL query answers 801 with an empty list.
        server.unsubs("0000000000", "prod1", listener);
        assertEquals("unsub 103", listener.next());
        server.unsubs("0000000000", "prod1", listener);
        assertEquals("unsub 301", listener.next());
        server.query("0000000000", "content1", "comic", "COMIC", "hd", "prod1", "comicOnlinePlay", "1", "10", listener);
        assertEquals("query 500 null []", listener.next());
        server.urlquery("0000000000", "content1", "comic", "COMIC", "hd", "prod1", "comicOnlinePlay", "1", "10", listener);
        assertEquals("url 801 []", listener.next());
        assertEquals("1.0.0", Pay.getInstance().getSDKVersion(activity));
    }

    /** The SDK lock is held while the purchase page shows and released by cancelling it; a foreign SIM is refused. */
    @Test
    public void lockHeldUntilCancelAndSimChecked() throws Exception {
        server.order("0000000000", "content1", "comic", "COMIC", "hd", "prod1", "comicOnlinePlay", "1", "10", listener);
        PurchaseDialog page = PaySupport.dialog(PurchaseDialog.class);
        try {
            // While the purchase page from the order is open, any other call throws immediately
            // instead of waiting.
            server.urlquery("0000000000", "content2", "comic", "COMIC", "hd", "prod2", "comicOnlinePlay", "1", "10", listener);
            fail("second request accepted");
        } catch (Exception e) {
            assertEquals("Another request is processing", e.getMessage());
        }
        // A refused call leaves the running order's values as they were.
        assertEquals("prod1 content1", SdkConfig.getProductId() + " " + SdkConfig.getContentCode());
        try {
            server.unsubs("0000000000", "prod2", listener);
            fail("second request accepted");
        } catch (Exception e) {
            assertEquals("Another request is processing", e.getMessage());
        }
        assertEquals("prod1", SdkConfig.getProductId());
        // Button 5 cancels the purchase. That reports billing 222 and frees the lock, so unsubs is
        // accepted again right after.
        page.findViewById(5).performClick();
        assertEquals("billing 222 null []", listener.next());
        server.unsubs("0000000000", "prod1", listener);
        assertEquals("unsub 301", listener.next());

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // An operator code outside the accepted list makes query throw before any request is sent.
        shadowOf(tm).setSimOperator("46001");
        try {
            server.query("0000000000", "content1", "comic", "COMIC", "hd", "prod1", "comicOnlinePlay", "1", "10", listener);
            fail("foreign SIM accepted");
        } catch (Exception e) {
            assertEquals("not china mobile phone number", e.getMessage());
        }
    }
}
