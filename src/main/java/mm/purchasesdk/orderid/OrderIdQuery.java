/*
 * Looks up the current billing point's valid order, first in the local license cache when caching
 * is enabled, then on the server. It returns 0 on success or the shared PayCode status otherwise,
 * and stores the server's URL list in SdkConfig as the pending list.
 */
package mm.purchasesdk.orderid;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.PayCode;
import mm.purchasesdk.PayException;
import mm.purchasesdk.network.LicenseProvider;
import mm.purchasesdk.network.SignedHttpClient;
import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.OrderQueryResponse;

/**
 * 订购查询：取当前计费点的有效订单（启用缓存时先查本地授权，再查服务器）
 */
public class OrderIdQuery {

	/**
	 * @return 0 已订购（订单号、剩余天数、交易号及下载地址已存入SdkConfig），否则为状态码
	 */
	public static int queryOrderIds() {
		OrderQueryResponse response = new OrderQueryResponse();
		if (SdkConfig.isCacheEnabled()) {
			// A non-null id from the cache is taken as already purchased, so the server is never
			// contacted.
			String orderId = new LicenseProvider().getValidOrderId(response);
			if (orderId != null) {
				SdkConfig.setOrderId(orderId);
				PayCode.setStatusCode(101);
				return 0;
			}
		}
		// 请求未能生成时 SignedHttpClient 不设状态码
		PayCode.setStatusCode(117);
		try {
			new SignedHttpClient().getValidOrderId(response);
		} catch (PayException e) {
			PayCode.setStatusCode(110);
			return 110;
		}
		List<String> urls = new ArrayList<String>();
		// Copied into a new list, so SdkConfig does not hold the response's own list object.
		urls.addAll(response.getUrls());
		SdkConfig.setPendingList(urls);
		// The server reports success as 101, which becomes 0. Any other status, such as 500, is
		// returned unchanged.
		return PayCode.getStatusCode() == 101 ? 0 : PayCode.getStatusCode();
	}
}
