package com.fennovel.circle.play.bean;

import java.util.List;
import java.util.Map;

/**
 * Player settings: playType 1 is live; filePath is where snapshots and recordings go. The device
 * fields (serverId, appId, deviceId, token) open the stream at init; fileList is the playback
 * list, mute the sound switch and params the key-value pairs of a device command.
 */
public class PlayerInitInfo {
    public int playType;
    public String filePath;
    public String serverId;
    public String appId;
    public String deviceId;
    public String token;
    public boolean mute;
    public List<String> fileList;
    public Map<String, String> params;
}
