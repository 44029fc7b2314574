/*
 * Public-field data bean carrying chatType, euid, deviceType, imei and iccid values.
 */
package com.fennovel.circle.udesk;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class EntryChatBean extends BaseBean {

    public String chatType;
    public String euid;
    public String deviceType;
    public String imei;
    public String iccid;
}
