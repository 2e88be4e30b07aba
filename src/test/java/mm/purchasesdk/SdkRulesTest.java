/*
 * Robolectric tests of the checks the billing calls rely on: the request Signature, the RespMd5 of
 * answers, and refusal of licences that are undecodable, foreign or unsigned. setUp builds the
 * China Mobile phone and sets SdkConfig's context, credentials and merchant id before each test.
 * tearDown turns the cache off again, so the licence test's enableCache(true) does not carry over.
 * Each expected value is rebuilt here with JDK MD5, AES and Base64 from PaySupport's constants.
 */
package mm.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.ccit.mmwlan.vo.SignView;

import mm.purchasesdk.auth.AuthVerifier;
import mm.purchasesdk.network.LicenseProvider;
import mm.purchasesdk.unsubs.UnsubsRequest;
import mm.purchasesdk.util.MessageVerifier;
import mm.purchasesdk.util.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the billing calls rest on: request signing, response MD5, licence parsing and refusal. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    /**
     * Used both as the merchant id in setUp and as the PayCode inside the licence body.
     */
    private static final String PAY_CODE = "30000000000001";
    private Activity activity;

    @Before
    public void setUp() {
        activity = PaySupport.cmccPhone();
        SdkConfig.setContext(activity);
        SdkConfig.setAppCredentials(PaySupport.APP_ID, PaySupport.APP_KEY);
        SdkConfig.setMerchantId(PAY_CODE);
    }

    @After
    public void tearDown() {
        // Resets the cache flag that the licence test sets.
        SdkConfig.enableCache(false);
    }

    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] data) {
        // BigInteger(1, ...) reads the bytes as positive, and the width 2 × length pads leading
        // zeros. A 16-byte MD5 whose first byte is 0x0A gives 32 upper-case characters starting
        // "0A", not 31 starting "A".
        return String.format("%0" + data.length * 2 + "X", new BigInteger(1, data));
    }

    @Test
    public void requestSignatureIsBase64OfUpperHexMd5() throws Exception {
        // Expected: Base64 of the ASCII of the upper-case hex MD5 of appId + appKey + timestamp.
        // The 32 hex characters become 44 Base64 characters.
        String expected = Base64.getEncoder().encodeToString(
                hex(md5(PaySupport.APP_ID + PaySupport.APP_KEY + "1700000000")).getBytes(StandardCharsets.US_ASCII));
        assertEquals(expected, SdkConfig.signRequest("1700000000"));
    }

    /** The unsubscribe request carries one Signature, the request signature, as the other requests do. */
    @Test
    public void unsubscribeCarriesOneRequestSignature() throws Exception {
        SdkConfig.setProductId("prod1");
        SdkConfig.setUserToken("0000000000");
        UnsubsRequest request = new UnsubsRequest();
        request.setSignView(new SignView(0, "SID"));
        String xml = request.buildXml();
        // Takes the digits of Timestamp ((?s) lets . cross newlines); without a Timestamp the
        // whole xml is left, and the check below fails.
        String ts = xml.replaceAll("(?s).*<Timestamp>(\\d+)</Timestamp>.*", "$1");
        // Split with limit -1 keeps trailing empties, so pieces minus one counts each
        // "<Signature>" exactly; "<SidSignature>" does not contain it.
        assertEquals(xml, 1, xml.split("<Signature>", -1).length - 1);
        assertTrue(xml, xml.contains("<SidSignature>SID</SidSignature><Signature>" + SdkConfig.signRequest(ts) + "</Signature>"));
    }

    @Test
    public void responseMd5CoversMessageAndAppKey() throws Exception {
        String body = "<MsgType>GoodsSubsResp</MsgType><ReturnCode>1</ReturnCode>";
        // RespMd5 is the upper-case hex MD5 of the text from <MsgType> up to <RespMd5>, followed
        // by the app key.
        String md5 = "<RespMd5>" + hex(md5(body + PaySupport.APP_KEY)) + "</RespMd5>";
        assertTrue(MessageVerifier.verifyResponse("<GoodsSubsResp>" + body + md5 + "</GoodsSubsResp>"));
        // ReturnCode 1 becomes 0 while the old digest stays, so the check must fail.
        String forged = body.replace(">1<", ">0<");
        assertFalse(MessageVerifier.verifyResponse("<GoodsSubsResp>" + forged + md5 + "</GoodsSubsResp>"));
    }

    /** A licence body as the licence server would send it (AES under appId&IMSI, Base64), with the given signature value. */
    private static String licence(String imsi, long notBefore, long notAfter, String signatureValue) throws Exception {
        // Times are formatted in the JVM's local zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        String plain = "<Signature_content><AppID>" + PaySupport.APP_ID + "</AppID><PayCode>" + PAY_CODE
                + "</PayCode><IMSI>" + imsi + "</IMSI><NotBefore>" + f.format(new Date(notBefore))
                + "</NotBefore><NotAfter>" + f.format(new Date(notAfter)) + "</NotAfter></Signature_content>"
                + "<Signature><SignatureValue>" + signatureValue + "</SignatureValue></Signature>";
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Key: the 16 MD5 bytes of "appId&IMSI", so AES-128, used in ECB mode with PKCS5 padding.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(PaySupport.APP_ID + "&" + PaySupport.IMSI), "AES"));
        return Base64.getEncoder().encodeToString(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** The licence check stays in force: undecodable, foreign or unsigned licences are refused and nothing is cached. */
    @Test
    public void licenceIsRefusedUnlessItDecodesMatchesAndBearsTheServerSignature() throws Exception {
        long now = System.currentTimeMillis();
        // A well-formed Base64 value that is not a server signature.
        String forged = Base64.getEncoder().encodeToString(new byte[64]);
        SdkConfig.enableCache(true);

        // "A" does not decode to a licence and gives 241. A licence for another IMSI gives 242,
        // and so does one for this IMSI inside its time window that lacks the server signature.
        assertEquals(241, AuthVerifier.verifyLicense("A", null, "ORD1"));
        assertEquals(242, AuthVerifier.verifyLicense(licence("460009999999999", now - 60000, now + 60000, forged), null, "ORD1"));
        assertEquals(242, AuthVerifier.verifyLicense(licence(PaySupport.IMSI, now - 60000, now + 3600000, forged), null, "ORD1"));
        // With the cache on, no refused licence left an orderId behind.
        assertNull(new LicenseProvider().queryAuthColumn("orderId"));
    }
}
