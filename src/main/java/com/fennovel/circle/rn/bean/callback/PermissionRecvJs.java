/*
 * Holds one integer ask value, with a getter and a setter.
 */
package com.fennovel.circle.rn.bean.callback;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class PermissionRecvJs extends BaseBean {
    private int ask;

    public int getAsk() {
        return ask;
    }

    public void setAsk(int ask) {
        this.ask = ask;
    }
}
