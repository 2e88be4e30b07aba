/*
 * Checks the Tencent Weibo OAuth2 path from start to end. ParamUtil builds the query string and
 * OAuthManager builds the authorize URL. StubServer answers that URL with a 302 whose Location
 * carries the token in its fragment. WeiboAuthUtil and OAuthManager parse that answer, and
 * requestApi posts with the parsed token. The authorize and posting tests both depend on
 * StubServer listening, so it is started once before any test of the class runs.
 */
package com.dalretra.mdm.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.net.Uri;

import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.weibo.activity.OAuthManager;
import com.dalretra.mdm.weibo.utils.OAuthV2;
import com.dalretra.mdm.weibo.utils.ParamUtil;
import com.dalretra.mdm.weibo.utils.WeiboAuthUtil;

import stubserver.StubServer;

/**
 * Tencent Weibo OAuth2: the authorize URL, the parsing of the token answer, and the signed t/add
 * request, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentOAuthTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // A static BeforeClass method runs once for the whole class, so the server is up before
        // the first test that opens a connection to it.
        StubServer.start();
    }

    /** Where the authorize page sends the WebView (the Location of its redirect). */
    static String redirectOf(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 itself is seen and its Location is returned
        // rather than the page it points to. Any other status fails the test on the next line.
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        String location = conn.getHeaderField("Location");
        conn.disconnect();
        return location;
    }

    @Test
    public void queryStringEncodesValuesAndLeavesOutNulls() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("content", "分享 a&b=c"));
        // A null value drops the whole pair, name included, so no openid= appears in the result.
        params.add(new BasicNameValuePair("openid", null));
        params.add(new BasicNameValuePair("redirect_uri", "http://h/cb?x=1"));
        String query = ParamUtil.toQueryString(params);
        // Worked through: the two Chinese characters become their UTF-8 bytes percent-encoded, the
        // space becomes +, and & and = become %26 and %3D. In the redirect URI, :, / and ? are
        // escaped too. Pairs keep their insertion order and are joined by &.
        assertEquals("content=%E5%88%86%E4%BA%AB+a%26b%3Dc&redirect_uri=http%3A%2F%2Fh%2Fcb%3Fx%3D1", query);
    }

    @Test
    public void authorizeUrlAsksForTheTokenThePageWatcherLooksFor() throws Exception {
        String url = OAuthManager.getInstance().getAuthorizeUrl();
        Uri uri = Uri.parse(url);
        // The URL is the configured authorize endpoint, then '?', then the query, with every value
        // read from the same properties the app reads.
        assertTrue(url.startsWith(PropertiesUtil.readValue("tecent_authorize_url") + "?"));
        // response_type=token asks for the OAuth2 implicit grant, whose answer arrives in the URL
        // fragment rather than in the query.
        assertEquals("token", uri.getQueryParameter("response_type"));
        assertEquals(PropertiesUtil.readValue("tecent_consumer_key"), uri.getQueryParameter("client_id"));
        assertEquals(PropertiesUtil.readValue("tecent_redirect_url"), uri.getQueryParameter("redirect_uri"));

        String location = redirectOf(url);
        // The redirect goes to the configured callback followed by '#', which puts the token in
        // the fragment.
        assertTrue(location, location.startsWith(PropertiesUtil.readValue("tecent_redirect_url") + "#"));
        assertTrue(location, location.contains("access_token="));
    }

    @Test
    public void responseParsingKeepsTokenExpiryAndOpenId() {
        OAuthV2 oauth = new OAuthV2("http://cb");
        // The token t%2B1 is URL-decoded to t+1, and an empty state value does not make the parse
        // fail.
        assertTrue(WeiboAuthUtil.parseResponse("access_token=t%2B1&expires_in=604800&openid=o1&openkey=k&state=", oauth));
        assertEquals("t+1", oauth.getAccessToken());
        assertEquals("604800", oauth.getExpiresIn());
        assertEquals("o1", oauth.getOpenId());

        OAuthV2 missing = new OAuthV2("http://cb");
        // A fresh OAuthV2 object is used for the failure cases. A missing openid, an empty
        // access_token and an error-only answer each return false.
        assertFalse(WeiboAuthUtil.parseResponse("access_token=t&expires_in=604800", missing));
        assertFalse(WeiboAuthUtil.parseResponse("access_token=&expires_in=1&openid=o", missing));
        assertFalse(WeiboAuthUtil.parseResponse("error=access_denied", missing));
        // None of the three failed parses stored a token on the object.
        assertNull(missing.getAccessToken());
    }

    @Test
    public void postsWithTheTokenOfTheAuthorizeAnswerAndFailsWithAnother() throws Exception {
        OAuthManager manager = OAuthManager.getInstance();
        String location = redirectOf(manager.getAuthorizeUrl());
        // Everything from access_token= onward is the answer's parameter string, the same shape
        // that parseResponse was given in the test above.
        assertTrue(manager.parseResponse(location.substring(location.indexOf("access_token="))));
        // 604800 seconds is seven days.
        assertEquals("604800", manager.getExpiresIn());

        // requestApi posts the text with the token parsed from StubServer's own redirect, and ret
        // 0 is the answer the test expects for success.
        JSONObject ok = new JSONObject(manager.requestApi("今天天气不错 #share"));
        assertEquals(0, ok.getInt("ret"));

        // buildResponseData makes an answer with a token that StubServer never issued, keeping the
        // current openid so that only the token differs. ret 3 is then the refusal.
        manager.parseResponse(OAuthManager.buildResponseData("forged", "604800", manager.getOpenId()));
        JSONObject refused = new JSONObject(manager.requestApi("text"));
        assertEquals(3, refused.getInt("ret"));
    }
}
