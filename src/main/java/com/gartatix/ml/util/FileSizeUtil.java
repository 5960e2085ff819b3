/*
 * Measures a file or a whole folder tree in bytes. The total can be converted to a chosen unit, or
 * to text with a unit attached. getSize walks folders recursively, and both format methods divide
 * by powers of 1024.
 */
package com.gartatix.ml.util;

import java.io.File;

/**
 * 文件或文件夹大小；sizeType 1=B 2=KB 3=MB 4=GB
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // A null path gives 0. A path that does not exist also gives 0, through getSize.
        if (filePath == null) return 0;
        return formatFileSize(getSize(new File(filePath)), sizeType);
    }

    public static long getSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null for a folder it cannot read, so such a folder counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) size += getSize(f);
        }
        return size;
    }

    public static double formatFileSize(long size, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024d;
            case SIZETYPE_MB:
                return size / 1048576d;
            case SIZETYPE_GB:
                return size / 1073741824d;
            default:
                // SIZETYPE_B and any unknown type both return the raw byte count unchanged.
                return size;
        }
    }

    /**
     * 带单位的大小，如 1.25MB
     */
    public static String formatSize(long size) {
        // Example: 1310720 bytes is not below 1048576 but is below 1073741824. It therefore prints
        // 1310720 / 1048576, which is 1.25MB.
        if (size < 1024) return size + "B";
        if (size < 1048576) return String.format(java.util.Locale.CHINA, "%.2fKB", size / 1024d);
        if (size < 1073741824) return String.format(java.util.Locale.CHINA, "%.2fMB", size / 1048576d);
        return String.format(java.util.Locale.CHINA, "%.2fGB", size / 1073741824d);
    }
}
