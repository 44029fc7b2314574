/*
 * Callback contract for Bluetooth scan, connection, command-timeout, data and adapter on/off
 * events. T is the type of the device data passed to getData. Implementers must provide all eleven
 * methods. The meaning of the boolean arguments of connectionFailed and disconnect is not defined
 * here.
 */
package com.belverio.bl.ble.listener;

import com.belverio.bl.ble.bean.BlDevice;

public interface OnBleManagerListener<T> {
    /** 5.发数据包超时 */
    void cmdTimeTimeOut(int timeout);

    /** 6.连接设备成功 */
    void connectionSuccess();

    /** 7.连接设备失败 */
    void connectionFailed(boolean changeState);

    /** 1.扫描超时 */
    void scanTimeOut();

    /** 2.搜索到的符合条件（设置 过滤条件）的蓝牙设备 */
    void searchBleDevice(BlDevice device);

    /** 3.正在扫描中 */
    void startScanDevice();

    /** 4.扫描结束 */
    void endScanDevice();

    /** 8.处理设备返回数据 */
    void getData(T data);

    /** 9.蓝牙已关闭 */
    void bluetoothOff();

    /** 10.蓝牙已开启 */
    void bluetoothOn();

    /** 11.连接断开 */
    void disconnect(boolean stopScan);
}
