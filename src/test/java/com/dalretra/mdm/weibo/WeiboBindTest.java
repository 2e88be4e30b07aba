/*
 * Binds and unbinds the Sina and Tencent accounts through the page's Weibo object. Each test
 * checks both the stored state and the status callback sent to the page, whose last argument is 1
 * when bound and 0 when not. The Sina bind is awaited through the isXinlangBinded preference. The
 * Tencent bind goes through OAuthV2WebViewActivity, whose WebView is driven to the callback URL.
 * The last test feeds that WebView a callback that lacks openid.
 */
package com.dalretra.mdm.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalretra.mdm.callback.WeiboCallback;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.weibo.activity.OAuthV2WebViewActivity;
import com.tencent.weibo.sdk.android.api.util.Util;

/**
 * Binding and unbinding the Sina and Tencent accounts, and the status callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindTest extends SocialTestBase {

    @Test
    public void sinaBindStatusUnbind() throws Exception {
        // The bound flags live in the default shared preferences of the main activity.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        WeiboCallback weibo = (WeiboCallback) jsObject("Weibo");
        weibo.getXinlangBindStatus();
        assertEquals(Constants.JS_OBJECT_PREFIX + "Weibo.cbXinlangStatus(0, 2, 0)", lastJs());

        weibo.bindXinlang();
        // Binding ends asynchronously, so the test polls the preference until it turns true before
        // waiting for the toast.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return prefs.getBoolean("isXinlangBinded", false);
            }
        });
        awaitToast("xinlang_account_binded");
        assertTrue(weibo.getXinlangStatus());
        weibo.getXinlangBindStatus();
        assertEquals(Constants.JS_OBJECT_PREFIX + "Weibo.cbXinlangStatus(0, 2, 1)", lastJs());

        weibo.unbindXinlang();
        awaitToast("xinlang_account_unbinded");
        // Unbinding empties the Sina SDK's own preference file entirely, not only the bound flag.
        assertTrue(main.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).getAll().isEmpty());
        weibo.getXinlangBindStatus();
        assertEquals(Constants.JS_OBJECT_PREFIX + "Weibo.cbXinlangStatus(0, 2, 0)", lastJs());
    }

    @Test
    public void tencentBindStatusUnbind() throws Exception {
        WeiboCallback weibo = (WeiboCallback) jsObject("Weibo");
        weibo.bindTecent();
        Intent auth = awaitStarted(OAuthV2WebViewActivity.class);
        // The sign-in activity is started with operation type 11 for this bind. The default 9
        // would show that the extra was missing.
        assertEquals(11, auth.getIntExtra("tecentOprType", 9));
        Activity authActivity = Robolectric.buildActivity(OAuthV2WebViewActivity.class, auth).setup().get();
        authorizeInWebView(authActivity);
        awaitToast("tecent_account_binded");
        // After a successful bind, the sign-in activity finishes itself.
        assertTrue(authActivity.isFinishing());
        // The expiry from the token answer, 604800, is kept under EXPIRES_IN in the Tencent SDK's
        // persistent store.
        assertEquals("604800", Util.getSharePersistent(main, "EXPIRES_IN"));
        assertTrue(weibo.getTecentStatus());
        weibo.getTecentBindStatus();
        assertEquals(Constants.JS_OBJECT_PREFIX + "Weibo.cbTecentStatus(0, 2, 1)", lastJs());

        weibo.unbindTecent();
        awaitToast("tecent_account_unbinded");
        // After unbinding, the status reads false and the page is told 0.
        assertFalse(weibo.getTecentStatus());
        weibo.getTecentBindStatus();
        assertEquals(Constants.JS_OBJECT_PREFIX + "Weibo.cbTecentStatus(0, 2, 0)", lastJs());
    }

    /** An answer without openid fails the sign-in: no binding, no share screen. */
    @Test
    public void tencentAnswerWithoutOpenIdFails() throws Exception {
        ((WeiboCallback) jsObject("Weibo")).bindTecent();
        Intent auth = awaitStarted(OAuthV2WebViewActivity.class);
        Activity authActivity = Robolectric.buildActivity(OAuthV2WebViewActivity.class, auth).setup().get();
        android.webkit.WebView authView = (android.webkit.WebView) view(authActivity, "webview");
        // Calling onPageStarted directly with the callback URL acts as the WebView reaching the
        // redirect. The fragment holds a token and an expiry but no openid.
        org.robolectric.Shadows.shadowOf(authView).getWebViewClient().onPageStarted(authView,
                "http://127.0.0.1:18090/weibo/tencent/callback#access_token=t&expires_in=60", null);
        awaitToast("authentication_failure");
        // The failed sign-in leaves the Tencent bound flag false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("isTecentBinded", false));
    }
}
