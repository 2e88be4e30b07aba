package mm.purchasesdk.ui;

/**
 * 支付页面上的一个显示项（PayContext 按名称保存）
 */
public class DisplayItem {
}
