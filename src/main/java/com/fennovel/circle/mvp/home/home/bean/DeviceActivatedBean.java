/*
 * Pairs a boolean flag with a URL string; it has no logic.
 */
package com.fennovel.circle.mvp.home.home.bean;

public class DeviceActivatedBean {

    public boolean flag;
    public String url;
}
