/*
 * Int event-type codes kept as public constants. Several values coincide: EVENT_TYPE_PICTURE
 * equals EVENT_TYPE_ALL (0), EVENT_TYPE_MANUAL equals EVENT_TYPE_FULL_TIME (22), VIDEO equals
 * EVENT_EXIST_RECORD (2), and EVENT_TYPE_IO and EVENT_TYPE_HUMAN are both 3.
 */
package com.talrator.player_lib.bean;

public class EventType {
    //事件类型
    public final static int EVENT_TYPE_ALL = 0;
    public final static int EVENT_TYPE_MOTION = 1; // 移动侦测
    public final static int EVENT_TYPE_IO = 3; // IO 报警
    public final static int EVENT_EXIST_RECORD = 2; // 录像事件

    public final static int EVENT_TYPE_PICTURE = EVENT_TYPE_ALL ;//图片上传

    public final static int NOVIDEO = 0;
    public final static int VIDEO = 2; // 录像事件

    /**
     * Because this duplicates EVENT_TYPE_IO, a Java switch cannot use both as case labels.
     */
    public final static int EVENT_TYPE_HUMAN = 3; // 人体感应报警
    public final static int EVENT_TYPE_BELL_CALL = 4; // 一键呼叫
    public final static int EVENT_TYPE_SMS = 20; // 短信
    public final static int EVENT_TYPE_VOICE_DETECT_NO_VIDEO = 19;
    public final static int EVENT_TYPE_SOUND = 18;
    public final static int EVENT_TYPE_FULL_TIME = 22;
    public final static int EVENT_TYPE_MANUAL = EVENT_TYPE_FULL_TIME;
    public final static int EVENT_TYPE_INSTANT = 21;
}
