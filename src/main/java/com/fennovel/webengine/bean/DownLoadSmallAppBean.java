/*
 * Plain holder for a small-app download: its URL, app id, key, and release and test version
 * strings.
 */
package com.fennovel.webengine.bean;

public class DownLoadSmallAppBean {
    /**
     * Defaults to false and, unlike the other fields, is not printed by toString.
     */
    public boolean isSuperSmall;

    public String mDownUrl;
    public String mAppId;
    public String mAesKey;
    public String mReleaseVersion;//发布版本号
    public String mTestVersion;//测试版本号

    @Override
    public String toString() {
        return "DownLoadSmallAppBean{" +
                "mDownUrl='" + mDownUrl + '\'' +
                ", mAppId='" + mAppId + '\'' +
                ", mAesKey='" + mAesKey + '\'' +
                ", mReleaseVersion='" + mReleaseVersion + '\'' +
                ", mTestVersion='" + mTestVersion + '\'' +
                '}';
    }
}
