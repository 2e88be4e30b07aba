/*
 * Builds the XML body of an order query. buildXml writes a fixed sequence of child elements under
 * OrderQueryReq, filling them from SdkConfig, the current time and the SignView held by the
 * SignInfo parent. A failure anywhere during serialization returns null and records 117 in
 * errorCode instead of throwing. computeSignature turns app id, merchant id, app key and a
 * timestamp into an uppercase hex string, then base64-encodes that text.
 */
package mm.purchasesdk.xmlmsg;

import android.util.Xml;

import java.io.StringWriter;
import java.util.Calendar;

import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;

import org.xmlpull.v1.XmlSerializer;

public class OrderQueryRequest extends SignInfo {
	private static final String TAG = OrderQueryRequest.class.getSimpleName();
	/**
	 * Stays 0 unless buildXml fails, when it becomes 117.
	 */
	private int errorCode = 0;

	/**
	 * Joins the four values with '&' and passes the text to IdentifyApp.a; a null result from that
	 * call makes this method return null.
	 */
	private String computeSignature(String timeStamp) {
		StringBuilder originSign = new StringBuilder(SdkConfig.getAppId());
		originSign.append("&").append(SdkConfig.getMerchantId()).append("&").append(SdkConfig.getAppKey())
				.append("&").append(timeStamp);
		byte[] desDigest = IdentifyApp.a(originSign.toString());
		String digestHexStr;
		if (desDigest == null) {
			digestHexStr = null;
		} else {
			StringBuffer sBuffer = new StringBuffer("");
			String tmp = "";
			for (int i = 0; i < desDigest.length; i++) {
				// Maps the signed byte into 0..255 so no minus sign appears: -1 becomes 255 and
				// prints as ff, while 10 prints as a and gets a leading zero, giving 0a. Bytes
				// {10, -1} therefore yield 0AFF after upper-casing.
				tmp = Integer.toHexString((desDigest[i] >= 0) ? desDigest[i] : (256 + desDigest[i]));
				if (tmp.length() < 2) {
					sBuffer.append("0");
				}
				sBuffer.append(tmp);
			}
			String sTS = sBuffer.toString().toUpperCase();
			// The base64 input is the hex text, not the raw bytes, so the output encodes twice as
			// many bytes as the digest.
			digestHexStr = IdentifyApp.base64encode(sTS.getBytes());
		}
		return digestHexStr;
	}

	@Override
	public String buildXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "OrderQueryReq");

			serializer.startTag("", "MsgType");
			serializer.text("OrderQueryReq");
			serializer.endTag("", "MsgType");

			serializer.startTag("", "productId");
	        serializer.text(SdkConfig.getProductId());
	        serializer.endTag("", "productId");       
			
			serializer.startTag("", "UserType");
			serializer.text(SdkConfig.getNetworkStatus());
			serializer.endTag("", "UserType");
			serializer.startTag("", "Country");
			serializer.text(SdkConfig.getCountry());
			serializer.endTag("", "Country");
			serializer.startTag("", "Language");
			serializer.text(SdkConfig.getLanguage());
			serializer.endTag("", "Language");
			serializer.startTag("", "AppId");
			serializer.text(SdkConfig.getAppId());
			serializer.endTag("", "AppId");
			serializer.startTag("", "ContentCode");
			serializer.text(SdkConfig.getContentCode());
			serializer.endTag("", "ContentCode");
			serializer.startTag("", "ContentType");
			serializer.text(SdkConfig.getContentType());
			serializer.endTag("", "ContentType");
			serializer.startTag("", "SeriesType");
			serializer.text(SdkConfig.getContentKind());
			serializer.endTag("", "SeriesType");
			serializer.startTag("", "way");
			serializer.text(SdkConfig.getActionName());
			serializer.endTag("", "way");
			serializer.startTag("", "Definition");
			serializer.text(SdkConfig.getAppVersion());
			serializer.endTag("", "Definition");
			serializer.startTag("", "OsId");
			serializer.text(SdkConfig.getOsId());
			serializer.endTag("", "OsId");
			serializer.startTag("", "ProgramId");
			serializer.text(SdkConfig.getProgramId());
			serializer.endTag("", "ProgramId");
			serializer.startTag("", "Timestamp");
			// Seconds since the epoch. The Signature element is derived from this same
			// timeStampStr, so it agrees with the Timestamp element. A second clock read could
			// differ.
			long timeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
			String timeStampStr = Long.valueOf(timeStamp).toString();
			serializer.text(timeStampStr);
			serializer.endTag("", "Timestamp");
			serializer.startTag("", "ChanelId");
			serializer.text(SdkConfig.getUserToken());
			serializer.endTag("", "ChanelId");
			serializer.startTag("", "ProgramHash");
			serializer.text("no ProgramHash");
			serializer.endTag("", "ProgramHash");
			serializer.startTag("", "Imsi");
			serializer.text(SdkConfig.getSubscriberId2());
			serializer.endTag("", "Imsi");
			serializer.startTag("", "Imei");
			serializer.text(SdkConfig.getSimSerialNumber2());
			serializer.endTag("", "Imei");
			serializer.startTag("", "SidSignature");
			// getSignature dereferences the SignView given to setSignView. If none was set, the
			// NullPointerException is caught below, so buildXml returns null with errorCode 117.
			serializer.text(getSignature());
			serializer.endTag("", "SidSignature");
			serializer.startTag("", "Signature");
			serializer.text(SdkConfig.signRequest(timeStampStr));
			serializer.endTag("", "Signature");
			serializer.startTag("", "PageNum");
			serializer.text(SdkConfig.getSubscribeType());
			serializer.endTag("", "PageNum");
			serializer.startTag("", "PageSize");
			serializer.text(SdkConfig.getPageCount());
			serializer.endTag("", "PageSize");
			serializer.endTag("", "OrderQueryReq");
			serializer.endDocument();
		} catch (Exception e) {
			Logger2.error(TAG, "create QueryRequest xml file failed!!", e);
			errorCode = 117;
			return null;
		}
		return writer.toString();
	}
}
