package com.fennovel.circle.rn.bean;

/***
 * js 传给原声的数据
 */
public class BaseFromJSBean {
    /**
     * Each callback holds a JS function name, not a function.
     */
    public String onSuccess; //成功的回调函数名
    public String onFail; //失败的回调函数名
    public String onComplete; //结束的回调函数名
    public String methodName;//方法名
    /**
     * Defaults to true, so data counts as valid unless cleared.
     */
    public boolean isValid = true;//判断为有效数据 true为有效数据
}
