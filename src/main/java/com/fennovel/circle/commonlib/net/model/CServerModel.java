/*
 * Serializable server message with a status code, message text and a nested data field of the same
 * type, so messages can form a chain.
 */
package com.fennovel.circle.commonlib.net.model;

import java.io.Serializable;

/**
 * 服务器所发送的数据结构的规范
 */
public class CServerModel implements Serializable {

    /**
     * 服务器的状态码
     */
    public int code;
    /**
     * 服务器返回的信息
     */
    public String msg;
    /**
     * 服务器返回的实体
     */
    public CServerModel data;

    public CServerModel(int code, String msg, CServerModel data ) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
