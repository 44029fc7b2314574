/*
 * Carries one uuid string; the home view receives it through showActivity.
 */
package com.fennovel.circle.mvp.home.home.bean;

public class ActivityStatusBean {
    public String uuid;
}
