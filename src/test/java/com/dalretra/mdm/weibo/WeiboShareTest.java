/*
 * Each share type starts from no binding. Sina and Tencent first sign in, then open ShareActivity
 * with the text. shareThroughShareActivity checks the text and the remaining-character counter,
 * then presses share. One test makes the Sina post fail by rewriting the SDK's static API URL to a
 * closed port and restoring it afterwards. Another stores an expired Sina token to show that a
 * stale binding counts as unbound.
 */
package com.dalretra.mdm.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dalretra.mdm.callback.WeiboCallback;
import com.dalretra.mdm.weibo.activity.OAuthV2WebViewActivity;
import com.dalretra.mdm.weibo.activity.ShareActivity;
import com.dalretra.mdm.weibo.utils.AccessTokenKeeper2;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;

/**
 * Weibo.weiboShare 1 (Sina), 2 (Tencent) and 3 (SMS), each from an unbound account.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest extends SocialTestBase {

    private void shareThroughShareActivity(Intent share, String text) throws Exception {
        Activity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertEquals(text, ((TextView) view(activity, "shareContent")).getText().toString());
        // The counter shows 140 minus the text length. For example, "新浪 share" is 8 characters (2
        // + 1 space + 5), so it shows 132.
        assertEquals(String.valueOf(140 - text.length()), ((TextView) view(activity, "shareCount")).getText().toString());
        // Pressing share posts the text and must end with the success toast.
        view(activity, "shareBtn").performClick();
        awaitToast("share_success");
    }

    @Test
    public void sinaShareSignsInThenPosts() throws Exception {
        ((WeiboCallback) jsObject("Weibo")).weiboShare(1, "新浪 share");
        // The ShareActivity intent is captured first, and the activity is built from it only after
        // the authentication toast.
        Intent share = awaitStarted(ShareActivity.class);
        awaitToast("authentication_success");
        shareThroughShareActivity(share, "新浪 share");
    }

    @Test
    public void tencentShareSignsInOnTheWebPageThenPosts() throws Exception {
        ((WeiboCallback) jsObject("Weibo")).weiboShare(2, "腾讯 share");
        Intent auth = awaitStarted(OAuthV2WebViewActivity.class);
        // Tencent signs in through the WebView activity, and only after authorizeInWebView does
        // ShareActivity start.
        authorizeInWebView(Robolectric.buildActivity(OAuthV2WebViewActivity.class, auth).setup().get());
        Intent share = awaitStarted(ShareActivity.class);
        awaitToast("authentication_success");
        shareThroughShareActivity(share, "腾讯 share");
    }

    /** A Sina share whose post cannot reach the server (connection refused) is toasted as failed. */
    @Test
    public void sinaShareThatCannotReachTheServerIsToastedAsFailed() throws Exception {
        ((WeiboCallback) jsObject("Weibo")).weiboShare(1, "offline share");
        Intent share = awaitStarted(ShareActivity.class);
        awaitToast("authentication_success");
        Weibo.setting("xinlang_api_url");
        // The private static settings Properties is reached by reflection after a Weibo.setting
        // call, and the API URL inside it is replaced in place.
        Field field = Weibo.class.getDeclaredField("settings");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(null);
        String api = settings.getProperty("xinlang_api_url");
        // nothing listens on port 9 of the loopback address
        settings.setProperty("xinlang_api_url", "http://127.0.0.1:9/weibo/sina/2");
        try {
            Activity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
            view(activity, "shareBtn").performClick();
            awaitToast("share_failre");
        } finally {
            // settings is static, so the original URL is put back in finally, and later tests
            // still post to StubServer even if the toast wait fails.
            settings.setProperty("xinlang_api_url", api);
        }
    }

    @Test
    public void smsShareOpensTheComposer() throws Exception {
        ((WeiboCallback) jsObject("Weibo")).weiboShare(3, "sms text");
        Intent sms = awaitStarted(null);
        // SMS sharing starts an implicit ACTION_VIEW intent of the mms-sms type with the text in
        // sms_body, not an app activity.
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("sms text", sms.getStringExtra("sms_body"));
    }

    /** A bound Sina account whose stored token has expired signs in again instead of sharing. */
    @Test
    public void expiredSinaTokenSignsInAgain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("isXinlangBinded", true).commit();
        Oauth2AccessToken expired = new Oauth2AccessToken("old", "1");
        // The bound flag is true, but the stored token expired a second ago, so getXinlangStatus
        // reports false.
        expired.setExpiresTime(System.currentTimeMillis() - 1000);
        AccessTokenKeeper2.keepAccessToken(main, expired);
        WeiboCallback weibo = (WeiboCallback) jsObject("Weibo");
        assertFalse(weibo.getXinlangStatus());

        weibo.weiboShare(1, "again");
        // Right after the call nothing is pending yet. peek, unlike get, leaves the queue as it
        // is, so awaitStarted below still sees the ShareActivity intent that follows the sign-in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        awaitStarted(ShareActivity.class);
        awaitToast("authentication_success");
    }
}
