/*
 * Measures and clears a directory tree. getCacheSize adds up file lengths recursively and turns
 * the byte total into text. deleteFolderFile walks the same tree depth first, so each directory is
 * already emptied before its own delete runs.
 */
package com.fennovel.circle.utils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理
 */
public class CacheManager {

    /**
     * Total size of the files under dir, as text such as "512B", "1.50KB" or "2.00MB".
     */
    public static String getCacheSize(File dir) {
        return formatSize(getFolderSize(dir));
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A directory that can't be listed gives a null array and so adds nothing, the
                // same as a missing file.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value drops below 1024 or reaches TB: 1572864 bytes gives
        // 1536.0 KB, then 1.5, printed as "1.50MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /**
     * Deletes everything under path; with deleteThisPath the directory (or file) itself goes too.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always removed with true, because a directory's delete succeeds
                // only once it is empty.
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
