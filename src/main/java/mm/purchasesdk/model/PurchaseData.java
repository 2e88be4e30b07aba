package mm.purchasesdk.model;

/**
 * 商户相关数据信息
 *
 */
public class PurchaseData {
    private static final String TAG = PurchaseData.class.getSimpleName();

    /** 扩展数据 */
    public class ExtraInfo {

    }

    /** 计费点商户相关数据 */
    public class OrderDetail {
        public String merchantId;
        public String publicKey;
        public String programId;
    }

    /** 扩展数据 */
    public ExtraInfo extras;

    /** 计费点、商户相关数据 */
    public OrderDetail orderDetail;

    /**
     * Both members are created up front, so orderDetail fields can be set at once. merchantId,
     * publicKey and programId start as null.
     */
    public PurchaseData() {
        orderDetail = new OrderDetail();
        extras = new ExtraInfo();
    }
}
