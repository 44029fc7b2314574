/*
 * Bean extending BaseBean that carries one string of video paths, reachable both as a public field
 * and through its getter and setter.
 */
package com.fennovel.circle.mvp.h5.jscall.video;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class VideoInfoBean extends BaseBean {
    public String videoPaths;

    public String getVideoPaths() {
        return videoPaths;
    }

    public void setVideoPaths(String videoPaths) {
        this.videoPaths = videoPaths;
    }
}
