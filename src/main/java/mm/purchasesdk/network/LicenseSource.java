package mm.purchasesdk.network;

import mm.purchasesdk.xmlmsg.BaseResponse;
import mm.purchasesdk.xmlmsg.SignInfo;

/**
 * License data source
 *
 */
public interface LicenseSource {

    /**
     * Implementations return null or false from methods they do not serve, so callers must treat
     * null as no data.
     */
    public abstract String getCachedContent(SignInfo payInfo, BaseResponse baseResponse);

    /**
     * Get a valid order id when the commodity has been paid.
     * 获取一个有效的订单编号，该订单必须处于已签购状态
     *
     */
    public abstract String getValidOrderId(BaseResponse baseResponse);

    /***
     * Check the status of the payment, true, if the payment has been made, or
     * false. 检查指定的计费点订单是否完成交易
     * 
     * @param payInfo
     *            - the order information. 付费信息
     * @param baseResponse
     *            - the response that receives the order id. 用于返回订单编号的对象
     * @return true - payed. 若订单完成交易，返回真。
     */
    public abstract boolean checkAuth(SignInfo payInfo, BaseResponse baseResponse);

    public abstract String getPendingOrder(SignInfo payInfo, BaseResponse baseResponse);

    public abstract String getLicenseKey(SignInfo payInfo, BaseResponse baseResponse);

    public abstract String getRetryInfo(SignInfo payInfo, BaseResponse baseResponse);

}
