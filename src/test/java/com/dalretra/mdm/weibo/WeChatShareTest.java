/*
 * Drives the WeChat object that the page reaches through jsObject. Each send is expected to start
 * an activity. That intent is replayed into a real WXEntryActivity, and the last script run in the
 * page is taken as the answer. The last test calls WeChatCallback.onResp directly to check how
 * each SDK error code maps to the third argument of cbSend.
 */
package com.dalretra.mdm.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;

import com.dalretra.mdm.callback.WeChatCallback;
import com.dalretra.mdm.callback.WeChatI;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import stubserver.StubServer;

/**
 * Wechat sends handed to the SDK, whose answer comes back through WXEntryActivity to
 * Wechat.cbSend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatShareTest extends SocialTestBase {

    /**
     * Waits for the intent the send started, builds WXEntryActivity from it so the SDK answer is
     * delivered, then returns the last script sent to the page.
     */
    private String sendAndAnswer() throws Exception {
        Intent answer = awaitStarted(WXEntryActivity.class);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        return lastJs();
    }

    @Test
    public void sendsReachTheSdkAndItsAnswerReachesThePage() throws Exception {
        WeChatI wechat = (WeChatI) jsObject("Wechat");
        wechat.sendText("hello", true);
        // A successful send answers cbSend(0, 2, 2), and the same answer is expected for text,
        // image, webpage and emoji sends.
        assertEquals(Constants.JS_OBJECT_PREFIX + "Wechat.cbSend(0, 2, 2)", sendAndAnswer());

        // The image is fetched from StubServer's port on the loopback address.
        String image = "http://127.0.0.1:" + StubServer.PORT + "/files/300x200/photo.png";
        wechat.sendImage(image, false);
        assertEquals(Constants.JS_OBJECT_PREFIX + "Wechat.cbSend(0, 2, 2)", sendAndAnswer());
        wechat.sendWebpage("http://127.0.0.1/page", "title", "desc", image, true);
        assertEquals(Constants.JS_OBJECT_PREFIX + "Wechat.cbSend(0, 2, 2)", sendAndAnswer());
        wechat.sendEmoji("wgt://index.html", image, false);
        assertEquals(Constants.JS_OBJECT_PREFIX + "Wechat.cbSend(0, 2, 2)", sendAndAnswer());

        wechat.sendText("", false);
        // After idling, no activity has been started, so empty text never reaches the SDK.
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmojiWhoseThumbnailCannotLoadIsSharedWithoutIt() throws Exception {
        WeChatI wechat = (WeChatI) jsObject("Wechat");
        // The thumbnail path names no file, yet the emoji send still gets the success answer.
        wechat.sendEmoji("wgt://index.html", "wgt://missing.png", false);
        assertEquals(Constants.JS_OBJECT_PREFIX + "Wechat.cbSend(0, 2, 2)", sendAndAnswer());
    }

    @Test
    public void answerCodesMapToPageCodes() {
        WeChatCallback callback = new WeChatCallback(main, webView);
        // Each pair is an SDK error code and the page code it must become: user cancel 3, auth
        // denied 4, send failed 5. Success gives 2, as above.
        int[][] codes = { { BaseResp.ErrCode.ERR_USER_CANCEL, 3 }, { BaseResp.ErrCode.ERR_AUTH_DENIED, 4 },
                { BaseResp.ErrCode.ERR_SENT_FAILED, 5 } };
        for (int[] code : codes) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code[0];
            callback.onResp(resp);
            assertEquals(Constants.JS_OBJECT_PREFIX + "Wechat.cbSend(0, 2, " + code[1] + ")", lastJs());
        }
    }
}
