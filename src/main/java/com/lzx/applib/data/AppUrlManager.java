/*
 * Loads the url table from the url.xml asset into an AppUrls object. init opens the asset, moves a
 * pull parser onto the root element and hands it to AppUrls.parse, which reads that element and
 * its url entries. The stream is closed whatever happens.
 */
package com.lzx.applib.data;

import android.content.Context;
import android.util.Xml;

import com.lzx.applib.utils.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppUrlManager {

    private static final String URL_PATH = "url.xml";
    private static final String TAG = "AppUrlManager";
    private static Map<String, Class<? extends IXmlParser>> parserMap = new HashMap<>();

    static {
        parserMap.put("app", AppUrls.class);
        parserMap.put("url", AppUrl.class);
    }


    private AppUrlManager() {
    }

    public final static AppUrls init(Context context) {

        InputStream inputStream = null;
        AppUrls appUrls = null;
        try {
            inputStream = context.getAssets().open(URL_PATH);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            // nextTag moves onto the root start tag, whose attributes parse reads first.
            parser.nextTag();
            appUrls = new AppUrls();
            appUrls.parse(parser);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeSafely(inputStream);
        }
        // Null when opening the asset, setting the input or finding the root tag fails.
        return appUrls;
    }
}
