/*
 * Collects result fields: code, paths, speaker flag, file list and audio status.
 */
package com.fennovel.circle.rn.bean.callback;

import java.util.List;

public class ToJSData {
    public String userData;
    public String path;
    public int code;
    public boolean isSpeaker;

    public List files;

    public String filePath;

    public int status;//接收音频状态
}
