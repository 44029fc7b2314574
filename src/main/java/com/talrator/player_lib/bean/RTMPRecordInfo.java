/*
 * Immutable holder for the single file path given at construction.
 */
package com.talrator.player_lib.bean;

/**
 * Where RTMPPlay.startRecording saves the recording.
 */
public class RTMPRecordInfo {
    private String path;

    public RTMPRecordInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
