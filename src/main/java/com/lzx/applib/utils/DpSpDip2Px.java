package com.lzx.applib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp, sp and pixels with the display metrics taken in init.
 */
public class DpSpDip2Px {

    private static DpSpDip2Px instance;
    private final DisplayMetrics metrics;

    private DpSpDip2Px(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static synchronized void init(Context context) {
        instance = new DpSpDip2Px(context.getApplicationContext());
    }

    public static DpSpDip2Px getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DpSpDip2Px should be inited befor used.");
        }
        return instance;
    }

    public int dip2px(float dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    public int px2sp(float px) {
        return (int) (px / metrics.scaledDensity + 0.5f);
    }
}
