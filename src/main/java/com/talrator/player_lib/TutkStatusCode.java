/*
 * Declares the status codes the TUTK player side reports. Connection states use 9000 to 9002 for
 * events and -9000 to -9003 for failures, but every other code is positive, including errors such
 * as 1402, 1403, 1501 and 2002, so the sign does not mark failure here as it does in
 * RtmpStatusCode. The hundreds digit groups the feature: 11xx play, 12xx talk, 13xx listen, 14xx
 * record, 15xx snapshot, 18xx quality, 20xx commands.
 */
package com.talrator.player_lib;

/**
 * 播放器状态码
 * 播放相关数字为1开头
 * 对讲相关数字为1开头
 * 麦克风和喇叭相关状态码为1开头
 * 录像，截图相关状态码为1开头
 */
public class TutkStatusCode {

    //连接状态码
    public static final int TUTK_PLAYER_CONNECTION_STATE_CONNECTED = 9000;
    public static final int TUTK_PLAYER_CONNECTION_STATE_DISCONNECTED = 9001;
    public static final int TUTK_PLAYER_CONNECTION_STATE_CONNECTING = 9002;

    public static final int TUTK_PLAYER_CONNECTION_STATE_UNKNOWN_DEVICE = -9000;
    public static final int TUTK_PLAYER_CONNECTION_STATE_TIMEOUT = -9001;
    public static final int TUTK_PLAYER_CONNECTION_STATE_CONNECT_FAILED = -9002;
    public static final int TUTK_PLAYER_CONNECTION_STATE_WRONG_PASSWORD = -9003;


    /**
     * Only the connection codes above have text in StatusCodeMap; for these and all later codes
     * getMessageByCode returns null.
     */
    public static final int TUTK_PLAYER_STATUS_START_PLAY = 1101;//开始播放
    public static final int TUTK_PLAYER_STATUS_STOP_PLAY = 1102;//停止播放

    public static final int TUTK_PLAYER_STATUS_START_SPEAK = 1200;//开始对讲
    public static final int TUTK_PLAYER_STATUS_STOP_SPEAK = 1201;//停止对讲

    public static final int TUTK_PLAYER_STATUS_START_LISTEN = 1300;//开始听音
    public static final int TUTK_PLAYER_STATUS_STOP_LISTEN = 1301;//停止听音

    public static final int TUTK_PLAYER_STATUS_START_RECORD = 1400;//开始录像
    public static final int TUTK_PLAYER_STATUS_STOP_RECORD = 1401;//停止录像
    public static final int TUTK_PLAYER_STATUS_RECORD_PARAMETER_ERROR = 1402;//录像参数异常
    public static final int TUTK_PLAYER_STATUS_RECORD_FAIL = 1403;//录像失败
    public static final int TUTK_PLAYER_STATUS_RECORDING = 1404;//正在录象

    public static final int TUTK_PLAYER_STATUS_SNAPSHOT = 1500;//截图成功
    public static final int TUTK_PLAYER_STATUS_SNAPSHOT_ERROR = 1501;//截图异常

    /**
     * Quality codes name a level, not an outcome.
     */
    public static final int TUTK_PLAYER_STATUS_QUALITY_HD = 1801;//高清
    public static final int TUTK_PLAYER_STATUS_QUALITY_SD = 1802;//标清

    //获取设备--发送命令 监听状态码
    public static final int TUTK_PLAYER_STATUS_SEND_COMMAND_PARAMETER_ERROR = 2002; //参数异常

}
