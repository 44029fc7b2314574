/*
 * Wraps a native video-stream library behind a Java player object. Static methods load and
 * configure the library, and each instance registers itself natively with a device IMEI and an
 * internal listener during construction. Native status callbacks reach mSelfListener, which
 * records play and talk status and frame size before forwarding them to the caller's listener. The
 * recorded play status decides whether PCM chunks are written to an AudioTrack or the track is
 * torn down, while YUV frames go to an attached GLMonitor. Camera switching and generic requests
 * turn string maps into flat key/value arrays for asynchronous or synchronous native requests.
 */
package com.fennovel.jimivideoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fennovel.jimivideoplayer.bean.FrameInfo;
import com.fennovel.jimivideoplayer.encoder.HWAACEncoder;
import com.fennovel.jimivideoplayer.log.JMLogUtil;
import com.fennovel.jimivideoplayer.opengl.GLMonitor;
import com.fennovel.jimivideoplayer.util.CommonUtils;
import com.fennovel.jimivideoplayer.util.MD5Util;
import com.fennovel.jimivideoplayer.util.MediaCodecUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：其他，封装播放类
 */
public class JMVideoStreamPlayer {

    /**
     * Rendering target for YUV frames, snapshots and keep-screen-on; null until attachGlMonitor,
     * and every use checks for null.
     */
    private GLMonitor mGLMonitor = null;
    /**
     * Only acquired or released inside stayAwake, and only when non-null.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private boolean mStayAwake;

    private JMVideoStreamPlayerListener mExternalListener = null;
    private Context mContext;

    /**
     * Created when talk starts and stopped and cleared when talk stops or the player is released.
     */
    private HWAACEncoder mHWAACEncoder = null;
    /**
     * Rate and channel count used to build the AudioTrack; every loadAudioData call overwrites
     * them, so a new track takes the values from the chunk that creates it.
     */
    private int mAudioSampleRate = 44100;
    private int mAudioChannels = 1;

    /**
     * Last status reported through onStreamPlayerPlayStatus; loadAudioData treats 2 as playing and
     * 1 as leave-as-is.
     */
    private int mPlayStatus = 0;
    private int mTalkStatus = 0;

    /**
     * Starts true and is replaced by the hardware-decoder probe in the constructors;
     * setHWDecodeState refuses hardware decoding while it is false.
     */
    private boolean mIsSupportHWDecode = true;

    /**
     * Static, so every player instance shares the size from the last frame info reported by any of
     * them.
     */
    public static int mVideoWidth = 0;
    public static int mVideoHeight = 0;

    private AudioTrack mAudioTrack = null;

    private String mIMEI = null;
    /**
     * Handle of the pending camera-switch request, 0 when there is none.
     */
    private long mCameraSwitchTask = 0;
    private JMSwitchCameraListener mSwitchCameraListener = null;
    private boolean mCameraSwitchAutoPlay = true;

    static {
        // Runs once when the class loads; if any ffmpeg shared library is missing the error is
        // only logged and the player library load is still attempted.
        try {
            System.loadLibrary("avformat");
            System.loadLibrary("avfilter");
            System.loadLibrary("postproc");
            System.loadLibrary("avcodec");
            System.loadLibrary("swscale");
            System.loadLibrary("swresample");
            System.loadLibrary("avutil");
            System.loadLibrary("avdevice");
        } catch (UnsatisfiedLinkError e) {
            JMLogUtil.i("loadLibrary share ffmpeg failed, may use a static library");
            JMLogUtil.d(e.getMessage());
        }
        try {
            // A failure here is also only logged, at debug level, and class loading continues.
            System.loadLibrary("JimiVideoPlayer");
        } catch (UnsatisfiedLinkError e) {
            JMLogUtil.d(e.getMessage());
        }
    }

    /**
     * JM JNI 库版本号
     * @return
     */
    public static String GetSoVersionString() {
        return JMVideoStreamPlayerJni.GetVersionString();
    }

    /**
     * 初始化 JM SDK
     * @return
     */
    public static boolean Initialize() {
        return JMVideoStreamPlayerJni.Initialize(false);
    }

    /**
     * 反初始化 JM SDK
     * @return
     */
    public static boolean DeInitialize() {
        return JMVideoStreamPlayerJni.DeInitialize(false);
    }

    /**
     * 配置 Key
     * @param appKey
     * @param secretKey
     * @return
     */
    public static boolean Config(String appKey, String secretKey, String userName) {
        if (TextUtils.isEmpty(userName)) {
            // Empty user name falls back to a fixed default; empty key or secret stops before the
            // native layer, and the log shows the secret only when it is empty, masking it
            // otherwise.
            userName = "123456";
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
            JMLogUtil.e("This has a null value, Key:" + appKey + " Secret:"
                    + (TextUtils.isEmpty(secretKey) ? secretKey : "******"));
            return false;
        }
        return JMVideoStreamPlayerJni.ConfigKey(appKey, secretKey, userName);
    }

    /**
     * 配置 Web 服务
     * @param ip
     * @param port
     * @param timeout
     * @return
     */
    public static boolean ConfigWebServer(String ip, int port, double timeout) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        return JMVideoStreamPlayerJni.ConfigWebServer(ip, port, timeout);
    }

    /**
     * 配置网关服务
     * @param ip
     * @param port
     * @param timeout
     * @return
     */
    public static boolean ConfigGatewayServer(String ip, int port, double timeout) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        return JMVideoStreamPlayerJni.ConfigGatewayServer(ip, port, timeout);
    }

    /**
     * SDK Jar 版本号
     */
    public static String GetJarVersionString() {
        return "1.5.0";
    }

    /**
     * JMVideoStreamPlayer 构造函数
     * @param context
     * @param imei 音视频设备的IMEI
     * @param externalListener
     */
    public JMVideoStreamPlayer(final Context context, String imei, JMVideoStreamPlayerListener externalListener) {

        if (context == null) {
            return;
        }
        mContext = context;
        mExternalListener = externalListener;
        mIMEI = imei;

        JMLogUtil.i("SDK Version:" + GetJarVersionString() + ", So Version:" + GetSoVersionString());

        // Without a prior Initialize the instance keeps its context, listener and IMEI but is
        // never registered natively.
        if (!JMVideoStreamPlayerJni.IsInitialized()) {
            JMLogUtil.w("JimiVideoPlayer(SDK) is not initialized");
        } else if (!TextUtils.isEmpty(imei)) {

            String appID = getPhoneIMEI(context);

            // The persisted app ID, the device IMEI and this player go to the native layer, with
            // mSelfListener as the callback target.
            JMVideoStreamPlayerJni.InitWithIMEI(imei, appID, this, mSelfListener);

            // Probes for an H.264 ("video/avc") hardware decoder; when absent the native side is
            // switched to software decoding at once.
            mIsSupportHWDecode = MediaCodecUtil.isSupportMediaCodecHardDecoder("video/avc");
            if (!mIsSupportHWDecode) {
                JMVideoStreamPlayerJni.SetHWDecodeState(false);// 不支持硬解码
            }
        } else {
            JMLogUtil.e("This has a null value, IMEI:" + imei);
        }
    }

    /**
     * JMVideoStreamPlayer 构造函数
     * @param context
     * @param ip Key
     * @param port Secret
     * @param imei 音视频设备的IMEI
     * @param name
     * @param externalListener
     */
    public JMVideoStreamPlayer(Context context, String ip, String port, String imei, String name,
                               JMVideoStreamPlayerListener externalListener) {

        if (context == null) {
            return;
        }
        mContext = context;
        mExternalListener = externalListener;
        mIMEI = imei;
        JMLogUtil.i("SDK Version:" + GetJarVersionString() + ", So Version:" + GetSoVersionString());

        // All of ip, port and imei must be non-empty; otherwise the error is logged and nothing is
        // registered natively, unlike the other constructor this one does not check IsInitialized.
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || TextUtils.isEmpty(imei)) {
            JMLogUtil.e("This has a null value, Key:" + ip + " Secret:"
                    + (TextUtils.isEmpty(port) ? port : "******") + " IMEI:" + imei);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            name = "123456";
        }

        String appID = getPhoneIMEI(context);

        JMVideoStreamPlayerJni.Init(ip, port, name, imei, appID, this, mSelfListener);

        mIsSupportHWDecode = MediaCodecUtil.isSupportMediaCodecHardDecoder("video/avc");
        if (!mIsSupportHWDecode) {
            JMVideoStreamPlayerJni.SetHWDecodeState(false);// 不支持硬解码
        }
    }


    /**
     * 释放
     */
    public void release() {
        // The capture encoder goes first, then the native side, then the local AudioTrack.
        releaseAudioRecord();
        JMVideoStreamPlayerJni.Release();
        stopAudioPlayer();
        JMLogUtil.w("JMVideoStreamPlayer has been released");
    }

    /**
     * 增加外部的回调
     * @param externalListener
     */
    public void addVideoStreamPlayerListener(JMVideoStreamPlayerListener externalListener) {
        mExternalListener = externalListener;
    }

    /**
     * 获取手机的IMEI号
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    private String getPhoneIMEI(Context context) {

        // Returns a persisted app ID: the first call derives and stores it in private preferences,
        // and later calls return the stored value unchanged.
        String imei_appid = "";
        SharedPreferences preferences = context.getSharedPreferences("JMVideoPlayer_AppIDInfo", Context.MODE_PRIVATE);
        imei_appid = preferences.getString("JMVideoPlayer_AppID", "");

        if (TextUtils.isEmpty(imei_appid)) {

            // Derivation uses the device ID when phone-state permission is granted, a random
            // IMEI-style value when that is missing or empty, then MD5Util.md5 with 12 as its
            // second argument.
            if (CommonUtils.isReadPhontState(context)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei_appid = tm.getDeviceId();
            }
            if (TextUtils.isEmpty(imei_appid)) {
                imei_appid = CommonUtils.getRandomImei();
            }
            imei_appid = MD5Util.md5(imei_appid, 12);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("JMVideoPlayer_AppID", imei_appid);
            editor.apply();
        }

        return imei_appid;
    }

    /**
     * 加载 YUV420p 格式的视频数据
     * @param yData
     * @param uData
     * @param vData
     * @param iWidth
     * @param iHeight
     */
    private void loadYUV420pData(byte[] yData, byte[] uData, byte[] vData, int iWidth, int iHeight) {
        if (mGLMonitor == null) {
            return;
        }
        // Frames with any empty plane or a non-positive width or height are dropped silently.
        if (yData.length > 0 && uData.length > 0 && vData.length > 0 && iWidth > 0 && iHeight > 0) {
            mGLMonitor.displayYUVData(iWidth, iHeight, yData, uData, vData);
        }
    }

    /**
     * 加载 pcm 格式的音频数据
     * @param audioData
     * @param length
     * @param sampleRate
     * @param channels
     */
    private void loadAudioData(byte[] audioData, int length, int sampleRate, int channels) {
        mAudioSampleRate = sampleRate;
        mAudioChannels = channels;
        // Example: status 2 writes the chunk; status 1 leaves any existing track untouched and
        // writes nothing; any other status, such as 0, stops and releases the track so the next
        // status-2 chunk builds a new one with the latest rate and channels.
        if (mPlayStatus == 2) {
            startAudioPlayer(audioData, length);
        } else if (mPlayStatus != 1) {
            stopAudioPlayer();
        }
    }

    /**
     * 开启音频采集
     */
    private void startAudioRecord() {
        // Starting talk twice keeps the running encoder instead of creating a second one.
        if (mHWAACEncoder != null && mHWAACEncoder.isRun()) {
            return;
        }
        mHWAACEncoder = new HWAACEncoder();
        mHWAACEncoder.startEncoder();
    }

    /**
     * 释放音频采集
     */
    private void releaseAudioRecord() {
        if (mHWAACEncoder != null) {
            mHWAACEncoder.stopEncoder();
            mHWAACEncoder = null;
        }
    }

    /**
     * 开启音频播放
     * @param audioData
     * @param length
     */
    private void startAudioPlayer(byte[] audioData, int length) {
        if (mAudioTrack == null) {
            // The track is 16-bit at the last reported rate and channel count (stereo for two,
            // otherwise mono); the buffer is the platform minimum for that setup.
            final int channelConfig = mAudioChannels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            final int minBufSize = AudioTrack.getMinBufferSize(mAudioSampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT);
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioSampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, minBufSize, AudioTrack.MODE_STREAM);
            mAudioTrack.play();
        }
        // Null or empty chunks only make sure the track exists; a negative write result is an
        // AudioTrack error code and is only logged.
        if (audioData != null && length > 0) {
            if (mAudioTrack.write(audioData, 0, length) < 0) {
                JMLogUtil.e("mAudioTreack write error");
            }
        }
    }

    /**
     * 关闭音频播放
     */
    private void stopAudioPlayer() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            // Clearing the reference lets startAudioPlayer build a fresh track later.
            mAudioTrack = null;
        }
    }

    /**
     * 设置软/硬解码
     * @param useHW 是否硬解码
     * @return
     */
    public boolean setHWDecodeState(boolean useHW) {
        // Switching to software decoding is always passed through; only a hardware request on a
        // device without the decoder is refused with false.
        if (!mIsSupportHWDecode && useHW) {
            JMLogUtil.e("Not Support MediaCodec to decode video data");
            return false;
        }
        JMVideoStreamPlayerJni.SetHWDecodeState(useHW);
        return true;
    }

    /**
     * 获取软/硬解码状态
     * @return
     */
    public boolean getHWDecodeState() {
        return JMVideoStreamPlayerJni.GetHWDecodeState();
    }

    /**
     * 设置是否静音
     * @param mute
     */
    public void setMute(boolean mute) {
        JMVideoStreamPlayerJni.SetMute(mute);
    }

    /**
     * 获取是否静音
     * @return
     */
    public boolean getMute() {
        return JMVideoStreamPlayerJni.GetMute();
    }

    /**
     * 设置帧的最大延时
     * @param maxSeconds
     */
    public void setDelayMaxTime(double maxSeconds) {
        JMVideoStreamPlayerJni.SetDelayMaxTime(maxSeconds);
    }

    /**
     * 获取帧的最大延时
     * @return
     */
    public double getDelayMaxTime() {
        return JMVideoStreamPlayerJni.GetDelayMaxTime();
    }

    /**
     * 设置超时间隔
     * @param interval
     */
    public void setTimeoutInterval(double interval) {
        JMVideoStreamPlayerJni.SetHttpTimeoutInterval(interval);
    }

    /**
     * 获取超时间隔
     * @return
     */
    public double getTimeoutInterval() {
        return JMVideoStreamPlayerJni.GetHttpTimeoutInterval();
    }

    /**
     * 绑定GLES 视频显示控件
     * @param glMonitor
     */
    public void attachGlMonitor(GLMonitor glMonitor) {
        mGLMonitor = glMonitor;
    }
    /**
     * 解除绑定的GLES 视频显示控件
     */
    public void deattachMonitor() {
        mGLMonitor = null;
    }

    /**
     * 屏幕永久常亮
     * @param awake
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        // The flag is saved even without a wake lock so the GL view's keep-screen-on follows it.
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * 视频显示控件屏幕也需要常亮
     */
    private void updateSurfaceScreenOn() {
        // With no monitor attached the flag is only remembered until this is called again.
        if (mGLMonitor != null) {
            mGLMonitor.setKeepScreenOn(mStayAwake);
        }
    }

    /**
     * 开始实时直播
     */
    public void startPlayLive() {
        JMVideoStreamPlayerJni.StartPlayLive();
    }

    /**
     * 开始历史回放
     * @param array 时间段
     */
    public void startPlayback(List<String> array) {
        JMVideoStreamPlayerJni.StartPlayback(array);
    }

    /**
     * 开始播放
     * @param url 传入设备上传的播放链接
     */
    public void startPlay(String url) {
        JMVideoStreamPlayerJni.StartPlay(url);
    }

    /**
     * 关闭播放
     */
    public void stopPlay() {
        JMVideoStreamPlayerJni.StopPlay();
    }

    /**
     * 开启对讲
     */
    public void startTalk() {
        // Without record-audio permission nothing starts and the listener receives talk status 14
        // instead.
        if (CommonUtils.isRecordAudio(mContext)) {
            startAudioRecord();
            JMVideoStreamPlayerJni.StartTalk();
        } else {
            if (mExternalListener != null) {
                mExternalListener.onStreamPlayerTalkStatus(14, "");
            }
        }
    }

    /**
     * 关闭对讲
     */
    public void stopTalk() {
        // Native talk stops before the encoder is released.
        JMVideoStreamPlayerJni.StopTalk();
        releaseAudioRecord();
    }

    /**
     * 停止本地服务和网关服务任务
     */
    public void stop() {
        // Tears down recording, playback and talk before the web and gateway services; reStart
        // brings back only the two services, so playback must be started again separately.
        stopRecording();
        stopPlay();
        stopTalk();
        JMVideoStreamPlayerJni.StopWebServer();
        stopGatewayServer();
    }

    /**
     * 重新开启本地服务和网关服务任务
     */
    public void reStart() {
        JMVideoStreamPlayerJni.StartWebServer();
        startGatewayServer();
    }

    /**
     * 切换摄像头
     * @param flag
     * @param autoPlay
     * @param listener
     */
    public void switchCamera(boolean flag, boolean autoPlay, JMSwitchCameraListener listener) {
        // Only one camera switch is tracked at a time; a pending one is cancelled and its handle
        // cleared before the new request goes out.
        if (mCameraSwitchTask > 0) {
            cancelAsyncRequest(mCameraSwitchTask);
            mCameraSwitchTask = 0;
        }
        mSwitchCameraListener = listener;
        mCameraSwitchAutoPlay = autoPlay;

        Map<String, String> map = new HashMap<>();
        // Request fields: code "001", the device IMEI as id, and cameraId "1" when flag is true,
        // "0" otherwise.
        map.put("code", "001");
        map.put("id", mIMEI);
        map.put("cameraId", flag ? "1" : "0");

        mCameraSwitchTask = sendAsyncRequest(map, new JMHttpRequestTaskListener() {
            @Override
            public void onCustomMsgHandler(boolean success, long statusCode, String result) {
                // Either the success flag or HTTP 200 leads to parsing; anything else reports the
                // status code itself as the error code with an empty message.
                if (success || (statusCode == 200)) {
                    long errCode = 0;
                    String errMessage = null;
                    try {
                        JSONObject jObject = new JSONObject(result);
                        // A non-zero top-level code is reported together with its msg as the
                        // failure.
                        if (jObject.has("code") && (jObject.getInt("code") != 0)){
                            errCode = jObject.getLong("code");
                            errMessage = jObject.getString("msg");
                        } else if (jObject.has("content")){
                            // content is itself a JSON string; its outcome is read from ret, or
                            // from code when ret is absent, and stays -1 when neither exists.
                            String content = jObject.getString("content");
                            JSONObject cotentJson = new JSONObject(content);

                            int nRet = -1;
                            if (cotentJson.has("ret")) {
                                nRet = cotentJson.getInt("ret");
                            } else if (cotentJson.has("code")) {
                                nRet = cotentJson.getInt("code");
                            }

                            int nSubCode = 0;
                            if (cotentJson.has("subCode")) {
                                nSubCode = cotentJson.getInt("subCode");
                            }
                            // 设备拒绝切换请求
                            if (( nRet == 0 && nSubCode != 0) || ( nRet == 1 && nSubCode == 0) ) {
                                errCode = -4;
                                errMessage = "Error:Device reject request";
                                JMLogUtil.e("Switch cameras: Device reject request");
                            } else {
                                // The play URL is pullURL with token appended; a missing key
                                // throws JSONException and ends as error -2.
                                String play_url = jObject.getString("pullURL");
                                String token = jObject.getString("token");
                                play_url += token;

                                // Auto-play starts only when ret is 2, nothing is playing and the
                                // URL is non-empty; every other auto-play case is only logged.
                                if (mCameraSwitchAutoPlay && nRet == 2 && !JMVideoStreamPlayerJni.IsPlaying() && !TextUtils.isEmpty(play_url)) {
                                    startPlay(play_url);
                                }  else if (mCameraSwitchAutoPlay) {
                                    if (!TextUtils.isEmpty(play_url)) {
                                        JMLogUtil.d("Switch cameras: No need to replay");
                                    } else {
                                        JMLogUtil.e("Switch cameras: Play url is NULL");
                                    }
                                }
                                // Success returns early so the failure callback below is not also
                                // invoked.
                                if (mSwitchCameraListener != null) {
                                    mSwitchCameraListener.onSwitchCameraHandler(true, play_url, 0, "");
                                    return;
                                }
                            }
                        } else {
                            // A response with neither a non-zero code nor content yields -3.
                            errCode = -3;
                            errMessage = "Error:Abnormal data";
                            JMLogUtil.e("Switch cameras: Abnormal data: " + result);
                        }
                    }catch (JSONException ex) {
                        ex.printStackTrace();
                        errCode = -2;
                        errMessage = "Error:Not json data";
                        JMLogUtil.e("Switch cameras: Not json data: " + result);
                    }

                    // Reached after any parse failure, carrying -2, -3, -4 or the top-level code.
                    if (mSwitchCameraListener != null) {
                        mSwitchCameraListener.onSwitchCameraHandler(false, null, errCode, errMessage);
                    }
                } else {
                    if (mSwitchCameraListener != null) {
                        mSwitchCameraListener.onSwitchCameraHandler(false, null, statusCode, "");
                    }
                }
            }
        });
    }

    /**
     * 截取屏幕图片
     * @return 图片
     */
    public Bitmap snapshot() {
        // Returns null when no monitor is attached.
        if (mGLMonitor != null) {
            return mGLMonitor.snapshot();
        }
        return null;
    }

    /**
     * 开始录像
     * @param savePath 录像存储路径
     */
    public void startRecording(String savePath) {
        // Needs both write and read storage permission; otherwise record status 7 is sent to the
        // listener and native recording is not started.
        if (CommonUtils.isWriteExternalStorage(mContext) && CommonUtils.isReadExternalStorage(mContext)) {
            JMVideoStreamPlayerJni.StartRecording(savePath);
        } else {
            if (mExternalListener != null) {
                mExternalListener.onStreamPlayerRecordStatus(7, "");
            }
        }
    }

    /**
     * 结束录像
     */
    public void stopRecording() {
        JMVideoStreamPlayerJni.StopRecording();
    }

    /**
     * 录像状态
     * @return
     */
    public boolean isRecording() {
        return JMVideoStreamPlayerJni.IsRecording();
    }

    /**
     * 已录像时间
     * @return
     */
    public long getRecordingRuration() {
        return JMVideoStreamPlayerJni.GetRecordingRuration();
    }

    /**
     * 设置图像降噪参数
     * @param filterType
     */
    public void setDenoiseLevel(int filterType) {
        JMVideoStreamPlayerJni.SetDenoiseLevel(filterType);
    }

    /**
     * 当前在线人数
     * @return
     */
    public int getOnlineCount() {
        return JMVideoStreamPlayerJni.GetOnlineCount();
    }

    /**
     * 发送异步请求
     * @param params 请求资源
     * @param callBack JMHttpRequestTaskListener
     * @return request ID
     */
    public long sendAsyncRequest(Map<String, String> params, JMHttpRequestTaskListener callBack) {

        if (params == null) {
            return 0;
        }

        // Flattens the map into alternating key/value slots in keySet order, which HashMap does
        // not fix: {code=001, id=X} becomes [code, 001, id, X] or [id, X, code, 001]. An empty map
        // still sends a zero-length array; only null returns 0.
        String[] array = new String[params.size() * 2];
        int index = 0;

        for (String key:params.keySet()){
            array[index * 2] = key;
            array[index * 2 + 1] = params.get(key);
            index++;
        }
        return JMVideoStreamPlayerJni.SendAsyncRequest(array, callBack);
    }

    /**
     * 取消异步请求
     * @param requestID 请求ID
     */
    public void cancelAsyncRequest(long requestID) {
        // 0 is the no-request handle, so it is ignored.
        if (requestID == 0) {
            return;
        }
        JMVideoStreamPlayerJni.CancelAsyncRequest(requestID);
    }

    /**
     * 构建同步请求
     * @param params 请求资源
     * @return
     */
    public long buildSyncRequest(Map<String, String> params) {

        // Unlike the async variant, an empty map also yields 0, which startSyncRequest answers
        // with "" and cancelSyncRequest ignores.
        if (params == null || params.size() == 0) {
            return 0;
        }

        String[] array = new String[params.size() * 2];
        int index = 0;

        for (String key:params.keySet()){
            array[index * 2] = key;
            array[index * 2 + 1] = params.get(key);
            index++;
        }
        return JMVideoStreamPlayerJni.BuildSyncRequest(array);
    }

    /**
     * 开始发送同步请求
     * @param hRequest
     * @return
     */
    public String startSyncRequest(long hRequest) {
        if (hRequest == 0) {
            return "";
        }
        // Takes the handle from buildSyncRequest; cancelSyncRequest accepts the same handle.
        return JMVideoStreamPlayerJni.StartSyncRequest(hRequest);
    }

    /**
     * 取消请求
     * @param hRequest
     */
    public void cancelSyncRequest(long hRequest) {
        if (hRequest == 0) {
            return;
        }
        JMVideoStreamPlayerJni.CancelSyncRequest(hRequest);
    }

    /**
     * 开启网关服务
     */
    public void startGatewayServer() {
        JMVideoStreamPlayerJni.StartGatewayServer();
    }

    /**
     * 关闭网关服务
     */
    public void stopGatewayServer() {
        JMVideoStreamPlayerJni.StopGatewayServer();
    }

    /**
     * Field initializers run before either constructor body, so this listener already exists when
     * it is handed to the native init calls despite being declared last.
     */
    private JMVideoStreamPlayerListener mSelfListener = new JMVideoStreamPlayerListener() {
        @Override
        public void onStreamPlayerPlayStatus(int status, String access_id) {
            // Stored so loadAudioData can decide between writing audio, leaving the track alone
            // and stopping it.
            mPlayStatus = status;
            if (mExternalListener != null) {
                mExternalListener.onStreamPlayerPlayStatus(status, access_id);
            }
        }

        @Override
        public void onStreamPlayerTalkStatus(int status, String access_id) {
            mTalkStatus = status;
            if (mExternalListener != null) {
                mExternalListener.onStreamPlayerTalkStatus(status, access_id);
            }
        }

        @Override
        public void onStreamPlayerRecordStatus(int status, String access_id) {
            if (mExternalListener != null) {
                mExternalListener.onStreamPlayerRecordStatus(status, access_id);
            }
        }

        @Override
        public void onStreamPlayerReceiveFrameInfo(FrameInfo frame_info) {
            // Writes the shared static size fields before forwarding.
            mVideoWidth = frame_info.videoWidth;
            mVideoHeight = frame_info.videoHeight;
            if (mExternalListener != null) {
                mExternalListener.onStreamPlayerReceiveFrameInfo(frame_info);
            }
        }

        @Override
        public void onServerReceiveData(String data, int length) {
            if (mExternalListener != null) {
                mExternalListener.onServerReceiveData(data, length);
            }
        }
    };


}
