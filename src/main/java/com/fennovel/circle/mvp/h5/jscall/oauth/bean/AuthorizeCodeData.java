package com.fennovel.circle.mvp.h5.jscall.oauth.bean;

/** OAuth authorisation code, handed to the small app as is. */
public class AuthorizeCodeData {
    private String code;
    private String state;

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
