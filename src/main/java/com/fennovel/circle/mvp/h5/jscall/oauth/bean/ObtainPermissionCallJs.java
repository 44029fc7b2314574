/*
 * Holds a single string result for a permission query. The constructor with no arguments leaves
 * that result null, while the one-argument constructor sets it directly.
 */
package com.fennovel.circle.mvp.h5.jscall.oauth.bean;

public class ObtainPermissionCallJs {
    public ObtainPermissionCallJs() {
    }

    public ObtainPermissionCallJs(String isPermission) {
        this.isPermission = isPermission;
    }

    /**
     * Stored as text, not a boolean, so it is passed on exactly as given.
     */
    private String isPermission;


    public String getIsPermission() {
        return isPermission;
    }

    public void setIsPermission(String isPermission) {
        this.isPermission = isPermission;
    }
}
