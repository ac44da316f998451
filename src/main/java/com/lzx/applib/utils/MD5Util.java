/*
 * Computes MD5 digests as 32-character uppercase hex strings, either of a file's contents streamed
 * through one shared digest or of a string's bytes through a fresh digest. Both paths end in
 * getHexString, which turns each byte into two hex digits.
 */
package com.lzx.applib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * Created once when the class loads and shared by every getMD5 call.
     */
    static MessageDigest MD5 = null;

    static {
        try {
            MD5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ne) {
            ne.printStackTrace();
        }
    }

    /**
     * 获取文件的MD5值
     */
    public static synchronized String getMD5(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                // The shared digest holds state between calls, so one call at a time uses it.
                // digest() below resets it for the next call, and reset() after a failure.
                MD5.update(buffer, 0, length);
            }
            return getHexString(MD5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            MD5.reset();
            return null;
        } finally {
            StreamUtil.closeSafely(fis);
        }
    }

    /**
     * Uses its own digest instance, so it needs no locking; the text is encoded with the platform
     * default charset.
     */
    public static String getMd5(String text) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(text.getBytes());
        return getHexString(messageDigest.digest());
    }

    static String getHexString(byte[] data) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops sign extension: byte 0xAB (-85) gives high 0xa and low
            // 0xb, appended as "ab" and uppercased at the end to "AB".
            String highHex = Integer.toHexString((data[i] >> 4) & 0xf);
            String lowHex = Integer.toHexString(data[i] & 0xf);
            result.append(highHex).append(lowHex);
        }

        return result.toString().toUpperCase();
    }
}
