package com.fennovel.circle.play.bean;

/** Player settings: playType 1 is live; filePath is where snapshots and recordings go. */
public class PlayerInitInfo {
    public int playType;
    public String filePath;
}
