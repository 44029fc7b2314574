package com.fennovel.circle.commonlib.retrofit.net.net.common;

/**
 * Token错误码
 */
public class ErrorCode {
    /**
     * 不存在这个Token
     */
    public static final int TOKEN_NOT_EXIST = 1000;

    /**
     * token过期
     */
    public static final int TOKEN_INVALID = 1001;
}
