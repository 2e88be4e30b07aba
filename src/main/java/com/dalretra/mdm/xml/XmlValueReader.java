/*
 * findValue walks the pull-parser events of an XML string to the first start tag with the
 * requested name, then asks the subclass's readValue for the value there. That value may be an
 * attribute or the text, depending on the subclass. It returns null if no tag matches or if
 * anything fails, and any failure is logged.
 */
package com.dalretra.mdm.xml;

import com.dalretra.mdm.util.LogUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析XML值的抽象父类
 *
 */
public abstract class XmlValueReader {

  /**
   * TAG
   */
  private static final String TAG = XmlValueReader.class.getSimpleName();

  /**
   * 根据标签名称读取此标签的值
   * @param xmlString XML字符串
   * @param elementName 标签名称
   * @return elementName标签的值
   */
  public final String findValue(String xmlString,String elementName) {

    String result = null;

    try {
      XmlPullParser parser = XmlParsers.createParser(xmlString);
      // createParser can return null; the resulting NullPointerException is caught below, and null
      // is returned.
      int eventType = parser.getEventType();

      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_DOCUMENT:
            break;
          case XmlPullParser.START_TAG:
            // The first match in document order wins, at any depth. For example,
            // "<a><b>x</b><b>y</b></a>" with "b" and TextValueReader gives "x". A namespace-aware
            // parser reports local names here.
            if (elementName.equals(parser.getName())) {
              result = readValue(parser);
              return result;
            } else {
              break;
            }
          default:
            break;
        }
        // If the document ends with no match, the loop exits and result is still null.
        eventType = parser.next();
      }
    } catch (Exception e) {
      LogUtil.d(TAG, "Parse XML  occurs errors:" + e.toString());
      result = null;
    }
    return result;
  }

  /**
   * 读取标签值
   * @param parser XmlPullParser
   * @return 读取的标签值
   * @throws IOException IOException
   * @throws XmlPullParserException XmlPullParserException
   */
  public abstract String readValue(XmlPullParser parser)
      throws IOException, XmlPullParserException;
}
