/*
 * Parses the XML reply to an unsubscribe request. ReturnCode is stored through the base class, and
 * RandNum and RespMd5 are kept in fields of their own.
 */
package mm.purchasesdk.unsubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.xmlmsg.BaseResponse;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UnsubsResponse extends BaseResponse {

	private String randNum;
	private String respMd5;

	public UnsubsResponse() {
	}

	public void setRespMd5(String respMd5) {
		this.respMd5 = respMd5;
	}

	public void setRandNum(String randNum) {
		this.randNum = randNum;
	}

	/**
	 * Walks every parser event up to the end of the document. For a START_TAG with a known name,
	 * nextText reads its text. Unknown tags are skipped, and a repeated tag overwrites the earlier
	 * value. The method always returns true, so errors reach the caller only as exceptions.
	 */
	@Override
	public boolean parse(String strXml) throws IOException,
			XmlPullParserException {
		boolean bRet = true;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = factory.newPullParser();
		ByteArrayInputStream in = new ByteArrayInputStream(strXml.getBytes());
		xmlPullParser.setInput(in, "UTF-8");

		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				String name = xmlPullParser.getName();

				if ("ReturnCode".equals(name)) {
					setReturnCode(xmlPullParser.nextText());
				} else if ("RandNum".equals(name)) {
					setRandNum(xmlPullParser.nextText());
				} else if ("RespMd5".equals(name)) {
					setRespMd5(xmlPullParser.nextText());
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

		return bRet;
	}
}
