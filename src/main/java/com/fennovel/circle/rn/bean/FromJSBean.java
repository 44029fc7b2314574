/*
 * Holds the parameters that a JavaScript call sends to native code. It adds per-call fields to the
 * callback names it inherits from BaseFromJSBean, and it is Serializable so it can be passed
 * around whole. Only accept and contentType have logic: each falls back to a default.
 */
package com.fennovel.circle.rn.bean;

import android.util.Log;

import java.io.Serializable;

public class FromJSBean extends BaseFromJSBean implements Serializable {
    public String userData; //用户自定义信息
    public String value;
    public String data;
    public String url;
    public String filePath;
    public String path; //录音文件保存路径
    public String dstFilePath;
    public String srcFilePath;
    public String audioPath; //音频文件路径
    public String mode; //开启模式
    public String phoneNumber; //电话号码
    public String orientation; //屏幕方向
    public boolean keepScreenOn; //屏幕是否常亮
    public String count; //获取图片的数量
    public String[] filePaths; //文件路径的数组
    public String language; //设置语言
    public String content;
    public String contentType;
    public String accept;
    public String method;


    /**
     * A null or empty accept falls back to application/json; either way, the chosen value is
     * logged.
     */
    public String getAccept() {
        if (accept == null || accept.length() == 0) {
            Log.d("debugtag", "默认getAccept: " + "application/json");
            return "application/json";
        }
        Log.d("debugtag", "getAccept" + accept);
        return accept;
    }

    /**
     * Same rule as getAccept: missing or empty means application/json, and the result is logged.
     */
    public String getContentType() {
        if (contentType == null || contentType.length() == 0) {
            Log.d("debugtag", "默认getContentType: " + "application/json");
            return "application/json";
        }
        Log.d("debugtag", "getContentType" + contentType);
        return contentType;
    }
}
