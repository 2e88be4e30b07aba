package com.ccit.mmwlan.phone;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.ccit.mmwlan.vo.SignView;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.apache.http.HttpHost;

/**
 * Stand-in for the China Mobile MM CA SDK, phone edition (com.ccit.mmwlan), which is not published
 * on Maven Central. Called members only. The "security certificate" is a key pair kept in memory:
 * SIDSign issues it when there is none and signs the content with it (SHA1withRSA, Base64),
 * checkSecCert answers 0 while it exists, DestorySecCert drops it. IMSI and SIM serial come from
 * the TelephonyManager.
 */
public final class MMClientSDK_ForPhone {

    private static Context context;
    private static KeyPair cert;

    private MMClientSDK_ForPhone() {
    }

    /** @return 0; the app id given is only kept by the real SDK for its certificate request */
    public static int initialMMSDK(Context ctx, String appId) {
        context = ctx.getApplicationContext();
        return 0;
    }

    public static String getIMSI() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }

    public static String getDeviceID() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
    }

    /** Signs content with the certificate, issuing one first (through proxy, if given) when there is none. */
    public static synchronized SignView SIDSign(String content, HttpHost proxy) {
        try {
            if (cert == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                cert = generator.generateKeyPair();
            }
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(cert.getPrivate());
            signer.update(content.getBytes("UTF-8"));
            return new SignView(0, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            return new SignView(1, null);
        }
    }

    public static synchronized void DestorySecCert(Object unused) {
        cert = null;
    }

    public static synchronized int checkSecCert() {
        return cert != null ? 0 : 1;
    }
}
