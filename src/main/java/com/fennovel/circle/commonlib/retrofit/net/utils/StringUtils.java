/*
 * True for null or zero-length strings; whitespace counts as content.
 */
package com.fennovel.circle.commonlib.retrofit.net.utils;

/**
 * String checks.
 */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
