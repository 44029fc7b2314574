/*
 * Declares eight file operations, each called with a request string and a callback name and
 * returning nothing, so any result can only go back through that callback name rather than a
 * return value.
 */
package com.fennovel.circle.jscall.imp;

public interface JSCallFileImp {

    //1.获取本地 json 文件内容
    void getJsonFileInfo(String data, String iocCallBackName);

    //2.获取小程序存储路径
    void getSmallAppPath(String data, String iocCallBackName);

    //3. 查询小程序存储路径是否存在
    void exist(String data, String iocCallBackName);

    //4.1 创建小程序内部目录
    void createFolder(String data, String iocCallBackName);

    //4.2 获取当前目录下的所有文件名
    void getFileList(String data, String iocCallBackName);

    //5.文件（文件夹）移动
    void move(String data, String iocCallBackName);

    //6.文件 （文件夹）复制
    void copy(String data, String iocCallBackName);

    //7.文件（文件夹）删除
    void delete(String data, String iocCallBackName);
}
