/*
 * Returns a fresh random version 4 UUID in its standard 36-character hyphenated text form.
 */
package com.fennovel.circle.commonlib.utils;

import java.util.UUID;

/**
 * 使用UUID生成唯一标识
 */
public class RandomId {
    /**
     * 获取唯一标识
     * @return 唯一标识
     */
    public static String getUniqueId() {
        UUID id = UUID.randomUUID();
        return id.toString();
    }
}
