/*
 * Holds one boolean flag, isOpenSlidingScreen. Its accessors, isOpenSlidingScreen and
 * setOpenSlidingScreen, give the bean property name openSlidingScreen.
 */
package com.fennovel.circle.rn.bean.callback;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class SlidingScreenRecvJs extends BaseBean {
    private boolean isOpenSlidingScreen;

    public boolean isOpenSlidingScreen() {
        return isOpenSlidingScreen;
    }

    public void setOpenSlidingScreen(boolean openSlidingScreen) {
        isOpenSlidingScreen = openSlidingScreen;
    }
}
