package com.dalretra.mdm.uppay;

/**
 * 支付结果接收（其确认按钮监听见 PayResultConfirmListener）
 */
public class PayResultReceiver {
}
