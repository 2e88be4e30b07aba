/*
 * Sends an unsubscribe request through a signed HTTP source and turns the server's return code
 * into an SDK result code. resolveRetCode builds an UnsubsRequest and an empty UnsubsResponse,
 * lets the source send the request and fill the response, then checks the raw reply with
 * MessageVerifier before mapping any code. A missing reply or return code gives 470, and a failed
 * check gives 121, which is also set as the status code. A verified code 0 gives 103 and deletes
 * the stored authorization for the configured app, merchant and subscriber.
 */
package mm.purchasesdk.unsubs;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import java.util.ArrayList;

import mm.purchasesdk.PayCode;
import mm.purchasesdk.PayException;
import mm.purchasesdk.network.LicenseProvider;
import mm.purchasesdk.network.LicenseSource;
import mm.purchasesdk.network.SignedHttpClient;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.MessageVerifier;
import mm.purchasesdk.util.SdkConfig;

public class UnsubsProcessor {

	private final String TAG = UnsubsProcessor.class.getSimpleName();

	public UnsubsProcessor() {
	}

	public int resolveRetCode() {
		String strResp = null;

		ArrayList<LicenseSource> licenses = new ArrayList<LicenseSource>();
		licenses.add(new SignedHttpClient());

		UnsubsRequest request = new UnsubsRequest();
		UnsubsResponse response = new UnsubsResponse();
		// The loop stops at the first source that returns a non-null reply. A PayException is
		// printed and the next source is tried, so strResp stays null if every source fails.
		for (LicenseSource licenseSource : licenses) {
			try {
				strResp = licenseSource.getRetryInfo(request, response);
				if ((null == strResp)) {
					continue;
				}

				break;
			} catch (PayException e) {
				e.printStackTrace();
			}
		}

		int nRetCode = 0;
		if (strResp == null || response.getReturnCode() == null) {
			nRetCode = 470;
		} else {
			int code = Integer.valueOf(response.getReturnCode());
			Logger2.debug(TAG, "retCode =" + code);
			if (null != strResp) {

				if (!(MessageVerifier.verifyResponse(strResp))) {
					nRetCode = 121;
					PayCode.setStatusCode(nRetCode);
				} else {
					switch (code) {
					case 0:
						nRetCode = 103;
						LicenseProvider lp = new LicenseProvider();
						lp.deleteAuth(SdkConfig.getAppId(),
								SdkConfig.getMerchantId(),
								SdkConfig.getSubscriberId2());
						break;
					case 2:
						nRetCode = 468;
						break;
					case 5:
						nRetCode = 460;
						break;
					case 11:
						nRetCode = 461;
						break;
					case 12:
						nRetCode = 463;
						break;
					case 13:
						nRetCode = 469;
						break;
					// Code 14 destroys the local security certificate through the phone or pad
					// client SDK, chosen by SdkConfig.isPhone(). Any exception is printed, and 464
					// is still returned.
					case 14:
						// 销毁本地安全证书
						try {
							if (SdkConfig.isPhone()) {
								MMClientSDK_ForPhone
										.DestorySecCert(null);
							} else {
								MMClientSDK_ForPad
										.DestorySecCert(null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						nRetCode = 464;
						break;
					case 17:
						nRetCode = 465;
						break;
					case 18:
						nRetCode = 466;
						break;
					case 19:
						nRetCode = 467;
						break;
					// A verified code not listed here, for example 3, gives 470, the same result
					// as having no reply.
					default:
						nRetCode = 470;
					}
				}
			}
		}

		return nRetCode;
	}
}
