package com.fennovel.circle.play;

import android.content.Context;

import com.fennovel.circle.play.bean.PlayerBean;
import com.fennovel.circle.play.bean.PlayerInitInfo;
import com.fennovel.jimivideoplayer.opengl.GLMonitor;
import com.talrator.player_lib.bean.RTMPRecordInfo;
import com.talrator.player_lib.rtmp.RTMPPlay;
import com.talrator.player_lib.rtmp.RTMPPlayListener;

import java.io.File;

/**
 * Runs the live camera of a small app: one RTMPPlay drawing into the GLMonitor that the RN view
 * "RtmpMonitor" shows, driven by the page's jm_player commands. Results go to the listener given
 * at init.
 */
public class PlayManager {
    private static PlayManager sInstance;

    private final Context mContext;
    private GLMonitor mRtmpMonitor;
    private RTMPPlay mPlay;

    private PlayManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PlayManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayManager(context);
        }
        return sInstance;
    }

    public GLMonitor getRtmpMonitor() {
        return mRtmpMonitor;
    }

    public void setRtmpMonitor(GLMonitor monitor) {
        mRtmpMonitor = monitor;
    }

    /** Opens the device stream; a stream opened before is released first. */
    public void init(PlayerInitInfo info, RTMPPlayListener listener) {
        release();
        mPlay = new RTMPPlay();
        mPlay.init(mContext, mRtmpMonitor, info.serverId, info.appId, info.deviceId, info.token, listener);
    }

    /** Runs one page command; commands before init do nothing. */
    public void command(PlayerBean bean) {
        if (mPlay == null || bean == null || bean.command == null) {
            return;
        }
        PlayerInitInfo data = bean.data;
        switch (bean.command) {
            case "startPlay": mPlay.startPlay(); break;
            case "stopPlay": mPlay.stopPlay(); break;
            case "startPlayBack": if (data != null) mPlay.startPlayBack(data.fileList); break;
            case "stopPlayBack": mPlay.stopPlayBack(); break;
            case "startSpeaking": mPlay.startSpeaking(); break;
            case "stopSpeaking": mPlay.stopSpeaking(); break;
            case "startRecording":
                mPlay.startRecording(data == null || data.filePath == null ? null : new RTMPRecordInfo(data.filePath + ".mp4"));
                break;
            case "stopRecording": mPlay.stopRecording(); break;
            case "snapshot": mPlay.startSnapshot(); break;
            case "setMute": mPlay.setMute(data != null && data.mute); break;
            case "sendCommand": if (data != null) mPlay.sendCommond(data.params); break;
            case "disconnect": release(); break;
            default: break;
        }
    }

    /** Where a snapshot goes when the page gives no path. */
    public String getSnapshotPath() {
        File dir = new File(mContext.getFilesDir(), "snapshot");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".png").getPath();
    }

    public void onResume() {
        if (mPlay != null) {
            mPlay.onResume();
        }
    }

    public void onPause() {
        if (mPlay != null) {
            mPlay.onPause();
        }
    }

    public void release() {
        if (mPlay != null) {
            mPlay.onDestroy();
            mPlay = null;
        }
    }
}
