package com.dalretra.mdm.weibo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.component.WebWindowManager;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.ResourcesUtil;

import stubserver.StubServer;

/**
 * The app as Launch starts it (MDMActivity with its root window), the JS objects of the root
 * window, and waits for the work the stand-ins do on other threads.
 */
abstract class SocialTestBase {

    protected MDMActivity main;

    protected WebView webView;

    @Before
    public void startApp() throws Exception {
        StubServer.start();
        // a new process: no windows left from the previous test's MDMActivity, and past the
        // one-second guard between two window openings
        WebWindowManager.windowMap.clear();
        WebWindowManager.windowStack.clear();
        Thread.sleep(1100);
        main = Robolectric.buildActivity(MDMActivity.class).setup().get();
        idle();
        webView = WebWindowManager.getCurrentWebView();
    }

    protected Object jsObject(String name) {
        Object object = shadowOf(webView).getJavascriptInterface(Constants.OBJECT_PREFIX + name);
        assertNotNull(name, object);
        return object;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** The next Activity the app starts (of any class when cls is null). */
    protected static Intent awaitStarted(final Class<? extends Activity> cls) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent != null && (cls == null || intent.getComponent() != null
                        && cls.getName().equals(intent.getComponent().getClassName()))) {
                    started[0] = intent;
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits for a toast with the text of that string resource. */
    protected static void awaitToast(String stringName) throws Exception {
        final String text = RuntimeEnvironment.getApplication().getString(ResourcesUtil.getStringResIndentifier(stringName));
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                    if (toast.getView() != null && text.equals(firstText(toast.getView()))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = firstText(((ViewGroup) view).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected String lastJs() {
        idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    protected static View view(Activity activity, String idName) {
        return activity.findViewById(ResourcesUtil.getIDResIndentifier(idName));
    }

    /**
     * The Tencent authorize page as the WebView of OAuthV2WebViewActivity shows it: the page's
     * redirect starts the next page (onPageStarted), which carries the token.
     */
    protected static void authorizeInWebView(Activity authActivity) throws Exception {
        WebView authView = (WebView) view(authActivity, "webview");
        HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(authView).getLastLoadedUrl()).openConnection();
        conn.setInstanceFollowRedirects(false);
        String location = conn.getHeaderField("Location");
        conn.disconnect();
        shadowOf(authView).getWebViewClient().onPageStarted(authView, location, null);
    }
}
