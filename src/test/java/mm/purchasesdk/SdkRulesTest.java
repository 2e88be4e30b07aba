package mm.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mm.purchasesdk.auth.AuthVerifier;
import mm.purchasesdk.network.LicenseProvider;
import mm.purchasesdk.util.MessageVerifier;
import mm.purchasesdk.util.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the billing jobs rest on: request signing, response MD5, licence parsing, expiry and cache. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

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
        SdkConfig.enableCache(false);
    }

    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] data) {
        return String.format("%0" + data.length * 2 + "X", new BigInteger(1, data));
    }

    @Test
    public void requestSignatureIsBase64OfUpperHexMd5() throws Exception {
        String expected = Base64.getEncoder().encodeToString(
                hex(md5(PaySupport.APP_ID + PaySupport.APP_KEY + "1700000000")).getBytes(StandardCharsets.US_ASCII));
        assertEquals(expected, SdkConfig.signRequest("1700000000"));
    }

    @Test
    public void responseMd5CoversMessageAndAppKey() throws Exception {
        String body = "<MsgType>GoodsSubsResp</MsgType><ReturnCode>1</ReturnCode>";
        String md5 = "<RespMd5>" + hex(md5(body + PaySupport.APP_KEY)) + "</RespMd5>";
        assertTrue(MessageVerifier.verifyResponse("<GoodsSubsResp>" + body + md5 + "</GoodsSubsResp>"));
        String forged = body.replace(">1<", ">0<");
        assertFalse(MessageVerifier.verifyResponse("<GoodsSubsResp>" + forged + md5 + "</GoodsSubsResp>"));
    }

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(512);
        return g.generateKeyPair();
    }

    /** A licence as the licence server would issue it: signed content, AES-encrypted under appId&IMSI, Base64. */
    private static String licence(KeyPair signer, String imsi, long notBefore, long notAfter) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        String content = "<Signature_content><AppID>" + PaySupport.APP_ID + "</AppID><PayCode>" + PAY_CODE
                + "</PayCode><IMSI>" + imsi + "</IMSI><NotBefore>" + f.format(new Date(notBefore))
                + "</NotBefore><NotAfter>" + f.format(new Date(notAfter)) + "</NotAfter></Signature_content>";
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(signer.getPrivate());
        s.update(content.getBytes(StandardCharsets.UTF_8));
        String plain = content + "<Signature><SignatureValue>" + Base64.getEncoder().encodeToString(s.sign())
                + "</SignatureValue></Signature>";
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(PaySupport.APP_ID + "&" + imsi), "AES"));
        return Base64.getEncoder().encodeToString(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void licenceMustMatchBeSignedAndUnexpired() throws Exception {
        KeyPair server = keyPair();
        String publicKey = Base64.getEncoder().encodeToString(server.getPublic().getEncoded());
        long now = System.currentTimeMillis();
        String imsi = PaySupport.IMSI;

        assertEquals(104, AuthVerifier.verifyLicense(licence(server, imsi, now - 60000, now + 60000), publicKey, "ORD1"));
        assertEquals(242, AuthVerifier.verifyLicense(licence(server, imsi, now - 60000, now - 1000), publicKey, "ORD1"));
        assertEquals(242, AuthVerifier.verifyLicense(licence(keyPair(), imsi, now - 60000, now + 60000), publicKey, "ORD1"));
        assertTrue(AuthVerifier.verifyLicense(licence(server, "460009999999999", now - 60000, now + 60000), publicKey, "ORD1") != 104);
        assertEquals(241, AuthVerifier.verifyLicense("A", publicKey, "ORD1"));
    }

    /** A valid licence is cached until its end time and found again; clearCache drops it. */
    @Test
    public void cachedLicenceIsFoundUntilCleared() throws Exception {
        KeyPair server = keyPair();
        String publicKey = Base64.getEncoder().encodeToString(server.getPublic().getEncoded());
        long now = System.currentTimeMillis();
        SdkConfig.enableCache(true);

        assertEquals(104, AuthVerifier.verifyLicense(licence(server, PaySupport.IMSI, now - 60000, now + 3600000), publicKey, "ORD7"));
        assertEquals("ORD7", new LicenseProvider().queryAuthColumn("orderId"));
        Pay.getInstance().clearCache(activity);
        assertNull(new LicenseProvider().queryAuthColumn("orderId"));
    }
}
