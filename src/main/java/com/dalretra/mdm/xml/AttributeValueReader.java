/*
 * Reads the named attribute from the start tag where the parser currently stands, giving null if
 * it is absent.
 */
package com.dalretra.mdm.xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析XML的属性值
 *
 */
public final class AttributeValueReader extends XmlValueReader {

  /**
   * 属性名称
   */
  private String attributeName;

  /**
   * 构造方法。
   * @param attributeName 属性名称
   */
  public AttributeValueReader(String attributeName) {
    this.attributeName = attributeName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String readValue(XmlPullParser parser) {
    // The namespace argument is null, so the attribute is looked up by its name alone.
    return parser.getAttributeValue(null, attributeName);
  }
}
