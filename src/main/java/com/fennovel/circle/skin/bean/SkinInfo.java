/*
 * Holds one skin: server-supplied fields plus two client-side fields, the download state and the
 * DownloadManager id of its enqueued download. It travels between screens as a Serializable extra
 * under SKIN_INFO_KEY. It is also stored as JSON in shared preferences through Gson, which maps
 * fields by name, so renaming a field drops that value from records already saved.
 */
package com.fennovel.circle.skin.bean;

import java.io.Serializable;

public class SkinInfo implements Serializable {


    public static final String SKIN_INFO_KEY = "SKIN_INFO_KEY";
    /**
     * Download state codes. Each is non-zero, so a new or freshly parsed object whose state was
     * never set (0) matches none of them.
     */
    public static final int downOK=1;
    public static final int downing=2;
    public static final int downFail=3;

    /**
     * Kept only in memory and in the saved JSON. The screens set it from DownloadManager results,
     * not from the file system.
     */
    private int downState;
    /**
     * Boxed, so it is null until downloadAPK stores the id returned by enqueue.
     */
    private  Long downloadId;



    private String createTime;
    private String createUser;
    private String enabledFlag;
    /**
     * Serves as the zip file name, as the installed folder name and as the key for matching list
     * entries to download callbacks.
     */
    private String id;
    private String preview1Url;
    private String preview2Url;
    private String preview3Url;
    private String skinName;
    private String topicPreviewUrl;
    private String topicUrl;
    private String updateTime;
    private String updateUser;



    /**
     * The package URL handed to DownloadManager. When it is null or empty, SkinAdapter does not
     * start a download.
     */
    private String topicUrlAndroid;

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public Long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Long downloadId) {
        this.downloadId = downloadId;
    }

    public String getTopicUrlAndroid() {
        return topicUrlAndroid;
    }

    public void setTopicUrlAndroid(String topicUrlAndroid) {
        this.topicUrlAndroid = topicUrlAndroid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setEnabledFlag(String enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPreview1Url(String preview1Url) {
        this.preview1Url = preview1Url;
    }

    public void setPreview2Url(String preview2Url) {
        this.preview2Url = preview2Url;
    }

    public void setPreview3Url(String preview3Url) {
        this.preview3Url = preview3Url;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setTopicPreviewUrl(String topicPreviewUrl) {
        this.topicPreviewUrl = topicPreviewUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getEnabledFlag() {
        return enabledFlag;
    }

    public String getId() {
        return id;
    }

    public String getPreview1Url() {
        return preview1Url;
    }

    public String getPreview2Url() {
        return preview2Url;
    }

    public String getPreview3Url() {
        return preview3Url;
    }

    /**
     * Never returns null, so it can be used directly as row text and as the download notification
     * title.
     */
    public String getSkinName() {
        return skinName==null?"":skinName;
    }

    public String getTopicPreviewUrl() {
        return topicPreviewUrl;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }
}
