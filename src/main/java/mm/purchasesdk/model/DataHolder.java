/*
 * Holds one process-wide PurchaseData filled from mmiap.xml. getInstance returns null until
 * createInstance has run, and each call to createInstance replaces the previous object.
 */
package mm.purchasesdk.model;

import mm.purchasesdk.channel.ChannelReader;
import mm.purchasesdk.util.SdkConfig;

/**
 * 存放计费流程相关的数据
 * 
 */
public class DataHolder {
    private static final String TAG = DataHolder.class.getSimpleName();

    private static PurchaseData instance = null;

    public static PurchaseData getInstance() {
        return instance;
    }

    /**
     * 载入计费点数据（mmiap.xml 的 paycode、programid、publickey）
     * 
     * @return 0 成功，200 mmiap.xml 中没有计费点
     */
    public static int createInstance() {
        instance = new PurchaseData();
        instance.orderDetail.merchantId = ChannelReader.readValue("paycode");
        instance.orderDetail.programId = ChannelReader.readValue("programid");
        instance.orderDetail.publicKey = ChannelReader.readValue("publickey");
        // Only paycode is required. A missing programid or publickey leaves that field null and
        // still returns 0. The merchant id in SdkConfig is set only on success.
        if (instance.orderDetail.merchantId == null) {
            return 200;
        }
        SdkConfig.setMerchantId(instance.orderDetail.merchantId);
        return 0;
    }
}
