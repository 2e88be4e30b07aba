/*
 * Runs the subscription-history query. HistoryRequest builds a signed GoodsSubsHisReq,
 * SignedHttpClient sends it to the capability URL, and HistoryResponse parses the answer into
 * records. queryHistory then checks, in order: transport failure, a missing answer, the response
 * checksum through MessageVerifier, and finally the ReturnCode. Only when the ReturnCode is "0"
 * does it store the records in SdkConfig. Only the network failure touches the shared PayCode
 * status; every other outcome is just returned.
 */
package mm.purchasesdk.hisquery;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.PayCode;
import mm.purchasesdk.PayException;
import mm.purchasesdk.network.SignedHttpClient;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.MessageVerifier;
import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.BaseResponse;
import mm.purchasesdk.xmlmsg.SignInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订购历史查询 GoodsSubsHisReq，结果列表的每项为一条订购记录（元素名 → 值）
 */
public class HistoryQuery {
	private static final String TAG = HistoryQuery.class.getSimpleName();

	/**
	 * @return 0 成功（结果列表已存入SdkConfig），110 网络错误，121 应答校验失败，700 查询失败
	 */
	public static int queryHistory() {
		HistoryRequest request = new HistoryRequest();
		HistoryResponse response = new HistoryResponse();
		String xml;
		try {
			// Returns the raw answer XML and fills the response; both are checked below.
			xml = SignedHttpClient.sendSignedRequest(request,
					SdkConfig.getCapabilityUrl(SdkConfig.getContext()), response);
		} catch (PayException e) {
			PayCode.setStatusCode(110);
			return 110;
		}
		// A null body, or an answer without ReturnCode, counts as a failed query (700) rather than
		// a network error.
		if (xml == null || response.getReturnCode() == null) {
			return 700;
		}
		// The checksum is verified before ReturnCode is trusted, so an altered or truncated answer
		// returns 121.
		if (!MessageVerifier.verifyResponse(xml)) {
			return 121;
		}
		Logger2.debug(TAG, "hisquery code:" + response.getReturnCode());
		// Any ReturnCode other than "0", such as "1", fails the query, and the parsed records are
		// not stored.
		if (!"0".equals(response.getReturnCode())) {
			return 700;
		}
		// An answer with no Record elements stores an empty list and still returns 0.
		SdkConfig.setResultList(response.records);
		return 0;
	}

	private static class HistoryRequest extends SignInfo {
		@Override
		public String buildXml() {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			try {
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", true);
				serializer.startTag("", "GoodsSubsHisReq");
				// Seconds-based timestamp; the same string is signed below, keeping the Timestamp
				// element and Signature consistent.
				String ts = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);
				tag(serializer, "MsgType", "GoodsSubsHisReq");
				tag(serializer, "Timestamp", ts);
				tag(serializer, "AppId", SdkConfig.getAppId());
				tag(serializer, "ChannelID", SdkConfig.getUserToken());
				tag(serializer, "QueryType", SdkConfig.getQueryType());
				tag(serializer, "Country", SdkConfig.getCountry());
				tag(serializer, "Language", SdkConfig.getLanguage());
				tag(serializer, "Imsi", SdkConfig.getSubscriberId2());
				tag(serializer, "Imei", SdkConfig.getSimSerialNumber2());
				tag(serializer, "PageNum", SdkConfig.getSubscribeType());
				tag(serializer, "PageSize", SdkConfig.getPageCount());
				tag(serializer, "SidSignature", getSignature());
				tag(serializer, "Signature", SdkConfig.signRequest(ts));
				serializer.endTag("", "GoodsSubsHisReq");
				serializer.endDocument();
			} catch (Exception e) {
				// A build failure returns null without setting a status code.
				Logger2.error(TAG, "create HistoryRequest xml file failed!!", e);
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
	 * ReturnCode、Records/Record（其子元素为记录的各项）、RespMd5
	 */
	private static class HistoryResponse extends BaseResponse {
		/**
		 * Filled in document order, one map per Record element, and handed to SdkConfig as this
		 * same list object.
		 */
		final List<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();

		@Override
		public boolean parse(String xml) throws IOException, XmlPullParserException {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
			HashMap<String, String> record = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// A closing Record tag commits the current map, so a Record with no children
				// becomes an empty map.
				if (event == XmlPullParser.END_TAG && "Record".equals(parser.getName())) {
					records.add(record);
					record = null;
				} else if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// While a Record is open, every child start tag becomes an entry, and a
					// repeated child name keeps its last value; for example
					// <Record><OrderID>7</OrderID></Record> gives {OrderID=7}.
					if ("Record".equals(name)) {
						record = new HashMap<String, String>();
					} else if (record != null) {
						record.put(name, parser.nextText());
					} else if ("ReturnCode".equals(name)) {
						setReturnCode(parser.nextText());
					}
				}
			}
			// The answer counts as parsed only if a ReturnCode was seen.
			return getReturnCode() != null;
		}
	}
}
