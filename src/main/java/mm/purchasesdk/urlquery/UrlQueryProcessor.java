/*
 * Asks the server for a list of URLs and a server host, stores them in SdkConfig, and maps the
 * return code to an SDK code. A PayException returns 110 at once and leaves SdkConfig untouched.
 * Otherwise the reply's signature is verified only for codes 0 and 1. The mapping is 0→108, 1→801
 * and 2–4→802–804; any other code, or no reply, gives 800.
 */
package mm.purchasesdk.urlquery;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.PayCode;
import mm.purchasesdk.PayException;
import mm.purchasesdk.network.LicenseSource;
import mm.purchasesdk.network.SignedHttpClient;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.MessageVerifier;
import mm.purchasesdk.util.SdkConfig;

public class UrlQueryProcessor {
	private static final String TAG = UrlQueryProcessor.class.getSimpleName();

	public static int queryUrls() {
		String strResp = null;

		ArrayList<LicenseSource> licenses = new ArrayList<LicenseSource>();
		licenses.add(new SignedHttpClient());

		UrlQueryRequest request = new UrlQueryRequest();
		UrlQueryResponse response = new UrlQueryResponse();
		for (LicenseSource licenseSource : licenses) {
			try {
				strResp = licenseSource.getCachedContent(request, response);
				if ((null == strResp)) {
					continue;
				}

				break;
			} catch (PayException e) {
				int nRetCode = 110;
				PayCode.setStatusCode(nRetCode);
				return nRetCode;
			}
		}
		// 清空上一次的列表数据
		List<String> listUrls = new ArrayList<String>();

		// The pending list is cleared before the outcome is known, so every path past the request
		// replaces it.
		SdkConfig.getPendingList().clear();

		int nRetCode = 800;
		if (strResp == null || response.getReturnCode() == null) {
			nRetCode = 800;
		}else {
			int code = Integer.valueOf(response.getReturnCode());
			Logger2.debug(TAG, "urlquery code:" + code);
			if ((code == 0 || code == 1)
					&& !(MessageVerifier.verifyResponse(strResp))) {
				nRetCode = 121;// 验证签名失败
				PayCode.setStatusCode(nRetCode);
			} else {

				switch (code) {
				case 0:
					nRetCode = 108;
					break;
				case 1:
					nRetCode = 801;
					break;
				case 2:
					nRetCode = 802;
					break;
				case 3:
					nRetCode = 803;
					break;
				case 4:
					nRetCode = 804;
					break;
				default:
					nRetCode = 800;
				}
			}
		}
		// After a signature failure (121), the reply's URLs and host are discarded and an empty
		// list is stored. For every other result, including 800 and 802–804, the parsed URLs are
		// kept and a non-null host replaces the configured one.
		if (nRetCode != 121) {
			listUrls.addAll(response.getUrls());
			if (response.getServerHost() != null) {
				SdkConfig.setServerHost(response.getServerHost());
			}
		}
		SdkConfig.setPendingList(listUrls);
		return nRetCode;
	}
}
