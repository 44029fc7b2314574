/*
 * Holds only string constants for Bluetooth: one key name, one callback name, and the names of
 * operations such as init, connect, discovery, reading and writing characteristics, notifications
 * and an OTA update. The values are camelCase identifiers, so any code that compares against them
 * matches exact, case-sensitive text, and changing a value changes what callers must send.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch;

/**
 * 命令参数类型
 */
public class BleFunction {
    /**
     * The only constant declared before the block of device instructions; its value names a key,
     * while the other constants name operations or a callback.
     */
    public static final String BLUETOOTH_TYPE="bleType";

    /*********************** 以下是JM设备的指令 *********************/
    /**
     * 初始化蓝牙
     */
    public static final String BLUETOOTH_INIT = "initBle";

    /**
     * 关闭蓝牙
     */
    public static final String BLUETOOTH_CLEAR = "clearAdapter";

    /**
     * 获取蓝牙状态
     */
    public static final String BLUETOOTH_GET_ADAPTER_STATE = "getAdapterState";

    /**
     * 获取已连接的蓝牙设备
     */
    public static final String BLUETOOTH_GET_CONNECT_DEVICES = "getConnectedDevices";

    /**
     * 连接蓝牙设备
     */
    public static final String BLUETOOTH_CONNECT_DEVICES = "createBLEConnection";

    /**
     * 断开蓝牙设备
     */
    public static final String BLUETOOTH_DISCONNECT_DEVICES = "closeBLEConnection";

    /**
     * 获取蓝牙服务
     */
    public static final String BLUETOOTH_GET_DEVICE_SERVICES = "getBLEDeviceServices";

    /**
     * 获取蓝牙特征值
     */
    public static final String BLUETOOTH_GET_DEVICE_CHARACTERISTICS = "getBLEDeviceCharacteristics";

    /**
     * 回调
     */
    public static final String BLUETOOTH_CALLBACK_JM = "jmDeviceBlueCallback";

    /**
     * 开始搜索设备
     */
    public static final String BLUETOOTH_START_DISCOVERY = "startDevicesDiscovery";
    /**
     * 停止搜索设备
     */
    public static final String BLUETOOTH_STOP_DISCOVERY = "stopDevicesDiscovery";
    /**
     * 读取蓝牙特征值
     */
    public static final String BLUETOOTH_READ_DEVICE_CHARACTERISTICS = "readBLECharacteristicValue";
    /**
     * 写入蓝牙特征值
     */
    public static final String BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS = "writeBLECharacteristicValue";
    /**
     * 开启监听蓝牙特征值事件
     */
    public static final String BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS = "notifyBLECharacteristicValueChange";

    /**
     * OTA升级
     */
    public static final String BLUETOOTH_DFU_UPDATA = "dfuUpdate";


}
