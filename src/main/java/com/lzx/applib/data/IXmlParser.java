/*
 * Fills an object's fields from the pull parser's current position.
 */
package com.lzx.applib.data;

import org.xmlpull.v1.XmlPullParser;

public interface IXmlParser {
    void parse(XmlPullParser parser);
}
