/*
 * Formats durations as HH:MM:SS clock text, dropping a zero hour, and formats epoch times with
 * SimpleDateFormat in the default time zone and locale.
 */
package com.lzx.applib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 根据时长获取时间字符串
     *
     * @param timeSecond 时长 秒
     */
    public static String getVideoTimeBySecond(int timeSecond) {
        // For 3725 seconds this gives 1 hour, 2 minutes, 5 seconds, so "01:02:05"; 125 seconds
        // gives "00:02:05", trimmed to "02:05". Hours above 99 print with more digits.
        int hour = timeSecond / 60 / 60; //时
        int min = timeSecond % 3600 / 60; //分
        int second = timeSecond % 60; //秒
        String result = String.format("%02d:%02d:%02d", hour, min, second);
        if (result.startsWith("00:")) {
            result = result.substring(3);
        }
        return result;
    }

    /**
     * 根据时长获取时间字符串
     *
     * @param timeMillisecond 时长 毫秒
     */
    public static String getVideoTimeByMilliSecond(int timeMillisecond) {
        // Integer division truncates, so 1999 ms counts as 1 second.
        int timeSecond = timeMillisecond / 1000;
        return getVideoTimeBySecond(timeSecond);
    }


    /**
     * 格式化日期
     */
    public static String formatDate(long milliSecond, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(milliSecond));
    }


    public static String formatDateBySecond(long second, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The multiplication is done in long, so second counts beyond the int range still convert
        // to milliseconds.
        return sdf.format(new Date(second * 1000));
    }

    /**
     * 默认格式："yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDateByMilliSecond(long millisecond) {
        return formatDate(millisecond, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 默认格式："yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDateBySecond(long second) {
        return formatDate(second * 1000, "yyyy-MM-dd HH:mm:ss");
    }

}
