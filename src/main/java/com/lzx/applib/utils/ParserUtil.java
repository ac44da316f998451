/*
 * Parses trimmed strings into int, long or boolean, returning the given default when the text is
 * null or, for numbers, not parseable.
 */
package com.lzx.applib.utils;

/**
 * 数据转换工具类
 *
 */
public class ParserUtil {

    private ParserUtil() {

    }

    public static int parse(String data, int def) {
        try {
            def = Integer.parseInt(data.trim());
        } catch (Exception e) {

        }

        return def;
    }

    public static long parse(String data, long def) {

        try {
            def = Long.parseLong(data.trim());
        } catch (Exception e) {

        }

        return def;
    }

    public static boolean parse(String data, boolean def) {
        try {
            // Boolean.parseBoolean does not throw, so any non-null text other than "true" yields
            // false; the default only survives null input.
            def = Boolean.parseBoolean(data.trim().toLowerCase());
        } catch (Exception e) {

        }

        return def;
    }

}
