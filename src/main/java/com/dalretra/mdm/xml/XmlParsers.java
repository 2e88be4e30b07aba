/*
 * Holds one pull-parser factory, created once when the class loads, and uses it to build
 * namespace-aware parsers over in-memory strings.
 */
package com.dalretra.mdm.xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XmlParsers
 *
 */
public abstract class XmlParsers
{
    private static XmlPullParserFactory factory;
    static{
        try{
            // If this fails, factory stays null, and every createParser call then fails inside its
            // try and returns null.
            factory = XmlPullParserFactory.newInstance();
        }catch (XmlPullParserException e){
            e.printStackTrace();
        }
    }

    /**
     * Construct parse object
     *
     * @param resource
     * @return XmlPullParser
     */
    public static XmlPullParser createParser(String resource)
    {
        XmlPullParser parser = null;
        try{
           // The shared factory is set again on each call, which affects every parser it makes
           // from then on.
           factory.setNamespaceAware(true);
           parser = factory.newPullParser();
           ByteArrayInputStream is = new ByteArrayInputStream(resource.getBytes());
           parser.setInput(is,"UTF-8");
        }catch (Exception e){
           e.printStackTrace();
        }
         // Null on any failure, including a null resource string, so callers must expect it.
         return parser;
    }
}
