/*
 * Connection states of a Bluetooth link, each tied to a fixed integer code from -1 (initial) to 4
 * (disconnected), returned by getCode.
 */
package com.belverio.bl.ble.common.utils;

public enum ConnectState {

    CONNECT_INIT(-1),   //初始状态

    CONNECT_ING(0),    //正在连接

    CONNECT_SUCCESS(1),    //连接成功

    CONNECT_FAILURE(2),   //连接失败

    CONNECT_TIMEOUT(3),  //连接超时

    CONNECT_DISCONNECT(4),  //断开连接

    ;
    private int code;

    ConnectState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
