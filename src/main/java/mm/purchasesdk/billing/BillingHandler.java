/*
 * Sends one billing request and turns the server's reply into an SDK status code. Purchase fields
 * are copied from the extras into a BillingRequest, and each LicenseSource is asked in turn until
 * one returns a non-null result; only a SignedHttpClient is listed. SdkConfig's pending list is
 * then replaced with the URLs parsed into the BillingResponse. Replies with code 0 or 1 must pass
 * MessageVerifier, and a code 0 reply also writes order details back into the extras and stores
 * the trade id.
 */
package mm.purchasesdk.billing;

import android.os.Bundle;

import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.PayCode;
import mm.purchasesdk.PayException;
import mm.purchasesdk.network.LicenseSource;
import mm.purchasesdk.network.SignedHttpClient;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.MessageVerifier;
import mm.purchasesdk.util.SdkConfig;

public class BillingHandler {
	static final String TAG = BillingHandler.class.getSimpleName();

	public BillingHandler() {
	}

	/**
	 * The PayResult argument is not read here.
	 */
	public static int handleBillingResult(PayResult pr, Bundle extras) {

		String result = null;
		ArrayList<LicenseSource> sources = new ArrayList<LicenseSource>();
		sources.add(new SignedHttpClient());
		BillingRequest request = new BillingRequest();
		// Without extras, the request keeps its field defaults. With extras, Bundle.getInt gives 0
		// for a missing OrderCount, which then overrides the default count of 1.
		if(extras!=null){
			request.setDynamicMark(extras.getString("dyMark"));
			request.setCheckAnswer(extras.getString("CheckAnswer"));
			request.setCheckId(extras.getString("CheckId"));
			request.setPassword(extras.getString("Password"));
			request.setRandomPwd(extras.getString("RandomPwd"));
			request.setPayKey(extras.getString("SessionId"));
			request.setCount(extras.getInt("OrderCount"));
			request.setMultiSubs(extras.getBoolean("multiSubs"));
			request.setNeedPasswd(extras.getBoolean("NeedPasswd"));
			request.setNeedInput(extras.getBoolean("NeedInput"));
		}

		BillingResponse billingResponse = new BillingResponse();
		for (LicenseSource lsource : sources) {
			try {
				result = lsource.getLicenseKey(request, billingResponse);
			} catch (PayException pe) {
				PayCode.setStatusCode(110);
				return 110;
			}
			if (result != null) {
				break;
			}
		}
		List<String> whiteList = new ArrayList<String>();
		// The pending list is replaced even when no result came back, so a reply without URLs
		// leaves it empty.
		SdkConfig.getPendingList().clear();
		whiteList.addAll(billingResponse.getUrls());
		SdkConfig.setPendingList(whiteList);
		
		if (result == null || billingResponse.getReturnCode() == null) {
			return 416;
		}

		// A non-numeric return code makes Integer.valueOf throw NumberFormatException, and this
		// method does not catch it.
		int responseCode = Integer.valueOf(billingResponse.getReturnCode());
		Logger2.debug(TAG, "billing code:" + responseCode);
		// responses with code 0 or 1 must pass the response verification
		if (responseCode == 0
				|| responseCode == 1) {
			boolean verified = MessageVerifier.verifyResponse(result);
			if (!verified) {
				PayCode
				.setStatusCode(121);
				return 121;
			}
		}

		// map the server's return code to the SDK status code
		int messageStatus = 0;

		// Codes missing from this table fall to 416, the same value returned when there is no
		// result at all; for example, 36 maps to 404.
		switch (responseCode) {

		case 0:
			messageStatus = 104;
			// the order result goes back with the request data, read by TaskThread
			if (extras != null) {
				extras.putString("OrderId", billingResponse.getOrderId());
				extras.putString("LeftDay", billingResponse.getOrderValidDate());
				extras.putString("OrderType", billingResponse.getOrderType());
			}
			SdkConfig.setTradeId(billingResponse.getTradeId());
			break;
		case 1:
			messageStatus = 403;
			break;
		case 11:
			messageStatus = 405;
			break;
		case 12:
			messageStatus = 406;
			break;
		case 13:
			messageStatus = 421;
			break;
		case 14:
			try {
				// Code 14 also calls DestorySecCert before returning 408, and any exception from
				// that call is printed and ignored.
				MMClientSDK_ForPhone.DestorySecCert(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			messageStatus = 408;
			break;
		case 15:
			messageStatus = 409;
			break;
		case 16:
			messageStatus = 410;
			break;
		case 17:
			messageStatus = 412;
			break;
		case 18:
			messageStatus = 414;
			break;
		case 19:
			messageStatus = 415;
			break;
		case 36:
			messageStatus = 404;
			break;
		case 38:
			messageStatus = 420;
			break;
		case 42:
			messageStatus = 411;
			break;
		case 101:
			messageStatus = 419;
			break;
		default:
			messageStatus = 416;
			break;
		}

		return messageStatus;
	}
}
