package com.fennovel.circle.commonlib.net.model;

/**
 * A minimal code and message answer.
 */
public class CResponse {
    public int code;
    public String msg;
}
