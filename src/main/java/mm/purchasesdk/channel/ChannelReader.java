/*
 * Reads settings out of the mmiap.xml text that ResourceReader loads, running an XmlPullParser
 * over the whole string. readChannel keeps the channel value in a static field so that later calls
 * skip parsing. readValue parses the text again on every call and returns the first matching
 * element.
 */
package mm.purchasesdk.channel;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.network.ResourceReader;
import mm.purchasesdk.util.Logger2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 从mmiap.xml中读取channel。
 * 读到的channel被缓存在内存中，以加速其他请求的channel频率。
 * 
 */
public class ChannelReader {

    private final static String TAG = ChannelReader.class.getSimpleName();

    /**
     * Shared by all callers. It stays null until a parse finds a channel element, and it is reset
     * to null on a parse or I/O error so that the next call tries again.
     */
    private static String channelId = null;

    /**
     * The Context argument is not used; ResourceReader gets its context from SdkConfig.
     */
    public static String readChannel(Context c) {
        if (channelId != null)
            return channelId;

        String content = null;
        content = ResourceReader.readChannelXml();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            byte[] buf = content.getBytes();
            parser.setInput(new ByteArrayInputStream(buf), "utf-8");

            int eventCode = parser.getEventType();
            // The loop keeps going after a match, so when the file holds several channel elements
            // the last one wins. The text is not trimmed: "<channel> 123 </channel>" gives " 123 "
            // here but "123" from readValue("channel").
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    if ("channel".equals(tagName)) {
                        channelId = parser.nextText();
                    }
                    break;
                default:
                    break;
                }
                eventCode = parser.next();
            }
            Logger2.debug(TAG, "LOCAL ChannelID:" + channelId);
        } catch (XmlPullParserException e) {
            Logger2.exception(TAG, "failed to read mmiap.xml excepiton. ", e);
            channelId = null;
        } catch (IOException e) {
            Logger2.exception(TAG, "failed to read mmiap.xml. io excetion ", e);
            channelId = null;
        }
        return channelId;
    }

    /**
     * 读取mmiap.xml中某一设置项（第一个同名元素的文本，去掉首尾空白），没有时返回null
     */
    public static String readValue(String name) {
        String content = ResourceReader.readChannelXml();
        if (content == null) {
            return null;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            Logger2.exception(TAG, "failed to read " + name + " from mmiap.xml", e);
        }
        return null;
    }
}
