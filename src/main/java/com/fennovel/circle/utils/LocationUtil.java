package com.fennovel.circle.utils;

/**
 * 地区列表
 */
public class LocationUtil {

    /** Regions with one level only: each is its own province and city. */
    private static final String[] SINGLE_LEVEL = {"北京", "天津", "上海", "重庆", "香港", "澳门", "台湾"};

    /**
     * Whether the region (e.g. "北京市") has no cities below it to pick from.
     */
    public static boolean isSignalLocation(String name) {
        if (name == null) {
            return false;
        }
        for (String single : SINGLE_LEVEL) {
            if (name.startsWith(single)) {
                return true;
            }
        }
        return false;
    }
}
