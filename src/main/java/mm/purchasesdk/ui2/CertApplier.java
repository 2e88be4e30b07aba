/*
 * Makes sure the phone holds a valid certificate from the MM client SDK and applies for one when
 * the local check fails. It converts the SDK's result numbers into this SDK's codes, where 100
 * means success. ensureCert wraps applySidCert with listener callbacks before and after the
 * application.
 */
package mm.purchasesdk.ui2;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import mm.purchasesdk.InnerPurchaseListener;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.NetworkUtil;
import mm.purchasesdk.util.SdkConfig;

import org.apache.http.HttpHost;

/**
 * 申请证书辅助类
 *
 */
public class CertApplier {

    private static final String TAG = CertApplier.class.getSimpleName();

    /**
     * 确保客户端能够申请到移动证书
     */
    public static int ensureCert(InnerPurchaseListener listener) {
        int errCode = 100;
        // 首先检查本地CA证书的有效性，有效则不用继续申请了
        boolean certValid = MMClientSDK_ForPhone.checkSecCert() == 0;
        // A valid local certificate returns 100 at once, and neither listener callback is called.
        if (certValid) {
            Logger2.debug(TAG, "phone CA证书有效");
            return errCode;
        }
        try {
            Logger2.debug(TAG, "phone CA证书无效，去申请");
            // 如果本地没有证书（无效也算），则需要申请证书
            listener.onBeforeApply();
            errCode = applySidCert();
            if (errCode != 100) {
                Logger2.debug(TAG, "申请返回失败");
            } else {
                // onAfterApply runs only when the application returned 100. Any exception,
                // including one thrown from a callback, becomes 221.
                listener.onAfterApply();
            }
        } catch (Exception e) {
            Logger2.exception(TAG, "mobileRequestCert exception", e);
            errCode = 221;
        }
        return errCode;
    }

    // 子账码方式申请证书
    public static int applySidCert() {
        int errCode = 100;
        String localIP = NetworkUtil.getProxyHost(SdkConfig.getContext());
        HttpHost cwapproxy = null;
        // When NetworkUtil gives no proxy host, SIDSign gets a null proxy. Otherwise that host is
        // used on port 80.
        if (localIP != null) {
            cwapproxy = new HttpHost(localIP, 80, "http");
        }
        final String appId = SdkConfig.getAppId();
        Logger2.debug(TAG, "ip=" + SdkConfig.getServerIp() + ",port=" + SdkConfig.getServerPortSuffix()
                + ",appid=" + appId);
        int ret = MMClientSDK_ForPhone.SIDSign(appId, cwapproxy).getResult();
        Logger2.debug(TAG, "SidSignature result--〉" + ret);
        // SIDSign results 2 through 7 map in order to 215 through 220; for example, 4 gives 217.
        // Any other non-zero result gives 214, and a result of 0 keeps 100.
        if (ret != 0) {
            Logger2.warn(TAG, "applyforCert failure: " + ret);
            if (2 == ret) {
                errCode = 215;
            } else if (3 == ret) {
                errCode = 216;
            } else if (4 == ret) {
                errCode = 217;
            } else if (5 == ret) {
                errCode = 218;
            } else if (6 == ret) {
                errCode = 219;
            } else if (7 == ret) {
                errCode = 220;
            } else {
                errCode = 214;
            }
        }
        return errCode;
    }

    /**
     * 检查pad移动证书
     */
    public static int checkPadCert() {
        int ret = MMClientSDK_ForPad.checkSecCert_PAD();
        boolean success = ret == 0;
        if (success) {
            return 100;
        } else {
            // Any non-zero result from the pad check is reported as 6, whatever the SDK returned.
            ret = 6;
        }
        return ret;
    }
}
