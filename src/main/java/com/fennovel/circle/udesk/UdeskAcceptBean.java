/*
 * Public-field data bean holding a single uuid string value.
 */
package com.fennovel.circle.udesk;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class UdeskAcceptBean extends BaseBean {

    public String uuid;
}
