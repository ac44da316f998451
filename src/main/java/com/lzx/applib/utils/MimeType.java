/*
 * Holds MIME type constants; APK is the Android package archive type.
 */
package com.lzx.applib.utils;

public class MimeType {
    public static final String TAG = "MimeType";

    public static final String APK = "application/vnd.android.package-archive";

}
