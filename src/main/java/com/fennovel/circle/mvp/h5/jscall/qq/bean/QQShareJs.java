/*
 * Holds what a page asks to share to QQ (type, title, text, link and image list), read only
 * through getters.
 */
package com.fennovel.circle.mvp.h5.jscall.qq.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;
import java.util.List;

/** Something to share to QQ. */
public class QQShareJs extends BaseBean {
    private String shareType;
    private String title;
    private String text;
    private String url;
    private List<String> images;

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
     * Returns the list object itself, so a caller's changes reach this bean, and it is null when
     * the call has no images.
     */
    public List<String> getImages() {
        return images;
    }
}
