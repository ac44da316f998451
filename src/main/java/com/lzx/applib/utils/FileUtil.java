package com.lzx.applib.utils;

import java.io.File;

public class FileUtil {

    private FileUtil() {}

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * For example, 1536 gives "1.50KB" and 5242880 gives "5.00MB".
     */
    public static String getFileSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + units[0] : FormatUtil.format(size, 2) + units[unit];
    }
}
