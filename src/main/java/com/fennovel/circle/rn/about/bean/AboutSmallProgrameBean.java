/*
 * Plain data holder for six string fields that describe a small program: icon URL, description,
 * industry type, release version, update time and developer name. The fields are filled through
 * the all-arguments constructor or through setters, and read through the matching getters.
 * AboutSmallProgramePresenter receives it as the data type of the API response and passes it to
 * the view.
 */
package com.fennovel.circle.rn.about.bean;

public class AboutSmallProgrameBean {
    private String iconUrl;
    private String describe;
    private String industryType;
    private String releaseVersion;
    private String updateTime;
    private String developerName;

    /**
     * The arguments are stored in this order; updateTime comes before developerName, so callers
     * must keep that position.
     */
    public AboutSmallProgrameBean(String iconUrl, String describe, String industryType, String releaseVersion ,String updateTime,String developerName){
        this.iconUrl=iconUrl;
        this.describe=describe;
        this.industryType=industryType;
        this.releaseVersion=releaseVersion;
        this.updateTime=updateTime;
        this.developerName=developerName;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public AboutSmallProgrameBean() {

    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
