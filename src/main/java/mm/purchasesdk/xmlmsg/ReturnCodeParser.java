/*
 * Extracts only the ReturnCode text from a reply given as bytes in a caller-named encoding. It
 * returns a fresh ReturnCodeParser rather than filling the instance it is called on.
 */
package mm.purchasesdk.xmlmsg;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReturnCodeParser extends BaseResponse
{

    public ReturnCodeParser parseResponse(byte[] responseData, String encoding) throws IOException, XmlPullParserException
    {
        ReturnCodeParser currentResponse = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new ByteArrayInputStream(responseData), encoding);
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    // A new parser starts at START_DOCUMENT, so this object exists before any
                    // START_TAG reaches the setter. With no ReturnCode element its code stays
                    // null, and when there are several, the last one wins.
                    currentResponse = new ReturnCodeParser();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();

                    if ("ReturnCode".equals(name))
                    {
                        currentResponse.setReturnCode(parser.nextText());
                    }

                    break;
                default:
                    break;
            }

            eventType = parser.next();
        }

        return currentResponse;
    }
}
