package com.ccit.mmwlan;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.ccit.mmwlan.vo.SignView;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * Stand-in for the China Mobile MM CA SDK, pad edition (com.ccit.mmwlan), which is not published
 * on Maven Central. Called members only; works as the phone edition does (a key pair in memory as
 * the certificate, issued by the first sidSign_PAD), except that checkSecCert_PAD only checks.
 */
public final class MMClientSDK_ForPad {

    private static Context context;
    private static KeyPair cert;

    private MMClientSDK_ForPad() {
    }

    public static int initialMMSDK(Context ctx, String appId) {
        context = ctx.getApplicationContext();
        return 0;
    }

    public static String getIMSI_PAD() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }

    public static String getDeviceID_PAD() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
    }

    public static synchronized SignView sidSign_PAD(String content, Object proxy, Object user, Object password) {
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

    public static synchronized int checkSecCert_PAD() {
        return cert != null ? 0 : 1;
    }
}
