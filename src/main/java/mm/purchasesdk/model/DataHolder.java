package mm.purchasesdk.model;

/**
 * 存放计费流程相关的数据
 * 
 */
public class DataHolder {
    private static final String TAG = DataHolder.class.getSimpleName();

    private static PurchaseData instance = null;

    /**
     * Null until createInstance runs; each createInstance call discards the previous PurchaseData.
     */
    public static PurchaseData getInstance() {
        return instance;
    }

    public static int createInstance() {
        instance = new PurchaseData();
        return 0;
    }
}
