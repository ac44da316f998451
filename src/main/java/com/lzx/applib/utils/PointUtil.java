package com.lzx.applib.utils;

public class PointUtil {

    private PointUtil() {}

    public static float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The slope dy/dx; a vertical line gives infinity.
     */
    public static float getGradient(float x1, float y1, float x2, float y2) {
        return (y2 - y1) / (x2 - x1);
    }
}
