/*
 * Adds command-reply codes (10700, -10700) and playback-status codes (105xx, 10800) to the base
 * listener.
 */
package com.talrator.player_lib.rtmp;

import com.talrator.player_lib.base.BaseListenInterface;

public interface RTMPPlayListener extends BaseListenInterface {

    void receiveCommand(int eventType, String msg);

    void playBackStatus(int eventType, String msg);

}
