package com.fennovel.circle.mvp.h5.jscall.wifi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * wifi 相关
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WifiTag {
    //javascript 回调 通用方法名
    String CALL_BACK = "jmDeviceWifiCallback";

    //wifi 状态
    String GET_WIFI_STATE = "getWiFiState";
    //开启 wifi
    String OPEN_WIFI = "openWifi";
    //关闭 wifi
    String CLOSE_WIFI = "closeWifi";
    //清除 wifi
    String CLEAR_WIFI = "clearWifi";
    //扫描 wifI
    String SCAN = "scan";
    //停止扫描 wifi
    String STOP_SCAN = "stopScan";
    //连接 wifi
    String CONNECT = "connect";
    //获取 wifi 信息
    String GET_WIFI_INFO = "getWiFiInfo";
    //断开连接
    String DISCONNECT = "disconnect";
}
