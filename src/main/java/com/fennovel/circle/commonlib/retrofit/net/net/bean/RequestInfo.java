package com.fennovel.circle.commonlib.retrofit.net.net.bean;

/**
 * Only the code of a server answer, read before the body is converted (TokenInterceptor).
 */
public class RequestInfo {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
