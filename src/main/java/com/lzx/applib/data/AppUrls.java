/*
 * Reads the root element's release and debug attributes, then walks tag by tag, parsing each url
 * start tag into an AppUrl stored under its name. parse expects the parser on the root start tag
 * and stops at a tag named app or at the document end. A parse error stops it with the entries
 * read so far, and a later duplicate name replaces the earlier entry.
 */
package com.lzx.applib.data;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppUrls implements IXmlParser {
    private Map<String, AppUrl> appUrlMap = new HashMap<>();
    private String releaseBase;
    private String debugBase;

    @Override
    public void parse(XmlPullParser parser) {
        releaseBase = parser.getAttributeValue(null, "release");
        debugBase = parser.getAttributeValue(null, "debug");
        try {

            while (true) {

                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                parser.nextTag();
                String tag = parser.getName();
                if (parser.getEventType() == XmlPullParser.START_TAG && TextUtils.equals(tag, "url")) {
                    AppUrl appUrl = new AppUrl();
                    appUrl.parse(parser);
                    appUrlMap.put(appUrl.name, appUrl);
                }
                // The root's own start tag was passed before the loop, so an app tag here is its
                // end tag.
                if (TextUtils.equals(tag, "app")) {
                    break;
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
