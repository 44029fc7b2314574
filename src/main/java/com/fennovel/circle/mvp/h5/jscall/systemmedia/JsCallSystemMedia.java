/*
 * Bridges page JavaScript to audio-route, playback, video and screen-direction actions. Each
 * annotated method passes its JSON argument unchanged to postEventBus under a fixed tag, so the
 * handler for that tag does all parsing and work. WebView calls these methods on its own
 * background thread, not on the UI thread.
 */
package com.fennovel.circle.mvp.h5.jscall.systemmedia;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallSystemMedia extends JsInterface {
    @JavascriptInterface
    public void openVoiceModeChange(String jsonStr){
        postEventBus("open_voice_mode_change", jsonStr);
    }

    @JavascriptInterface
    public void closeVoiceModeChange(String jsonStr){
        postEventBus("close_voice_mode_change", jsonStr);
    }

    @JavascriptInterface
    public void changeVoiceMode(String jsonStr){
        postEventBus("change_voice_mode", jsonStr);
    }

    @JavascriptInterface
    public void playAudio(String jsonStr){
        postEventBus("play_audio", jsonStr);
    }

    @JavascriptInterface
    public void stopAudio(String jsonStr){
        postEventBus("stop_audio", jsonStr);
    }

    @JavascriptInterface
    public void chooseVideo(String jsonStr){
        postEventBus("choose_video", jsonStr);
    }

    @JavascriptInterface
    public void getDuration(String jsonStr){
        // Unlike the other tags, this one is camel case, so a handler must match "getDuration"
        // exactly.
        postEventBus("getDuration", jsonStr);
    }

    @JavascriptInterface
    public void saveVideoToAlbum(String jsonStr){
        postEventBus("save_video_to_album", jsonStr);
    }

    /**
     * JavaScript must call this exact method name, while the tag it posts is spelled
     * change_screen_direction.
     */
    @JavascriptInterface
    public void changeSreenDirection(String jsonStr){
        postEventBus("change_screen_direction", jsonStr);
    }
}
