/*
 * Wraps a stream player that renders into a GL view, for live play, playback of a file list, talk,
 * recording, snapshots and key-value requests. init must run first: it builds the player with an
 * internal listener and attaches the view. The control methods forward to the player and skip that
 * call while it is null, before init or after releaseSDK. The internal listener maps the player's
 * numeric events to this library's codes for the RTMPPlayListener. The flags mIsStartShow and
 * mIsPlayBack are set by the start calls and cleared by the stop event, and they decide whether
 * play events go to playStatus or playBackStatus.
 */
package com.talrator.player_lib.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.talrator.player_lib.base.IMediaPlay;
import com.talrator.player_lib.bean.MediaInfo;
import com.talrator.player_lib.bean.RTMPRecordInfo;
import com.fennovel.jimivideoplayer.JMHttpRequestTaskListener;
import com.fennovel.jimivideoplayer.JMVideoStreamPlayer;
import com.fennovel.jimivideoplayer.JMVideoStreamPlayerListener;
import com.fennovel.jimivideoplayer.bean.FrameInfo;
import com.fennovel.jimivideoplayer.opengl.GLMonitor;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:主动调用播放方式
 */
public class RTMPPlay implements IMediaPlay {
    private static final String TAG = "RTMPPlay";

    /**
     * Null before init and after releaseSDK; every forwarding method checks it first, so those
     * calls do nothing then.
     */
    private JMVideoStreamPlayer mJMVideoStreamPlayer = null;
    private GLMonitor mGLMonitor;
    /**
     * Created on the first frame callback and then reused: each frame overwrites its fields and
     * the same object goes to receiveFrameInfo every time, so a listener that keeps it sees it
     * change.
     */
    private MediaInfo mediaInfo;

    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean mIsRecording = false;
    /**
     * May be null, as init allows and onDestroy sets; every callback site checks it, so events are
     * simply dropped then.
     */
    private RTMPPlayListener mIMediaPlayListener;

    /**
     * Together with mIsPlayBack this picks the target for play events: startPlay sets this one and
     * clears the other, startPlayBack does the reverse, and the stop event clears both. With both
     * false, play events reach no listener method.
     */
    private boolean mIsStartShow = false; // 是否开始播放
    private boolean mIsPlayBack = false; // 是否开始回看播放

    /**
     * 初始化播放器
     *
     * @param context            上下文
     * @param glMonitor          视频显示控件
     * @param iMediaPlayListener 可传入null
     */
    public void init(Context context, GLMonitor glMonitor,
              String serverId, String appId, String deviceId, String token,
              RTMPPlayListener iMediaPlayListener) {
        this.mGLMonitor = glMonitor;
        this.mIMediaPlayListener = iMediaPlayListener;
        // The player gets the application context rather than the one passed in, along with the
        // internal listener defined at the end of this class.
        mJMVideoStreamPlayer = new JMVideoStreamPlayer(context.getApplicationContext(),
                serverId, appId, deviceId, token, jmVideoStreamPlayerListener);
        // Binds the player's output to the view; releaseSDK detaches it again before releasing the
        // player.
        mJMVideoStreamPlayer.attachGlMonitor(mGLMonitor);
    }

    @Override
    public void startPlay() {
        if (mJMVideoStreamPlayer != null) {
            mJMVideoStreamPlayer.startPlayLive();//成功后会主动回调
            // The flags change only when a player exists; the prepare and start events that follow
            // are routed to playStatus as 10000 and 10001.
            mIsStartShow = true;
            mIsPlayBack = false;
        }
    }

    @Override
    public void stopPlay() {
        if (mJMVideoStreamPlayer != null) {
            // Flags stay set here too, so the stop event still finds live mode and reports 10002
            // before clearing them.
            mJMVideoStreamPlayer.stopPlay();//成功后会主动回调
        }
    }

    public void startPlayBack(List<String> filelist) {//开始播放视频回看
        if (mJMVideoStreamPlayer != null) {
            // The file list goes to the player unchanged; from here on play events go to
            // playBackStatus, e.g. prepare as 10500 and start as 10501.
            mJMVideoStreamPlayer.startPlayback(filelist);//成功后会主动回调
            mIsStartShow = false;
            mIsPlayBack = true;
        }
    }

    /**
     * The flags stay until the stop callback comes in, so the stop event (10502) is delivered;
     * that event clears them.
     */
    public void stopPlayBack() {//结束播放视频回看
        if (mJMVideoStreamPlayer != null) {
            // Same player call as stopPlay; only the mode flags decide whether the stop is
            // reported as 10002 or 10502.
            mJMVideoStreamPlayer.stopPlay();//成功后会主动回调
        }
    }

    @Override
    public void startSpeaking() {
        if (mJMVideoStreamPlayer != null) {
            // mIsSpeaking becomes true at request time, before the talk is confirmed; the outcome
            // arrives as speakStatus 10100 or a negative code.
            mJMVideoStreamPlayer.startTalk();//成功后会主动回调，开始录音对讲
            mIsSpeaking = true;
        }
    }

    @Override
    public void stopSpeaking() {
        if (mJMVideoStreamPlayer != null) {
            // Confirmation of the stop comes back as speakStatus 10101.
            mJMVideoStreamPlayer.stopTalk();//成功后会主动回调，结束录音对讲
            mIsSpeaking = false;
        }
    }

    @Override//开始录制
    public void startRecording(Object recordPathInfo) {
        // A null argument and any type other than RTMPRecordInfo both report recordStatus -10300
        // and start nothing; e.g. passing a plain String path gives -10300.
        if (recordPathInfo == null) {
            if (mIMediaPlayListener != null) {
                mIMediaPlayListener.recordStatus(-10300, null);
            }
            return;
        }
        if (recordPathInfo instanceof RTMPRecordInfo) {
            RTMPRecordInfo recordInfo = (RTMPRecordInfo) recordPathInfo;
            // With a valid request but no player, nothing starts and no callback is sent.
            if (mJMVideoStreamPlayer != null) {
                // The path is read from the request object; mIsRecording is set before the
                // recorder confirms, and the result arrives as recordStatus 10300 or an error
                // code.
                mJMVideoStreamPlayer.startRecording(recordInfo.getPath());//开始录制
                mIsRecording = true;
            }
        } else {
            if (mIMediaPlayListener != null) {
                mIMediaPlayListener.recordStatus(-10300, null);
            }
        }
    }

    @Override//结束录制
    public void stopRecording() {
        if (mJMVideoStreamPlayer != null) {
            mJMVideoStreamPlayer.stopRecording();//结束录制
            mIsRecording = false;
        }
    }

    @Override
    public void startSnapshot() {
        if (mJMVideoStreamPlayer != null) {
            // The bitmap is taken synchronously and passed on at once; without a player the
            // listener receives null, so listeners must accept a null bitmap.
            Bitmap bitmapSnapshot = mJMVideoStreamPlayer.snapshot();
            if (mIMediaPlayListener != null) {
                mIMediaPlayListener.snapshot(bitmapSnapshot);
            }
        } else {
            if (mIMediaPlayListener != null) {
                mIMediaPlayListener.snapshot(null);
            }
        }
    }

    public void setMute(boolean mute) {
        if (mJMVideoStreamPlayer != null) {
            mJMVideoStreamPlayer.setMute(mute);
        }
    }

    public void sendCommond(Map<String, String> pairs) {
        // A null or empty map returns at once: no log, no request and no receiveCommand callback.
        if (pairs == null || pairs.size() == 0) {
            return;
        }
        try {
            // The JSON object is built only for the log line; the catch keeps a logging failure
            // from stopping the request below.
            JSONObject object = new JSONObject(pairs);
            Log.d(TAG, "sendCommond:map: " + object.toString());
            //通过for循环获取封装到map的值
            for (Map.Entry<String, String> entry : pairs.entrySet()) {
                Log.d(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a player the request is dropped after logging, with no receiveCommand callback.
        if (mJMVideoStreamPlayer == null) {
            return;
        }
        //异步发送http请求，Map<String, String> 使用key-value形式的字符串；JMHttpRequestTaskListener请求回调监听
        mJMVideoStreamPlayer.sendAsyncRequest(pairs, new JMHttpRequestTaskListener() {
            @Override
            public void onCustomMsgHandler(boolean isSuccess, long code, String Data) {
                // Only code 200 counts as success and isSuccess is not consulted: success forwards
                // the response text as receiveCommand 10700, anything else, e.g. code 404, sends
                // -10700 with null data.
                if (code == 200) {
                    //成功
                    Log.e(TAG, "消息发送成功-DataStr: " + Data);
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.receiveCommand(10700, Data);
                } else {
                    Log.e(TAG, "请求失败!");
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.receiveCommand(-10700, null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Only the view resumes; play is not restarted here.
        if (mGLMonitor != null) {
            mGLMonitor.onResume();
        }
    }

    @Override
    public void onPause() {
        // An active recording is stopped before the view pauses; onPause does not stop live play
        // or playback.
        if (mJMVideoStreamPlayer != null && mJMVideoStreamPlayer.isRecording()) {
            mJMVideoStreamPlayer.stopRecording();
        }
        if (mGLMonitor != null) {
            mGLMonitor.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released first, then the listener and view are dropped; after this the
        // player calls have no effect and no callback reaches the old listener.
        releaseSDK();
        mIMediaPlayListener = null;
        mGLMonitor = null;
    }

    //释放播放器
    public void releaseSDK() {
        //解绑定glmonitor
        synchronized (this) {
            if (mJMVideoStreamPlayer != null) {
                // The view is detached before the player is released.
                mJMVideoStreamPlayer.deattachMonitor();
                mJMVideoStreamPlayer.release();
                mJMVideoStreamPlayer = null;
            }
        }
    }

    /**
     * Maps player events to library codes: play 100xx for live or 105xx for playback, talk 101xx,
     * record 103xx, server data 10800; negative values are failures. Event numbers without a
     * branch are ignored in all handlers.
     */
    private JMVideoStreamPlayerListener jmVideoStreamPlayerListener = new JMVideoStreamPlayerListener() {
        @Override
        public void onStreamPlayerPlayStatus(int eventType, String msg) {
            // Failure branches follow a pattern: for events 4 to 12 the live code is -10000 minus
            // (event - 4) and the playback code -10500 minus (event - 4), e.g. event 7 gives
            // -10003 or -10503; event 14 gives -10009 or -10509, and event 13 goes unreported.
            if (eventType == 2) {
//            EVENT_PLAYER_START -> 开始播放
                Log.e(TAG, "JMVideoStreamPlayer: play start");
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(10001, msg);//正在播放成功-根据推流回调获取视频宽高
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(10501, msg);//正在回看播放成功-根据推流回调获取视频宽高
                }

            } else if (eventType == 1) {
//            EVENT_PLAYER_PREPARED -> 播放准备完毕
                Log.e(TAG, "JMVideoStreamPlayer: play prepare");
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(10000, msg);//准备中播放
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(10500, msg);//准备中播放
                }

            } else if (eventType == 3) {
//            EVENT_PLAYER_STOP -> 播放停止
                Log.e(TAG, "JMVideoStreamPlayer: play stop");
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(10002, msg);//播放停止
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(10502, msg);//播放结束
                }
                // Both flags clear after every stop event, so later play events go unreported
                // until startPlay or startPlayBack runs again.
                mIsStartShow = false;
                mIsPlayBack = false;

            } else if (eventType == 4) {
//            ERROR_PALYER_ILLEGAL_STREAM_KEY -> 请携带正确的key
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(-10000, msg);//播放失败;//请携带正确的key
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(-10500, msg);//请携带正确的key
                }

            } else if (eventType == 5) {
//            ERROR_PALYER_ILLEGAL_STREAM_AMOUNT -> 服务器异常
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(-10001, msg);//播放失败;//服务器异常
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(-10501, msg);//服务器异常
                }

            } else if (eventType == 6) {
//            ERROR_PALYER_TARGET_STREAM_NOEXIST -> 播放的目标流不存在
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(-10002, msg);//播放失败;//播放的目标流不存在
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(-10502, msg);//播放的目标流不存在
                }

            } else if (eventType == 7) {
//            ERROR_PALYER_NO_AVAILABLE_STREAM -> 没有可以播放的流
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(-10003, msg);//播放失败;//没有可以播放的流
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(-10503, msg);//没有可以播放的流
                }

            } else if (eventType == 8) {
//            ERROR_PALYER_TARGET_INSTRUCTION_FAILED -> 播放命令无法响应
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(-10004, msg);//播放失败;//播放命令无法响应
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(-10504, msg);//播放命令无法响应
                }

            } else if (eventType == 9) {
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(-10005, msg);//播放失败
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(-10505, msg);
                }

            } else if (eventType == 10) {
//            ERROR_PALYER_TARGET_SERVER_FAILED -> 服务器异常
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(-10006, msg);//播放失败;//服务器异常
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(-10506, msg);//服务器异常
                }

            } else if (eventType == 11) {
//            ERROR_PALYER_DEVICE_NO_ONLINE -> 设备不在线
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(-10007, msg);//播放失败;//设备不在线
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(-10507, msg);//设备不在线
                }

            } else if (eventType == 12) {
//            ERROR_PALYER_DEVICE_PUSH_FAILED -> 设备推流失败
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(-10008, msg);//播放失败;//设备推流失败
                } else if (mIsPlayBack) {
                    // onServerReceiveData also sends -10508 when its data fails to parse.
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(-10508, msg);//设备推流失败
                }

            } else if (eventType == 14) {
//            ERROR_PLAYER_NETWORK_FAILED	-> 网络错误
                if (mIsStartShow) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playStatus(-10009, msg);//播放失败;//网络错误
                } else if (mIsPlayBack) {
                    if (mIMediaPlayListener != null)
                        mIMediaPlayListener.playBackStatus(-10509, msg);//网络错误
                }
            }
        }

        @Override
        public void onStreamPlayerTalkStatus(int eventType, String msg) {
            // Talk events ignore the mode flags. Start is 10100 and stop 10101; failures map to
            // -10100 minus (event - 4) for events 4 to 11, e.g. event 10 gives -10106, then 13
            // gives -10108 and 14 gives -10109; events 1 and 12 are dropped.
            if (eventType == 2) {
//            EVENT_PLAYER_TALK_START	 -> 开始对讲
                Log.e(TAG, "JMVideoStreamPlayer: talk start");
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(10100, msg);
            } else if (eventType == 3) {
//            EVENT_PLAYER_TALK_STOP -> 对讲停止
                Log.e(TAG, "JMVideoStreamPlayer: talk stop");
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(10101, msg);

            } else if (eventType == 4) {
//            ERROR_PALYER_TALK_KEY_ERROR -> 对讲密钥错误
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(-10100, msg);

            } else if (eventType == 5) {
//            ERROR_PALYER_TALK_SUCHSTREAM_EMPTY -> 密钥错误
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(-10101, msg);

            } else if (eventType == 6) {
//            ERROR_PALYER_TALK_TOKEN_INVALID -> 官方的 key 失效
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(-10102, msg);

            } else if (eventType == 7) {
//            ERROR_PALYER_TARGET_STREAM_NOEXIST -> 对讲对讲流不存在
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(-10103, msg);

            } else if (eventType == 8) {
//            ERROR_PALYER_TARGET_INSTRUCTION_FAILED -> 对讲命令无法响应
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(-10104, msg);

            } else if (eventType == 9) {
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(-10105, msg);

            } else if (eventType == 10) {
//            ERROR_PALYER_TALK_MIC_CANNOT_USE -> 麦克不可使用，获取失败
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(-10106, msg);

            } else if (eventType == 11) {
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(-10107, msg);

            } else if (eventType == 13) {
//            ERROR_PALYER_TALK_NOT_PERMITTED -> 对讲未允许
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(-10108, msg);

            } else if (eventType == 14) {
//            ERROR_PALYER_TALK_ALREADY_BEGUN-> 对讲已经在进行中
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.speakStatus(-10109, msg);

            }
        }

        @Override
        public void onStreamPlayerRecordStatus(int eventType, String msg) {
            // Events 1 to 3 map to positive 10300, 10301 and 10302; events 4 to 7 map to -10301
            // through -10304, i.e. -10300 minus (event - 3), leaving -10300 itself to
            // startRecording's bad-argument case.
            if (eventType == 1) {
//            EVENT_PLAYER_RECORD_START	-> 开始录制
                Log.e(TAG, "JMVideoStreamPlayer: record start");
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.recordStatus(10300, msg);

            } else if (eventType == 2) {
//            EVENT_PLAYER_RECORD_FINISH	-> 录制完成
                Log.e(TAG, "JMVideoStreamPlayer: record finish");
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.recordStatus(10301, msg);

            } else if (eventType == 3) {
//            EVENT_PLAYER_RECORD_ERROR	-> 录制失败
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.recordStatus(10302, msg);

            } else if (eventType == 4) {
//            ERROR_PALYER_RECORD_DISK_OVERFLOW	-> 内存不足
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.recordStatus(-10301, msg);

            } else if (eventType == 5) {
//            ERROR_PALYER_RECORD_SYS_PERMISSION	-> 系统权限没有开启
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.recordStatus(-10302, msg);

            } else if (eventType == 6) {
//            ERROR_PALYER_RECORD_SEND_ERROR -> 数据发送错误
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.recordStatus(-10303, msg);

            } else if (eventType == 7) {
//            ERROR_PALYER_RECORD_SEND_LOCKED	-> 录像被锁住了
                if (mIMediaPlayListener != null)
                    mIMediaPlayListener.recordStatus(-10304, msg);
            }
        }

        @Override
        public void onStreamPlayerReceiveFrameInfo(FrameInfo frameInfo) {
            //接收数据帧信息，包括视频宽高，音视频的码率，时间戳
            if (mediaInfo == null)
                mediaInfo = new MediaInfo();
            // Only width, height, bit rate and timestamp are written here, so fps, version and
            // online count keep whatever they held before.
            mediaInfo.setVideoWidth(frameInfo.videoWidth);
            mediaInfo.setVideoHeight(frameInfo.videoHeight);
            // The stored rate is video plus audio, e.g. 500000 and 32000 give 532000.
            mediaInfo.setBps(frameInfo.videoBps + frameInfo.audioBps);
            mediaInfo.setTimestamp(frameInfo.timestamp);
            Log.e(TAG, "receiveFrameInfo: " + mediaInfo.toString());

            if (mIMediaPlayListener != null)
                mIMediaPlayListener.receiveFrameInfo(mediaInfo);//正在播放中获取视频参数
        }

        @Override
        public void onServerReceiveData(String handlerStr, int streamDecodeSeq) {
            // streamDecodeSeq is only logged; these results go to playBackStatus whatever the mode
            // flags say.
            Log.e(TAG, "onServerReceiveData: " + handlerStr + ",Type:" + streamDecodeSeq);
            //视频回看
            try {
                // Parsing checks that the text is a JSON object; the listener gets it
                // re-serialized by toString rather than the raw string.
                JSONObject object = new JSONObject(handlerStr);
                if (mIMediaPlayListener != null) {
                    mIMediaPlayListener.playBackStatus(10800, object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Invalid JSON sends -10508 with the parser's message.
                if (mIMediaPlayListener != null) {
                    mIMediaPlayListener.playBackStatus(-10508, e.getMessage());
                }
            }
        }
    };
}
