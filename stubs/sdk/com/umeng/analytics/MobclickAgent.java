// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): it keeps the reported
// sessions, pages and events in memory and sends nothing off the machine.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /** What was reported, in order, e.g. "resume:MainActivity", "pageStart:HomeFragment", "event:share". */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        reports.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        reports.add("pause:" + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        reports.add("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        reports.add("pageEnd:" + page);
    }

    public static void onEvent(Context context, String event) {
        reports.add("event:" + event);
    }
}
