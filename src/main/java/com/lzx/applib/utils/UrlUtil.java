/*
 * Splits a URL's decoded query into a key-to-value map, returning an empty or partial map if
 * parsing fails, as when there is no query.
 */
package com.lzx.applib.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    private static final String TAG = "UrlUtil";

    public static Map<String, String> getQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            String[] datas = uri.getQuery().split("&");
            for (String data : datas) {
                if (data.contains("=")) {
                    String[] keyValue = data.split("=");
                    // Only exact key=value pairs are kept: "b=" and "c=x=y" are skipped, and a
                    // repeated key keeps its last value.
                    if (keyValue.length == 2) {
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "getQueryMap error");
            e.printStackTrace();
        }

        return map;
    }
}
