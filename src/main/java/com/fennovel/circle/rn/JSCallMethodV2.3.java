package com.fennovel.circle.rn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.COKHttpUtilsWithCallBack;
import com.fennovel.circle.commonlib.net.NetworkUtil;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.jscall.fileedit.bean.FileDeleteRecvJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadCallJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadProgressCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.AudioCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.AudioModeRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.AudioRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.SaveVideoRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.ScreenOrientationRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetTypeCallJs;
import com.fennovel.circle.rn.bean.FromJSBean;
import com.fennovel.circle.rn.bean.callback.MediaDuationJs;
import com.fennovel.circle.udesk.EntryChatBean;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.FileUtils;
import com.fennovel.webengine.audio.AudioImpl;
import com.fennovel.webengine.audio.AudioManagerUtil;
import com.fennovel.webengine.bean.download.DownloadAbortBean;
import com.fennovel.webengine.bean.download.DownloadBean;
import com.fennovel.webengine.bean.download.DownloadImpl;
import com.fennovel.webengine.bean.upload.UploadAbortBean;
import com.fennovel.webengine.bean.upload.UploadBean;
import com.fennovel.webengine.bean.upload.UploadImpl;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.lzy.okgo.model.Progress;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR;

/**
 * ReactNativeJS方法调用帮助类
 */

public class JSCallMethodV2 implements SensorEventListener {
    private Activity mActivity;
    private Context mContext;
    private UploadBean uploadBean;
    private DownloadImpl downloadImpl;
    private UploadImpl uploadImpl;
    private AudioImpl mAudioImpl;
    private TimerTask timerTask;
    private AudioRecvJs audioRecvJs;
    private BaseBean chooseVideoBean;
    private Timer timer;//获取语音文件进度的定时器
    private boolean isPause = false;

    //传感器管理对象
    private SensorManager mSensorManager = null;
    // 距离传感器对象
    private Sensor mProximiny = null;
    // 记录传感器的值，作用有两个：1、判断是否有值回传；2、作为变声开关的一个依据
    private float f_proximiny = -1;
    //标记为近还是远，近为true
    private boolean isNear = false, isAway = false;
    private AudioModeRecvJs audioModeRecvJs; //切换为听筒模式bean
    private boolean isOpenVoiceMode = false;//是否开启切换为听筒模式
    //电源唤醒锁
    private PowerManager.WakeLock localWakeLock;
    private String mediaType = "";



    //文件操作
    /**
     * 上传文件
     * @param json
     */
    public void uploadFile(String json) {
        uploadBean = CommonUtil.jsonToBean(json, new TypeToken<UploadBean>() {
        });
        uploadBean = uploadBean;
        uploadImpl.doUpload(uploadBean, new COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel>() {
            @Override
            public void onSuccess(EventBusModel data) {
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = uploadBean.id;
                downloadCallJs.filepath = uploadBean.filePath;
                callJsParam(uploadBean.onDone, downloadCallJs);
            }

            @Override
            public void onError(EventBusModel data) {
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = uploadBean.id;
                downloadCallJs.code = "" + data.code;
                callJsParam(uploadBean.onFail, downloadCallJs);
            }

            @Override
            public void onProgressChanged(EventBusModel progress) {
                Progress data = (Progress) progress.data;
                DownloadProgressCallJs downloadCallJs = new DownloadProgressCallJs();
                downloadCallJs.id = uploadBean.id;
                downloadCallJs.totalSize = data.totalSize;
                downloadCallJs.currSize = data.currentSize;
                callJsParam(uploadBean.onProgressUpdate, downloadCallJs);
            }
        });
    }

    /**
     * 停止上传文件
     * @param json
     */
    public void stopUploadFile(String json) {
        UploadAbortBean uploadAbortBean = CommonUtil.jsonToBean(json, new TypeToken<UploadAbortBean>() {
        });
        if (uploadImpl != null) {
            uploadImpl.uploadAbort(uploadBean, uploadAbortBean);
        }
    }

    /**
     * app download files
     *
     * @param json
     */
    public void downloadFile(String json) {
        final DownloadBean downloadBean = CommonUtil.jsonToBean(json, new TypeToken<DownloadBean>() {
        });
        downloadImpl.doDownload(downloadBean, new COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel>() {
            @Override
            public void onSuccess(EventBusModel data) {
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = downloadBean.id;
                downloadCallJs.filepath = data.data + "";
                downloadCallJs.filePath = data.data + "";
                callJsParam(downloadBean.onDone, downloadCallJs);
            }

            @Override
            public void onError(EventBusModel data) {
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = downloadBean.id;
                downloadCallJs.code = "" + data.code;
                callJsParam(downloadBean.onFail, downloadCallJs);
            }

            @Override
            public void onProgressChanged(EventBusModel progress) {
                Progress data = (Progress) progress.data;
                DownloadProgressCallJs downloadCallJs = new DownloadProgressCallJs();
                downloadCallJs.id = downloadBean.id;
                downloadCallJs.totalSize = data.totalSize;
                downloadCallJs.currSize = data.currentSize;
                callJsParam(downloadBean.onProgressUpdate, downloadCallJs);
            }
        });
    }


    /**
     * 停止下载文件
     *
     * @param json
     */
    public void stopDownloadFile(String json) {
        DownloadAbortBean downloadBean = CommonUtil.jsonToBean(json, new TypeToken<DownloadAbortBean>() {
        });
        if (downloadImpl != null) {
            downloadImpl.dowloadAbort(downloadBean);
        }
    }


    /**删除文件*/
    public void fileDelete(String json) {
        boolean isDelete = false;
        FileDeleteRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<FileDeleteRecvJs>() {});
        if (recvJs.getFilePath() != null) {
            String[] delpaths = recvJs.getFilePath().split(",");
            for (int i = 0; i < delpaths.length; i++) {
                isDelete = FileUtils.deleteFile(delpaths[i]);
            }
        } else {
            isDelete = FileUtils.deleteFiles(recvJs.getFilePaths());
        }
        if (isDelete) {
            callJsParam(recvJs, new JsCallResult(0, "", "删除成功"), true, true);
        } else {
            callJsParam(recvJs, new JsCallResult(0, "", "删除失败"), false, true);
        }
    }

    /** 文件列表:将某个文件夹下的文件放在list中 */
    public static List<String> getFileList(String path) {
        List<String> filenamelist = new ArrayList<String>();
        File f = new File(path);
        if (!f.exists() || !f.isDirectory()) {
            return filenamelist;
        }
        File[] flist = f.listFiles();
        for (File file : flist) {
            filenamelist.add(file.getAbsolutePath());
        }
        return filenamelist;
    }

    /** 文件移动*/
    public boolean fileMove(String json) {
        boolean isMove = false;
        Gson gson = new Gson();
        FromJSBean js = gson.fromJson(json, FromJSBean.class);
        isMove = FileUtils.reNameFile(js.srcFilePath, js.dstFilePath);
        return isMove;
    }


    //音频操作
    /** 开启听筒/扬声器自动切换模式 */
    public void openVoiceModeChange(String json) {
        audioModeRecvJs = CommonUtil.jsonToBean(json, new TypeToken<AudioModeRecvJs>() {
        });
        if (null != mProximiny && null != mSensorManager) {
            if (f_proximiny != -1 && f_proximiny != mProximiny.getMaximumRange()) {
                //靠近时使用听筒
                if (isNear) {
                    audioModeRecvJs.setSpeaker(false);
                    callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                }
                isAway = false;
                isNear = true;
            } else {
                //远离时使用扬声器
                if (isAway) {
                    audioModeRecvJs.setSpeaker(true);
                    callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                }
                isAway = true;
                isNear = false;
            }
        } else {
            callJsParam(audioModeRecvJs, audioModeRecvJs, false, true);
        }
        isOpenVoiceMode = true;
    }

    /** 关闭听筒/扬声器自动切换模式 */
    public void closeVoiceModeChange(String json) {
        AudioModeRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<AudioModeRecvJs>() {
        });
        localWakeLock.setReferenceCounted(false);
        //释放电源唤醒锁
        localWakeLock.release();
        recvJs.setSpeaker(true);
        callJsParam(recvJs, recvJs, true, true);
        isOpenVoiceMode = false;
        AudioManagerUtil.getInstance().pauseMusic(false);
    }

    /** 切换声音模式 */
    public void changeVoiceMode(String json) {
        AudioModeRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<AudioModeRecvJs>() {
        });
        if (recvJs == null || TextUtils.isEmpty(recvJs.getMode())) {
            callJsParam(recvJs, recvJs, false, true);
            return;
        }
        switch (recvJs.getMode()) {
            case "SpeakerMode":
                AudioManagerUtil.getInstance().pauseMusic(true);
                callJsParam(recvJs, recvJs, true, true);
                break;
            case "EarpieceMode":
                AudioManagerUtil.getInstance().pauseMusic(false);
                callJsParam(recvJs, recvJs, true, true);
                break;
            default:
                callJsParam(recvJs, recvJs, false, true);
                break;
        }
    }

    /** 获取媒体文件时长 */
    public void audioDuration(String json) {
        MediaDuationJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<MediaDuationJs>() {
        });
        MediaPlayer player = new MediaPlayer();
        try {
            player.reset();
            player.setDataSource(recvJs.filePath);
            int duration = player.getDuration();
            recvJs.setDuration(duration);
            callJsParam(recvJs, recvJs, true, true);
        } catch (Exception e) {
            e.printStackTrace();
            recvJs.setCode(0);
            callJsParam(recvJs, recvJs, false, true);
        }
    }

    /** 播放音频*/
    public void playAudio(String json) {
        if(isPause){
            return;
        }
        final AudioRecvJs audioRecvJs = CommonUtil.jsonToBean(json, new TypeToken<AudioRecvJs>() {
        });
        if (mAudioImpl == null) {
            mAudioImpl = new AudioImpl();
        }
        mAudioImpl.initMediaPlay(new AudioImpl.PlayAudioCallBack() {
            @Override
            public void palyStatus(int tag) {
                if (tag == 3) {
                } else if (tag == 1) {
                    callJsParam(audioRecvJs, new AudioCallJs(audioRecvJs.getUserData(), 1), true);
                    AudioManagerUtil.getInstance().pauseMusic(false);
                } else if (tag == 2) {
                    callJsParam(audioRecvJs, new AudioCallJs(audioRecvJs.getUserData(), 2), true);
                    AudioManagerUtil.getInstance().pauseMusic(false);
                }
            }
        });
        //开始播放音频时暂停音乐，退出时开启音乐
        AudioManagerUtil.getInstance().pauseMusic(true);
        mAudioImpl.playAudio(audioRecvJs.getAudioPath(), true);
        //播放音频时定时回传当前播放位置
        try {
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        MediaDuationJs js = new MediaDuationJs();
                        js.setDuration(mAudioImpl.getCurrentPosition());
                        callJsParam(audioRecvJs.onProgressUpdate, js);
                    }
                };
            }
            timer.schedule(timerTask, 1000, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJsParam(audioRecvJs, new AudioCallJs(audioRecvJs.getUserData(), 2), true, false);
    }

    public void stopAudio(String json) {
        AudioManagerUtil.getInstance().pauseMusic(false);
        AudioRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<AudioRecvJs>() {
        });
        this.audioRecvJs = recvJs;
        stopAudioPlay(recvJs);
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopAudioPlay(AudioRecvJs recvJs) {
        if (mAudioImpl == null || recvJs == null) {
            return;
        }
        AudioRecvJs audioRecvJs = new AudioRecvJs();
        audioRecvJs.setAudioPath(recvJs.getAudioPath());
        audioRecvJs.setUserData(recvJs.getUserData());
        audioRecvJs.setOnComplete("stopAudio.onComplete");
        audioRecvJs.setOnFail("stopAudio.onFail");
        audioRecvJs.setOnSuccess("stopAudio.onSuccess");
        mAudioImpl.stopPlay(true);
        callJsParam(recvJs, new AudioCallJs(recvJs.getUserData()), true, false);
        AudioManagerUtil.getInstance().pauseMusic(false);
    }

    /** 选择视频*/
    public void chooseVideo(String json) {
        chooseVideoBean = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });
        mediaType = "video";
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .previewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }


    /** 保存视频到系统相册*/
    public void saveVideoToAlbum(String json) {
        SaveVideoRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<SaveVideoRecvJs>() {});
        if (recvJs.getFilePath().contains("file:///")) recvJs.setFilePath(recvJs.getFilePath().replace("file:///", ""));
        String[] fname = recvJs.getFilePath().split("\\.");
        String name = System.currentTimeMillis() + "." + fname[fname.length - 1];
        String desFile = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator;
        File file;
        FileInputStream inputStream;
        try {
            File desFileDir = new File(desFile);
            if (!desFileDir.exists()) {
                desFileDir.mkdirs();
            }
            file = new File(desFile + name);
            inputStream = new FileInputStream(recvJs.getFilePath());
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }
        com.fennovel.circle.rn.utlis.FileUtils.writeFile(desFile + name, inputStream);
        ContentResolver contentResolver = MyApplication.getApp().getContentResolver();
        ContentValues contentValues = getVideoContentValues(MyApplication.getApp(), file, System.currentTimeMillis());
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        MyApplication.getApp().sendBroadcast(intent);
        callJsParam(recvJs, new JsCallResult(0, "", "保存video成功"), true, true);
    }


    /** 构建写入系统相册的视频ContentValues*/
    public ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
        return localContentValues;
    }

    /** 屏幕切换方向*/
    @SuppressLint("SourceLockedOrientationActivity")
    public void changeSreenDirection(Activity activity, String json) {
        ScreenOrientationRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<ScreenOrientationRecvJs>() {
        });
        if (recvJs == null || TextUtils.isEmpty(recvJs.getOrientation())) {
            callJsParam(recvJs, recvJs, false, true);
            return;
        }
        String orientation = recvJs.getOrientation();
        if (orientation.equals("landscapeRight")) {
            activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
            callJsParam(recvJs, recvJs, true, true);
        } else if (orientation.equals("landscapeLeft")) {
            activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            callJsParam(recvJs, recvJs, true, true);
        } else if (orientation.equals("portrait")) {
            activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
            callJsParam(recvJs, recvJs, true, true);
        } else if (orientation.equals("automatic_induction")) {
            activity.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR);
            callJsParam(recvJs, recvJs, true, true);
        } else {
            callJsParam(recvJs, recvJs, false, true);
        }
    }


    /** 获取系统网络类型*/
    public void getNetType(String json) {
        BaseBean recvJs = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });
        String netType = NetworkUtil.getNetType(mContext);
        callJsParam(recvJs, new NetTypeCallJs(netType), true, true);
    }




    /** 传感器监听*/
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 获取P-sensor的当前值
        float distance = event.values[0];
        f_proximiny = distance;
        if (isOpenVoiceMode && null != audioModeRecvJs) {//打开语音模式
            //存在距离传感器
            if (null != mProximiny && null != mSensorManager) {
                // 收到的是最大量程值则使用扬声器
                if (f_proximiny == mProximiny.getMaximumRange()) {
                    if (!isAway) {
                        audioModeRecvJs.setSpeaker(true);
                        callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                        Log.e("SensorChange", "changeToSpeakerMode");
                    }
                    isAway = true;
                    isNear = false;
                    if (!localWakeLock.isHeld()) {
                        return;
                    }
                    localWakeLock.setReferenceCounted(false);
                    //释放电源唤醒锁
                    localWakeLock.release();
                } else {
                    //使用听筒
                    if (!isNear) {
                        audioModeRecvJs.setSpeaker(false);
                        callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                        Log.e("SensorChange", "changeToEarpieceMode");
                    }
                    isAway = false;
                    isNear = true;
                    if (localWakeLock.isHeld()) {
                        return;
                    }
                    //重新申请电源唤醒锁
                    localWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                }
            } else {
                callJsParam(audioModeRecvJs, audioModeRecvJs, false, true);
            }
        }
    }

    /**客服服务逻辑*/
    public void entryChat(String json, Context context) {
        EntryChatBean entryChatBean = CommonUtil.jsonToBean(json, new TypeToken<EntryChatBean>() {
        });
        if (entryChatBean != null && !StringUtils.isEmpty(entryChatBean.imei)) {
            //查询客服状态
            searchCustomerServiceStatus(entryChatBean.imei, entryChatBean);
        }
    }


}
