package com.fennovel.circle.mvp.h5.jscall.oauth.bean;

/** The signed-in user's public data, handed to the small app as is. */
public class OauthUserData {
    private String openId;
    private String nickName;
    private String iconUrl;

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
