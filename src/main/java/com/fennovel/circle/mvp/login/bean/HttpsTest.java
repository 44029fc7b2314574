package com.fennovel.circle.mvp.login.bean;

/** Reply of the server root test call. */
public class HttpsTest {
    private String version;

    public String getVersion() {
        return version;
    }
}
