/*
 * Holds a WeChat share request from the page: target state, share type, title, text, link and
 * images.
 */
package com.fennovel.circle.mvp.h5.jscall.wechatshare.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Something to share to WeChat; state names the target. */
public class WechatShareRecvJs extends BaseBean {
    private String state;
    private String shareType;
    private String title;
    private String text;
    private String url;
    private String[] images;

    public String getState() {
        return state;
    }

    public String getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the array itself, so a caller that changes its elements also changes this bean's
     * data.
     */
    public String[] getImages() {
        return images;
    }
}
