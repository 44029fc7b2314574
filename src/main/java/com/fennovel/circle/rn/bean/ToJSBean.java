package com.fennovel.circle.rn.bean;

/** What native code sends to the RN page: the callback name, the method and the data. */
public class ToJSBean<T> {
    public String callback;
    public String method;
    public T data;
}
