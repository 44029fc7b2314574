/*
 * Wraps a list of ad entries; result starts as an empty list, not null.
 */
package com.fennovel.circle.mvp.home.home.bean;

import java.util.ArrayList;

public class ADBean {
    public ArrayList<ADDetailBean> result = new ArrayList<>();
}
