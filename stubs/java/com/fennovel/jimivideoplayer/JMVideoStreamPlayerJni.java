/*
 * STAND-IN for the native JM video player library (libJimiVideoPlayer.so with FFmpeg), which
 * decodes device streams and talks to the device gateway. It cannot run here: this plain Java
 * stand-in keeps the settings the Java side sets and reads back, and answers every request that
 * needs a device or the gateway the way the library does when the device is unreachable
 * (play status 11 "device not online", talk status 8, record status 3, request status 0),
 * delivered later on the main thread as the library's own threads would.
 */
package com.fennovel.jimivideoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class JMVideoStreamPlayerJni {
    private static boolean initialized, hwDecode = true, mute;
    private static double delayMaxTime = 3, httpTimeout = 10;
    private static JMVideoStreamPlayerListener listener;
    private static long nextRequest = 1;

    public static boolean Initialize(boolean debug) { initialized = true; return true; }
    public static boolean DeInitialize(boolean debug) { initialized = false; return true; }
    public static boolean IsInitialized() { return initialized; }
    public static String GetVersionString() { return "stand-in"; }
    public static boolean ConfigKey(String appKey, String secret, String user) { return initialized; }
    public static boolean ConfigWebServer(String ip, int port, double timeout) { return initialized; }
    public static boolean ConfigGatewayServer(String ip, int port, double timeout) { return initialized; }

    public static void InitWithIMEI(String imei, String appID, Object player, JMVideoStreamPlayerListener l) { listener = l; }
    public static void Init(String key, String secret, String name, String imei, String appID, Object player,
                            JMVideoStreamPlayerListener l) { listener = l; }
    public static void Release() { listener = null; }

    public static void SetHWDecodeState(boolean state) { hwDecode = state; }
    public static boolean GetHWDecodeState() { return hwDecode; }
    public static void SetMute(boolean m) { mute = m; }
    public static boolean GetMute() { return mute; }
    public static void SetDelayMaxTime(double s) { delayMaxTime = s; }
    public static double GetDelayMaxTime() { return delayMaxTime; }
    public static void SetHttpTimeoutInterval(double s) { httpTimeout = s; }
    public static double GetHttpTimeoutInterval() { return httpTimeout; }

    public static void StartPlayLive() { playStatus(11); }
    public static void StartPlayback(List<String> files) { playStatus(11); }
    public static void StartPlay(String url) { playStatus(11); }
    public static void StopPlay() { }
    public static boolean IsPlaying() { return false; }
    public static void StartTalk() {
        final JMVideoStreamPlayerListener l = listener;
        if (l != null) post(new Runnable() { public void run() { l.onStreamPlayerTalkStatus(8, ""); } });
    }
    public static void StopTalk() { }
    public static void SendTalkData(byte[] data) { }

    public static void StartWebServer() { }
    public static void StopWebServer() { }
    public static void StartGatewayServer() { }
    public static void StopGatewayServer() { }

    public static void StartRecording(String path) {
        final JMVideoStreamPlayerListener l = listener;
        if (l != null) post(new Runnable() { public void run() { l.onStreamPlayerRecordStatus(3, ""); } });
    }
    public static void StopRecording() { }
    public static boolean IsRecording() { return false; }
    public static long GetRecordingRuration() { return 0; }
    public static void SetDenoiseLevel(int level) { }
    public static int GetOnlineCount() { return 0; }

    public static long SendAsyncRequest(String[] params, final JMHttpRequestTaskListener callBack) {
        if (callBack != null) post(new Runnable() { public void run() { callBack.onCustomMsgHandler(false, 0, ""); } });
        return nextRequest++;
    }
    public static void CancelAsyncRequest(long id) { }
    public static long BuildSyncRequest(String[] params) { return nextRequest++; }
    public static String StartSyncRequest(long id) { return ""; }
    public static void CancelSyncRequest(long id) { }

    private static void playStatus(final int status) {
        final JMVideoStreamPlayerListener l = listener;
        if (l != null) post(new Runnable() { public void run() { l.onStreamPlayerPlayStatus(status, ""); } });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
