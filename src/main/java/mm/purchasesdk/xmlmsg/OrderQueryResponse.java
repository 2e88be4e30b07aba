/*
 * Parses an order query reply into the return code and order id kept by BaseResponse, plus the
 * fields and URL list held here. parse reads the document once, matching start tags by exact,
 * case-sensitive name and storing their text; all other tags are skipped.
 */
package mm.purchasesdk.xmlmsg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OrderQueryResponse extends BaseResponse {
	private String orderValidDate;
	private String respMd5;
	private String randNum;
	private String tradeId;
	/**
	 * Raw list of String URLs. A Urls tag empties it and each Url tag appends, so URLs from an
	 * earlier parse survive unless the new reply contains a Urls element.
	 */
	private List urls = new ArrayList();

	public List getUrls() {
		return urls;
	}

	public String getOrderValidDate() {
		return orderValidDate;
	}

	public void setOrderValidDate(String orderValidDate) {
		this.orderValidDate = orderValidDate;
	}

	public void setRespMd5(String respMd5) {
		this.respMd5 = respMd5;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setRandNum(String randNum) {
		this.randNum = randNum;
	}

	@Override
	public boolean parse(String xml) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
		int eventType = parser.getEventType();
		String nextText = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();

				if ("ReturnCode".equals(name)) {
					// nextText leaves the parser on the element's END_TAG, so the next() at the
					// bottom of the loop moves past it.
					nextText = parser.nextText();
					setReturnCode(nextText);
				} else if ("OrderID".equals(name)) {
					nextText = parser.nextText();
					setOrderId(nextText);
				} else if ("RandNum".equals(name)) {
					nextText = parser.nextText();
					setRandNum(nextText);
				} else if ("RespMd5".equals(name)) {
					nextText = parser.nextText();
					setRespMd5(nextText);
				} else if ("OrderValidDate".equals(name)) {
					nextText = parser.nextText();
					setOrderValidDate(nextText);
				} else if ("TradeID".equals(name)) {
					nextText = parser.nextText();
					setTradeId(nextText);
				} else if ("Urls".equals(name)) {
					urls.clear();
				} else if ("Url".equals(name)) {
					nextText = parser.nextText();
					urls.add(nextText);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
		return true;
	}
}
