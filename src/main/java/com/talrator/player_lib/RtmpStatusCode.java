/*
 * Declares the integer status codes the RTMP player side reports, grouped by feature in blocks of
 * one hundred: 100xx live play, 101xx talk, 102xx listening, 103xx recording, 104xx snapshots,
 * 105xx playback, 106xx permissions, 107xx commands and 108xx the device data listener. Within a
 * block a positive value marks an event or success and a negative value a failure. StatusCodeMap
 * holds display text keyed by these same numbers for most of them.
 */
package com.talrator.player_lib;

/**
 * 播放器－状态码
 */
public class RtmpStatusCode {
    //播放相关状态码
    public static final int RTMP_PLAYER_STATUS_PREPARE_PLAY = 10000;//准备播放
    public static final int RTMP_PLAYER_STATUS_START_PLAY = 10001;//开始播放
    public static final int RTMP_PLAYER_STATUS_STOP_PLAY = 10002;//停止播放

    /**
     * Play failures start at -10000, the negation of PREPARE_PLAY, and count down to -10009.
     */
    public static final int RTMP_PLAYER_STATUS_PLAY_GET_URL_ERROR = -10000;//url获取失败
    public static final int RTMP_PLAYER_STATUS_PLAY_URL_INVALID = -10001;//url无效
    public static final int RTMP_PLAYER_STATUS_PLAY_OPEN_ERROR = -10002;//视频打开失败
    public static final int RTMP_PLAYER_STATUS_PLAY_OPEN_TIMEOUT = -10003;//视频打开超时
    public static final int RTMP_PLAYER_STATUS_PLAY_ABNORMAL = -10004;//播放异常或设备停止推流(会自动停止播放器)
    public static final int RTMP_PLAYER_STATUS_PLAY_HTTP_TIMEOUT = -10005;//http请求超时
    public static final int RTMP_PLAYER_STATUS_PLAY_HTTP_HOST_ERROR = -10006;//域名或IP错误
    public static final int RTMP_PLAYER_STATUS_PLAY_HTTP_PARAMETER_ERROR = -10007;//http参数异常
    public static final int RTMP_PLAYER_STATUS_PLAY_SERVER_DATA_ERROR = -10008; //服务器数据解析异常
    public static final int RTMP_PLAYER_STATUS_PLAY_NETWORK_ANOMALY = -10009; //网络异常


    //对讲相关状态码
    public static final int RTMP_PLAYER_STATUS_START_SPEAK = 10100;//开始对讲
    public static final int RTMP_PLAYER_STATUS_STOP_SPEAK = 10101;//停止对讲

    /**
     * Talk failures mirror the play failures in the -101xx range, and StatusCodeMap gives -10104
     * to -10108 the same text as -10005 to -10009, so only the number tells which feature failed.
     */
    public static final int RTMP_PLAYER_STATUS_SPEAK_GET_URL_ERROR = -10100;//获取URL失败
    public static final int RTMP_PLAYER_STATUS_SPEAK_INIT_URL_ERROR = -10101;//初始化对讲URL失败
    public static final int RTMP_PLAYER_STATUS_SPEAKING = -10102;//正在对讲不能再次开始
    public static final int RTMP_PLAYER_STATUS_SPEAK_SEND_DATA_ERROR = -10103;//发送音频数据失败
    public static final int RTMP_PLAYER_STATUS_SPEAK_HTTP_TIMEOUT = -10104;//http请求超时
    public static final int RTMP_PLAYER_STATUS_SPEAK_HTTP_HOST_ERROR = -10105; //域名或IP错误
    public static final int RTMP_PLAYER_STATUS_SPEAK_HTTP_PARAMETER_ERROR = -10106; //http参数错误
    public static final int RTMP_PLAYER_STATUS_SPEAK_SERVER_DATA_ERROR = -10107; //服务器数据解析异常
    public static final int RTMP_PLAYER_STATUS_SPEAK_NETWORK_ANOMALY = -10108; //网络异常
    /**
     * The microphone check is reported as a talk failure, separately from the permission result
     * codes in the 106xx block.
     */
    public static final int RTMP_PLAYER_STATUS_SPEAK_MIC_AUTHORITY_ERROR = -10109; //无麦克风权限

    //开始听音状态码
    public static final int RTMP_PLAYER_STATUS_START_LISTEN = 10200;
    public static final int RTMP_PLAYER_STATUS_STOP_LISTEN = 10201;
    public static final int RTMP_PLAYER_STATUS_ERROR = -10200;//监听异常

    //录像相关状态码
    public static final int RTMP_PLAYER_STATUS_START_RECORD = 10300;//开始录像
    public static final int RTMP_PLAYER_STATUS_STOP_RECORD = 10301;//停止录像

    /**
     * Record failures continue further down at -10302 to -10304, after the permission codes.
     */
    public static final int RTMP_PLAYER_STATUS_RECORD_PARAMETER_ERROR = -10300;//录像参数异常
    public static final int RTMP_PLAYER_STATUS_RECORD_FAIL = -10301;//录像失败
    /**
     * The 106xx codes sit inside the recording section but form their own block: 10600 and -10600
     * for audio recording permission, 10601 and -10601 for storage permission.
     */
    public static final int RTMP_PALYAER_STATUS_RECODES_PERMISSION_SUCCES = 10600;//获取录音权限成功
    public static final int RTMP_PALYAER_STATUS_RECODES_PERMISSION_FAIL = -10600;//获取录音权限失败

    public static final int RTMP_PALYAER_STATUS_STORAGE_PERMISSION_SUCCES = 10601;//获取存储权限成功
    public static final int RTMP_PALYAER_STATUS_STORAGE_PERMISSION_FAIL = -10601;//获取存储权限失败


    /**
     * In-progress state; its negation -10302 is the unrelated save failure on the next line, not
     * the failure of this state.
     */
    public static final int RTMP_PLAYER_STATUS_RECORDING = 10302;//  录像中
    public static final int RTMP_PLAYER_STATUS_RECORD_SAVE_FAIL = -10302;  //保存失败
    public static final int RTMP_PLAYER_STATUS_RECORD_URL_INVALID = -10303;  //无效路径
    public static final int RTMP_PLAYER_STATUS_RECORD_STORAGE_AUTHORITY_ERROR = -10304;  //无存储权限


    //截图相关状态码
    public static final int RTMP_PLAYER_STATUS_SNAPSHOT = 10400;//截图相关
    public static final int RTMP_PLAYER_STATUS_SNAPSHOT_ERROR = -10400;//截图相关

    //回放相关状态码
    public static final int RTMP_PLAYER_STATUS_PREPARE_PLAYBACK = 10500;//准备回放
    public static final int RTMP_PLAYER_STATUS_START_PLAYBACK = 10501;//开始回放
    public static final int RTMP_PLAYER_STATUS_STOP_PLAYBACK = 10502;//停止回放

    public static final int RTMP_PLAYER_STATUS_PLAYBACK_GET_URL_ERROR = -10500;//url获取失败
    public static final int RTMP_PLAYER_STATUS_PLAYBACK_URL_INVALID = -10501;//url无效
    public static final int RTMP_PLAYER_STATUS_PLAYBACK_OPEN_ERROR = -10502;//视频打开失败
    public static final int RTMP_PLAYER_STATUS_PLAYBACK_OPEN_TIMEOUT = -10503;//视频打开超时
    /**
     * Completion codes 10503 and 10504 share magnitudes with OPEN_TIMEOUT -10503 and ABNORMAL
     * -10504, so callers must compare the signed value, never its absolute value.
     */
    public static final int RTMP_PLAYER_STATUS_PLAYBACK_ONE_FILE_COMPLETE = 10503;//单个文件完成
    public static final int RTMP_PLAYER_STATUS_PLAYBACK_ALL_FILE_COMPLETE = 10504; //所有文件播放完成

    public static final int RTMP_PLAYER_STATUS_PLAYBACK_ABNORMAL = -10504;//播放异常或设备停止推流(会自动停止播放器)
    public static final int RTMP_PLAYER_STATUS_PLAYBACK_HTTP_TIMEOUT = -10505;//http请求超时
    public static final int RTMP_PLAYER_STATUS_PLAYBACK_HTTP_HOST_ERROR = -10506;//域名或IP错误
    public static final int RTMP_PLAYER_STATUS_PLAYBACK_HTTP_PARAMETER_ERROR = -10507;//http参数异常
    public static final int RTMP_PLAYER_STATUS_PLAYBACK_SERVER_DATA_ERROR = -10508; //服务器数据解析异常
    public static final int RTMP_PLAYER_STATUS_PLAYBACK_NETWORK_ANOMALY = -10509; //网络异常

    //获取设备--发送数据监听--开启监听
    public static final int RTMP_PLAYER_DEVICES_SEND_DATA_LISTENER = 10800;

    //获取设备--发送命令--监听获取状态
    public static final int RTMP_PLAYER_STATUS_RECEIVE_COMMAND = 10700; //返回 播放器 命令回调数据
    /**
     * None of the command codes nor the 10800 listener code has an entry in StatusCodeMap, so
     * getMessageByCode returns null for them.
     */
    public static final int RTMP_PLAYER_STATUS_RECEIVE_COMMAND_ERROR = -10700; //返回 播放器 命令回调数据
    public static final int RTMP_PLAYER_STATUS_SEND_COMMAND_PARAMETER_ERROR = -10701; //发送命令参数异常


}
