package com.fennovel.circle.commonlib.retrofit.net.utils;

import java.io.File;

/**
 * File look-ups.
 */
public class FileUtils {
    /**
     * Searches dir and its subfolders (depth first) for a file called name and returns the path of
     * the folder that holds it, or null when there is none.
     */
    public static String searchFile(String dir, String name) {
        if (dir == null || name == null) {
            return null;
        }
        File folder = new File(dir);
        File[] children = folder.listFiles();
        if (children == null) {
            return null;
        }
        for (File child : children) {
            if (child.isFile() && child.getName().equals(name)) {
                return folder.getAbsolutePath();
            }
        }
        for (File child : children) {
            if (child.isDirectory()) {
                String found = searchFile(child.getAbsolutePath(), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
