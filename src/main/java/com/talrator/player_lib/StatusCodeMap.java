/*
 * Holds one shared lookup from status code to a Chinese display message, built once through
 * getInstance and then queried with getMessageByCode. The constructor fills a private HashMap with
 * the TUTK connection codes 9000 to 9002 and -9000 to -9003 plus most RTMP codes. Nothing in the
 * class writes to the map after construction.
 */
package com.talrator.player_lib;

import java.util.HashMap;

public class StatusCodeMap {

    /**
     * This field is public, so code outside the class can replace the instance. It is volatile so
     * the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile StatusCodeMap instance;

    /**
     * Keyed by the boxed int code; several keys share identical text, such as the network failure
     * of play, talk and playback.
     */
    private HashMap<Integer, String> map = null;

    private StatusCodeMap() {
        if (map == null) {
            map = new HashMap<Integer, String>();
        }
        // Each put uses a literal rather than the RtmpStatusCode or TutkStatusCode constant, so a
        // code changed there must be changed here too.
        map.put(9000, "连接成功");
        map.put(9001, "断开连接");
        map.put(9002, "连接中");
        map.put(-9000, "未知设备");
        map.put(-9001, "连接超时");
        map.put(-9002, "连接失败");
        map.put(-9003, "密码错误");
        map.put(10000, "准备播放");
        map.put(10001, "开始播放");
        map.put(10002, "停止播放");
        map.put(-10000, "url获取失败");
        map.put(-10001, "url无效");
        map.put(-10002, "视频打开失败");
        map.put(-10003, "视频打开超时");
        map.put(-10004, "播放异常或设备停止推流(会自动停止播放器)");
        map.put(-10005, "http请求超时");
        map.put(-10006, "域名或IP错误");
        map.put(-10007, "http参数异常");
        map.put(-10008, "服务器数据解析异常");
        map.put(-10009, "网络异常");

        map.put(10100, "开始对讲");
        map.put(10101, "停止对讲");

        map.put(-10100, "获取URL失败");
        map.put(-10101, "初始化对讲URL失败");
        map.put(-10102, "正在对讲不能再次开始");
        map.put(-10103, "发送音频数据失败");
        map.put(-10104, "http请求超时");
        map.put(-10105, "域名或IP错误");
        map.put(-10106, "http参数错误");
        map.put(-10107, "服务器数据解析异常");
        map.put(-10108, "网络异常");
        map.put(-10109, "无麦克风权限");

        map.put(10200, "开始监听");
        map.put(10201, "停止监听");
        map.put(-10200, "监听异常");

        map.put(10300, "开始录象");
        map.put(10301, "停止录像");
        map.put(-10300, "录像参数异常");
        map.put(-10301, "录像失败");
        map.put(10302, "正在录象");
        map.put(-10302, "保存失败");
        map.put(-10303, "无效路径");
        map.put(-10304, "无存储权限");

        map.put(10400, "截图成功");
        map.put(-10400, "截图异常");

        map.put(10503, "单个文件回放完成");
        map.put(10504, "所有文件回放完成");
        map.put(10500, "准备回放");
        map.put(10501, "开始回放");
        map.put(10502, "停止回放");
        map.put(-10500, "url获取失败");
        map.put(-10501, "url无效");
        map.put(-10502, "视频打开失败");
        map.put(-10503, "视频打开超时");
        map.put(-10504, "播放异常或设备停止推流(会自动停止播放器)");
        map.put(-10505, "http请求超时");
        map.put(-10506, "域名或IP错误");
        map.put(-10507, "http参数异常");
        map.put(-10508, "服务器数据解析异常");
        map.put(-10509, "网络异常");

        map.put(10600, "获取录音权限成功");
        map.put(-10600, "获取录音权限失败");
        map.put(10601, "获取存储权限成功");
        map.put(-10601, "获取存储权限失败");

    }

    /**
     * Once set, every call returns the same object; the second null check inside the lock stops
     * two racing threads from each building one.
     */
    public static StatusCodeMap getInstance() {
        if (instance == null) {
            synchronized (StatusCodeMap.class) {
                if (instance == null) {
                    instance = new StatusCodeMap();
                }
            }
        }
        return instance;
    }

    /**
     * HashMap.get yields null for an absent key, so an unmapped code returns null: -10104 gives
     * the same text as -10005, while 10700 gives null.
     */
    public String getMessageByCode(int code) {
        if (map != null) {
            return map.get(code);
        }
        return "";
    }
}
