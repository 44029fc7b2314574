/*
 * Generic response wrapper with a status code defaulting to -101, a message, and a payload in data
 * or result.
 */
package com.fennovel.circle.commonlib.net.bean;

//规定好的结构
public class PackageModel<T> {
    public int code= -101;
    public String message;
    public T data;
    public T result;

    public boolean isNullRecord=true;

    public T getData() {
        return data;
    }

    public T getResult() {
        return result;
    }

}
