/*
 * Reads an element's text content, which moves the parser on to the matching end tag.
 */
package com.dalretra.mdm.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析标签文本值
 *
 */
public final class TextValueReader extends XmlValueReader {

  /**
   * {@inheritDoc}
   */
  @Override
  public final String readValue(XmlPullParser parser) throws IOException,
      XmlPullParserException {
    // If the element has child elements this throws, and findValue turns that into null.
    return parser.nextText();
  }
}
