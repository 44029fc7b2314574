package com.fennovel.circle.mvp.h5.jscall.image.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** How many images the user may pick. */
public class ChooseImageRecvJs extends BaseBean {
    private int count;

    public int getCount() {
        return count;
    }
}
