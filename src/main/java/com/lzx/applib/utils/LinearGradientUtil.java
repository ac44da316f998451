package com.lzx.applib.utils;

import android.graphics.Color;

/**
 * Colours between two colours: fraction 0 gives the start colour, 1 the end colour, and each ARGB
 * channel goes linearly in between.
 */
public class LinearGradientUtil {

    private final int startColor;
    private final int endColor;

    public LinearGradientUtil(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getColor(float fraction) {
        return Color.argb(mix(Color.alpha(startColor), Color.alpha(endColor), fraction),
                mix(Color.red(startColor), Color.red(endColor), fraction),
                mix(Color.green(startColor), Color.green(endColor), fraction),
                mix(Color.blue(startColor), Color.blue(endColor), fraction));
    }

    private static int mix(int start, int end, float fraction) {
        return (int) (start + (end - start) * fraction + 0.5f);
    }
}
