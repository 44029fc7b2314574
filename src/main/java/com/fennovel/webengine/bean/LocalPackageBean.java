/*
 * Describes a package stored on the device: the device id, release and test versions, the
 * locations of the zip, its parent folder and its unzipped copy, and its ConfigBean.
 */
package com.fennovel.webengine.bean;

public class LocalPackageBean {

    public String deviceId;
    public String versionNo;
    public String versionTest;
    public String localZipPath;
    public String localParentPath;
    public String localUnZipPath;
    public ConfigBean configBean;

    /**
     * Prints configBean using its own toString; a null configBean prints as null.
     */
    @Override
    public String toString() {
        return "LocalPackageBean{" +
                "deviceId='" + deviceId + '\'' +
                ", versionNo='" + versionNo + '\'' +
                ", versionTest='" + versionTest + '\'' +
                ", localZipPath='" + localZipPath + '\'' +
                ", localParentPath='" + localParentPath + '\'' +
                ", localUnZipPath='" + localUnZipPath + '\'' +
                ", configBean=" + configBean +
                '}';
    }

}
