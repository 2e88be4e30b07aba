/*
 * Parses the XML reply to a URL query. ReturnCode is stored through the base class and RandNum in
 * its own field. Each Url element's text is appended to a list, and the text of TotalRecord is
 * exposed as the server host.
 */
package mm.purchasesdk.urlquery;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.xmlmsg.BaseResponse;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UrlQueryResponse extends BaseResponse {
	/**
	 * A raw List that in practice holds the String text of Url elements. getUrls returns this same
	 * list object.
	 */
	private List urls = new ArrayList();
	private String randNum;
	private String serverHost;

	public List getUrls() {
		return urls;
	}

	public String getServerHost() {
		return serverHost;
	}

	public void setRandNum(String randNum) {
		this.randNum = randNum;
	}

	@Override
	public boolean parse(String strXml) throws IOException,
			XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = factory.newPullParser();
		ByteArrayInputStream in = new ByteArrayInputStream(strXml.getBytes());
		xmlPullParser.setInput(in, "utf-8");

		int eventType = xmlPullParser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				String name = xmlPullParser.getName();

				if ("ReturnCode".equals(name)) {
					setReturnCode(xmlPullParser.nextText());
				} else if ("RandNum".equals(name)) {
					setRandNum(xmlPullParser.nextText());
				} else if ("Urls".equals(name)) {
					this.urls.clear();
				} else if ("Url".equals(name)) {
					this.urls.add(xmlPullParser.nextText());
				} else if ("TotalRecord".equals(name)) {
					this.serverHost = xmlPullParser.nextText();
				}

				break;
			}
			case XmlPullParser.END_TAG:

				break;
			default:
				break;
			}

			eventType = xmlPullParser.next();
		}
		return true;
	}
}
