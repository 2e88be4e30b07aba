/*
 * Builds the XML body of a goods-URL query request from SdkConfig values plus the signature
 * inherited from SignInfo.
 */
package mm.purchasesdk.urlquery;

import android.util.Xml;

import java.io.StringWriter;

import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.SignInfo;

import org.xmlpull.v1.XmlSerializer;

public class UrlQueryRequest extends SignInfo {
	private static final String TAG = UrlQueryRequest.class.getSimpleName();
	/**
	 * Starts at 0 and is set to 117 when building the XML fails.
	 */
	private int statusCode = 0;

	/**
	 * Elements are written in a fixed order under the root Request, with MsgType GoodsUrlReq.
	 * Several tag names carry differently named config values. SeriesType holds the content kind,
	 * way holds the action name, and Definition holds the app version. Imsi holds the subscriber
	 * id, and Imei holds the SIM serial number. PageNum holds the subscribe type, and PageSize
	 * holds the page count.
	 */
	@Override
	public String buildXml() {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter strWriter = new StringWriter();
		try {
			xmlSerializer.setOutput(strWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "Request");
			xmlSerializer.startTag("", "MsgType");
			xmlSerializer.text("GoodsUrlReq");
			xmlSerializer.endTag("", "MsgType");
			xmlSerializer.startTag("", "productId");
			xmlSerializer.text(SdkConfig.getProductId());
			xmlSerializer.endTag("", "productId");
			xmlSerializer.startTag("", "contentCode");
			xmlSerializer.text(SdkConfig.getContentCode());
			xmlSerializer.endTag("", "contentCode");
			xmlSerializer.startTag("", "UserType");
			xmlSerializer.text(SdkConfig.getUserType());
			xmlSerializer.endTag("", "UserType");
			xmlSerializer.startTag("", "country");
			xmlSerializer.text(SdkConfig.getCountry());
			xmlSerializer.endTag("", "country");
			xmlSerializer.startTag("", "language");
			xmlSerializer.text(SdkConfig.getLanguage());
			xmlSerializer.endTag("", "language");
			xmlSerializer.startTag("", "AppId");
			xmlSerializer.text(SdkConfig.getAppId());
			xmlSerializer.endTag("", "AppId");
			xmlSerializer.startTag("", "SidSignature");
			xmlSerializer.text(this.getSignature());
			xmlSerializer.endTag("", "SidSignature");
			xmlSerializer.startTag("", "ContentType");
			xmlSerializer.text(SdkConfig.getContentType());
			xmlSerializer.endTag("", "ContentType");
			xmlSerializer.startTag("", "SeriesType");
			xmlSerializer.text(SdkConfig.getContentKind());
			xmlSerializer.endTag("", "SeriesType");
			xmlSerializer.startTag("", "way");
			xmlSerializer.text(SdkConfig.getActionName());
			xmlSerializer.endTag("", "way");
			xmlSerializer.startTag("", "Definition");
			xmlSerializer.text(SdkConfig.getAppVersion());
			xmlSerializer.endTag("", "Definition");
			xmlSerializer.startTag("", "Imsi");
			xmlSerializer.text(SdkConfig.getSubscriberId2());
			xmlSerializer.endTag("", "Imsi");
			xmlSerializer.startTag("", "Imei");
			xmlSerializer.text(SdkConfig.getSimSerialNumber2());
			xmlSerializer.endTag("", "Imei");
			xmlSerializer.startTag("", "PageNum");
			xmlSerializer.text(SdkConfig.getSubscribeType());
			xmlSerializer.endTag("", "PageNum");
			xmlSerializer.startTag("", "PageSize");
			xmlSerializer.text(SdkConfig.getPageCount());
			xmlSerializer.endTag("", "PageSize");
			xmlSerializer.endTag("", "Request");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			Logger2.error(TAG, "create UrlQueryRequest xml file failed!!", e);
			statusCode = 117;
			return null;
		}
		return strWriter.toString();
	}
}
