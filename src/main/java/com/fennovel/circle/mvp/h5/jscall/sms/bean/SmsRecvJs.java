/*
 * Holds the number and body of a text message a page wants sent, and neither is checked here.
 */
package com.fennovel.circle.mvp.h5.jscall.sms.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A text message to send. */
public class SmsRecvJs extends BaseBean {
    private String phoneNumber;
    private String content;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getContent() {
        return content;
    }
}
