package com.fennovel.circle.mvp.mine.mine.bean;

/** A value-added service that can be bought; serviceUrl is its web page. */
public class ValueAddServiceBean {
    private String serviceName;
    private String serviceIcon;
    private String serviceUrl;

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}
