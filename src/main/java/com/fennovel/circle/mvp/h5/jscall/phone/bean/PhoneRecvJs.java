/*
 * Holds the one phone number a page asks to dial, and nothing here checks its format.
 */
package com.fennovel.circle.mvp.h5.jscall.phone.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A number to call. */
public class PhoneRecvJs extends BaseBean {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
