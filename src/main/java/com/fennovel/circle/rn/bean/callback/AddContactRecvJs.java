/*
 * Holds a contact name together with a list of contact strings.
 */
package com.fennovel.circle.rn.bean.callback;

import com.fennovel.circle.mvp.h5.base.BaseBean;

import java.util.List;

public class AddContactRecvJs extends BaseBean {
    public String name;
    public List<String> contactList;
}
