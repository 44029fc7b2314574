/*
 * Holds the onWillClosePage string and the isOpenListen flag, each with a getter and a setter.
 */
package com.fennovel.circle.rn.bean.callback;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class ExitRecvJs extends BaseBean {
    private String onWillClosePage;
    private boolean isOpenListen;

    public void setOnWillClosePage(String onWillClosePage) {
        this.onWillClosePage = onWillClosePage;
    }

    public String getOnWillClosePage() {
        return onWillClosePage;
    }

    /**
     * The accessors are named isOpenListen and setOpenListen, so a bean-style mapper sees the
     * property openListen, while the field itself is named isOpenListen.
     */
    public boolean isOpenListen() {
        return isOpenListen;
    }

    public void setOpenListen(boolean openListen) {
        isOpenListen = openListen;
    }
}
