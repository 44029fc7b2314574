package com.fennovel.circle.mvp.h5.jscall.cache.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A cache call: the key and, for a set, the data. */
public class CacheRecvJs extends BaseBean {
    private String key;
    private String data;

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }
}
