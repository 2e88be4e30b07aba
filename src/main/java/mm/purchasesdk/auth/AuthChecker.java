/*
 * Decides whether the current billing point is already purchased. checkAuth first asks the local
 * license cache when caching is on; otherwise it sends a signed GoodsAuthReq built by AuthRequest,
 * reads the answer through AuthResponse, and has AuthVerifier check the returned license against
 * the order's public key. The outcome is returned as a three-state Boolean and also written to the
 * shared PayCode status, which callers must read after a null result. parseAuth separately reads a
 * license XML into an AuthInfo.
 */
package mm.purchasesdk.auth;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import mm.purchasesdk.PayCode;
import mm.purchasesdk.PayException;
import mm.purchasesdk.billing.PayResult;
import mm.purchasesdk.model.DataHolder;
import mm.purchasesdk.network.LicenseProvider;
import mm.purchasesdk.network.SignedHttpClient;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.BaseResponse;
import mm.purchasesdk.xmlmsg.SignInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 鉴权：当前计费点是否已订购且授权有效
 */
public class AuthChecker {
	private static final String TAG = AuthChecker.class.getSimpleName();

	/**
	 * 先查本地授权缓存（启用缓存时），再向服务器鉴权；服务器返回的授权文件须通过 AuthVerifier 校验。
	 * 
	 * @return TRUE 已授权（状态码104）；FALSE 未订购，需购买；null 出错，状态码为错误码
	 */
	public static Boolean checkAuth(PayResult payResult) {
		// The same request and response objects serve both the cache lookup and the server call,
		// so the order id is always read from this one response.
		AuthRequest request = new AuthRequest();
		AuthResponse response = new AuthResponse();
		// LicenseProvider is consulted only when caching is enabled. A cache hit skips the network
		// entirely and reports 104.
		if (SdkConfig.isCacheEnabled() && new LicenseProvider().checkAuth(request, response)) {
			SdkConfig.setOrderId(response.getOrderId());
			PayCode.setStatusCode(104);
			return Boolean.TRUE;
		}
		boolean authorized;
		try {
			// The returned flag decides the branch below; the response has been filled for either
			// branch.
			authorized = new SignedHttpClient().checkAuth(request, response);
		} catch (PayException e) {
			// Any transport failure is reported as 110, whatever code the exception carried.
			PayCode.setStatusCode(110);
			return null;
		}
		if (authorized) {
			// A positive server answer is trusted only after the license verifies. The verifier's
			// result becomes the status code, and anything other than 104 returns null.
			int result = AuthVerifier.verifyLicense(response.license,
					DataHolder.getInstance().orderDetail.publicKey, response.getOrderId());
			PayCode.setStatusCode(result);
			if (result != 104) {
				return null;
			}
			// The order id is stored only after verification passes, so a rejected license leaves
			// the previously stored order id in place.
			SdkConfig.setOrderId(response.getOrderId());
			return Boolean.TRUE;
		}
		// 244：服务器答复未订购，转购买；其他为鉴权出错
		Logger2.debug(TAG, "checkAuth refused, code=" + PayCode.getStatusCode());
		// The status left by the server call decides the result: 244 returns FALSE so the caller
		// can start a purchase, while any other code, such as 119, returns null.
		return PayCode.getStatusCode() == 244 ? Boolean.FALSE : null;
	}

	/**
	 * 解析授权文件：PayCode、AppID、IMSI、NotBefore、NotAfter（yyyyMMddHHmmss）
	 * 
	 * @return 缺少任一项时返回null
	 */
	public static AuthInfo parseAuth(byte[] data, String encoding) throws Exception {
		// The pull parser is created per call, so concurrent calls share no parser state.
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new ByteArrayInputStream(data), encoding);
		AuthInfo info = new AuthInfo();
		String notBefore = null;
		String notAfter = null;
		// Walks every start tag at any depth and keeps only the five named elements. If an element
		// repeats, its last value wins.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("PayCode".equals(name)) {
				info.payCode = parser.nextText();
			} else if ("AppID".equals(name)) {
				info.appId = parser.nextText();
			} else if ("IMSI".equals(name)) {
				info.imsi = parser.nextText();
			} else if ("NotBefore".equals(name)) {
				notBefore = parser.nextText();
			} else if ("NotAfter".equals(name)) {
				notAfter = parser.nextText();
			}
		}
		// A missing field returns null instead of throwing, so callers must check for null before
		// using the result.
		if (info.payCode == null || info.appId == null || info.imsi == null || notBefore == null
				|| notAfter == null) {
			return null;
		}
		// Non-lenient parsing rejects out-of-range fields such as month 13 or day 32 with a
		// ParseException instead of rolling them over. The strings are trimmed, so surrounding
		// whitespace is accepted.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		format.setLenient(false);
		// Both bounds are epoch milliseconds, interpreted in the device's default time zone.
		info.startTime = format.parse(notBefore.trim()).getTime();
		info.endTime = format.parse(notAfter.trim()).getTime();
		return info;
	}

	/**
	 * 鉴权请求 GoodsAuthReq
	 */
	private static class AuthRequest extends SignInfo {
		@Override
		public String buildXml() {
			// Builds the GoodsAuthReq document, with elements written in the order of the calls
			// below.
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			try {
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", true);
				serializer.startTag("", "GoodsAuthReq");
				// Timestamp in whole seconds. The same string goes into the Timestamp element and
				// into signRequest, so the signature always matches the sent time.
				String ts = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);
				tag(serializer, "MsgType", "GoodsAuthReq");
				tag(serializer, "Timestamp", ts);
				tag(serializer, "AppId", SdkConfig.getAppId());
				tag(serializer, "PayCode", SdkConfig.getMerchantId());
				tag(serializer, "productId", SdkConfig.getProductId());
				tag(serializer, "ContentCode", SdkConfig.getContentCode());
				tag(serializer, "ProgramId", SdkConfig.getProgramId());
				tag(serializer, "Imsi", SdkConfig.getSubscriberId2());
				tag(serializer, "Imei", SdkConfig.getSimSerialNumber2());
				tag(serializer, "ChannelID", SdkConfig.getUserToken());
				tag(serializer, "UserType", SdkConfig.getNetworkMode());
				// getSignature is inherited from SignInfo.
				tag(serializer, "SidSignature", getSignature());
				tag(serializer, "Signature", SdkConfig.signRequest(ts));
				serializer.endTag("", "GoodsAuthReq");
				serializer.endDocument();
			} catch (Exception e) {
				Logger2.error(TAG, "create AuthRequest xml file failed!!", e);
				PayCode.setStatusCode(117);
				return null;
			}
			return writer.toString();
		}

		/**
		 * Writes one element with its text in a single chained call.
		 */
		private static void tag(XmlSerializer serializer, String name, String text) throws IOException {
			serializer.startTag("", name).text(text).endTag("", name);
		}
	}

	/**
	 * 鉴权应答：ReturnCode、OrderID、License（授权文件，Base64）、RespMd5
	 */
	private static class AuthResponse extends BaseResponse {
		/**
		 * Base64 license text from the License element, null when the answer has none. It is
		 * passed to AuthVerifier unchanged.
		 */
		String license;

		@Override
		public boolean parse(String xml) throws IOException, XmlPullParserException {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if ("ReturnCode".equals(name)) {
					setReturnCode(parser.nextText());
				} else if ("OrderID".equals(name)) {
					setOrderId(parser.nextText());
				} else if ("License".equals(name)) {
					license = parser.nextText();
				}
			}
			// The answer counts as parsed only if a ReturnCode element was seen; OrderID and
			// License are optional.
			return getReturnCode() != null;
		}
	}
}
