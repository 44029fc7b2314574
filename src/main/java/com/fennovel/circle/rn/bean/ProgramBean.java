/*
 * Describes a mini-program update: app ID, device number, version, package size, download URL and
 * force-update flag. All of them are stored as strings with plain getters and setters.
 */
package com.fennovel.circle.rn.bean;

public class ProgramBean {
    private String appID;//-- 更新小程序appID（设备重发）
    private String imei;//-- 设备号
    /**
     * Kept as text, so comparing versions as strings puts "10" before "9"; parse them first for
     * numeric order.
     */
    private String versionCode;//-- 更新小程序版本
    private String packageSize;//-- 更新小程序包大小，单位是M
    private String url;//-- 更新小程序下载路径
    private String coerceUpdate;//-- 是否强制更新 0 强制 1非强制更新

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public void setCoerceUpdate(String coerceUpdate) {
        this.coerceUpdate = coerceUpdate;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public String getCoerceUpdate() {
        return coerceUpdate;
    }
}
