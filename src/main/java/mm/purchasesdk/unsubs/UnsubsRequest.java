/*
 * Builds the XML body of a goods-unsubscribe request from SdkConfig values, the SignInfo signature
 * and a fresh timestamp.
 */
package mm.purchasesdk.unsubs;

import android.util.Xml;

import java.io.StringWriter;
import java.util.Calendar;

import mm.purchasesdk.PayCode;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.SignInfo;

import org.xmlpull.v1.XmlSerializer;

public class UnsubsRequest extends SignInfo {
	private final String TAG = UnsubsRequest.class.getSimpleName();

	private String buildSignature(String timestamp) {
		StringBuilder toBeSignedInfo = new StringBuilder(SdkConfig.getAppId());
		String merchantId = SdkConfig.getMerchantId();
		String appKey = SdkConfig.getAppKey();
		String userToken = SdkConfig.getUserToken();
		toBeSignedInfo.append("&").append(merchantId).append("&")
				.append(appKey).append("&").append(timestamp).append("&")
				.append(userToken);

		byte[] digest = IdentifyApp.digest(toBeSignedInfo.toString());
		if (digest == null) {
			return null;
		}
		StringBuffer md5StrBuff = new StringBuffer("");
		for (int i = 0; i < digest.length; i++) {
			int v = digest[i] & 0xFF;
			if (v < 16) {
				md5StrBuff.append("0");
			}
			md5StrBuff.append(Integer.toHexString(v));
		}
		byte[] result = md5StrBuff.toString().toUpperCase().getBytes();

		return IdentifyApp.base64encode(result);
	}

	/**
	 * Elements are written in a fixed order under the root GoodsUnsubsReq. The PayCode element
	 * carries the merchant id, and ChannelID carries the user token. SidSignature comes from the
	 * inherited SignInfo signature, while Signature is computed from the timestamp.
	 */
	@Override
	public String buildXml() {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter strWriter = new StringWriter();

		try {
			xmlSerializer.setOutput(strWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "GoodsUnsubsReq");
			xmlSerializer.startTag("", "MsgType");
			xmlSerializer.text("GoodsUnsubsReq");
			xmlSerializer.endTag("", "MsgType");
			xmlSerializer.startTag("", "productId");
			xmlSerializer.text(SdkConfig.getProductId());
			xmlSerializer.endTag("", "productId");
			xmlSerializer.startTag("", "PayCode");
			xmlSerializer.text(SdkConfig.getMerchantId());
			xmlSerializer.endTag("", "PayCode");
			xmlSerializer.startTag("", "AppId");
			xmlSerializer.text(SdkConfig.getAppId());
			xmlSerializer.endTag("", "AppId");
			xmlSerializer.startTag("", "Timestamp");
			// The timestamp is in whole seconds because integer division truncates, so 5999 ms
			// becomes "5".
			String timeStampStr = Long.valueOf(
					Calendar.getInstance().getTimeInMillis() / 1000).toString();
			xmlSerializer.text(timeStampStr);
			xmlSerializer.endTag("", "Timestamp");
			xmlSerializer.startTag("", "ChannelID");
			xmlSerializer.text(SdkConfig.getUserToken());
			xmlSerializer.endTag("", "ChannelID");
			xmlSerializer.startTag("", "SidSignature");
			xmlSerializer.text(this.getSignature());
			xmlSerializer.endTag("", "SidSignature");
			xmlSerializer.startTag("", "Signature");
			// signRequest is given the same string written into Timestamp. Both elements therefore
			// come from a single clock reading, and a second reading could differ by a second.
			xmlSerializer.text(SdkConfig.signRequest(timeStampStr));
			xmlSerializer.endTag("", "Signature");

			xmlSerializer.endTag("", "GoodsUnsubsReq");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			Logger2.error(TAG, "create QueryRequest xml file failed!!", e);
			PayCode.setStatusCode(117);
		}
		return strWriter.toString();
	}

}
