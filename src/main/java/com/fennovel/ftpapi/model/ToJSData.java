package com.fennovel.ftpapi.model;

import java.util.List;

/**
 * Plain public fields with no accessors; status holds one of the codes listed beside it, and path
 * and filePath are kept apart for folder and single file.
 */
public class ToJSData {
    public int    status ;// 1代表 开始下载状态 2代表下载文件中  3代表全部下载完成 4代表下载某一个文件完成 5代表下载全部文件失败 6代表当前文件下载失败 10002代表文件夹目录正在被下载中 10003创建文件失败给的提示
    public String path ;// 文件的路径
    public String filePath ;// 某个文件的路径
    public String userData ;
    public List   files ;// 当前下载文件的信息
    public boolean isSpeaker ;// 是否是喇叭
}
