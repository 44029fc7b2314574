package com.fennovel.circle.mvp.h5.jscall.wifi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * wifi 模块 操作码
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WifiCode {

    /**
     * With SOURCE retention the annotation itself is dropped, but these int constants are
     * compile-time values inlined at each use. Openings are 0x3E8 = 1000, closings 1001–1005.
     */
    int WIFI_OPENING = 0x3E8;//wifi 正在开启
    int WIFI_CLOSING = 0x3EA;//wifi 正在关闭
    int WIFI_ALREADY_OPEN = 0x3E9;//已经打开
    /**
     * 0x3E9 + 0x2 = 0x3EB (1003), one above WIFI_CLOSING 0x3EA (1002), so the values in this group
     * stay distinct.
     */
    int WIFI_ALREADY_CLOSE = 0x3E9 + 0x2;//已经关闭
    int WIFI_NOT_SUPPORT = 0x3E9 + 0x3;//手机不支持wifi开启
    int WIFI_UNKNOWN_STATE = 0x3E9 + 0x4;//wifi状态未知

    /**
     * Scan codes start at 0x44C = 1100; the two permission or GPS refusals follow at 1102 and
     * 1103.
     */
    int WIFI_SCAN = 0x44C;//开始 wifi 扫描
    int WIFI_STOP_SCAN = 0x44D;//wifi 停止扫描
    int WIFI_LOCATION_PERMISSION_REFUSE = 0x44D+1;//没有定位权限
    int WIFI_GPS_NOT_OPEN = 0x44D+2;//GPS 未开启

    /**
     * Connection codes run from 0x4B0 = 1200 to 1204.
     */
    int WIFI_CONNECTING = 0x4B0;//wifi 正在连接中，请稍后再试...
    int WIFI_ALREADY_CONNECT = 0x4B0 + 0x1;//已连接
    int WIFI_NOT_CONNECT = 0x4B0 + 0x2;//未连接
    int WIFI_PASSWORD_WRONG = 0x4B0 + 0x3;//密码错误...
    int WIFI_DISCONNECTING = 0x4B0 + 0x4;//断开。。。

    int WIFI_CLEAR_CONFIG = 0x514;//清除 wifi 配置
}
