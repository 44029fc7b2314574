package com.fennovel.circle.mvp.h5.presenter;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.COKHttpUtilsWithCallBack;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.contract.WebContract;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.AlipayOrderFailCallJs;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.AlipayOrderRecvJs;
import com.fennovel.circle.mvp.h5.jscall.fileedit.bean.FileDeleteRecvJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadCallJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadDoneCallJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadProgressCallJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadSuccessCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.AudioCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.AudioModeRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.AudioRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.SaveVideoRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.ScreenOrientationRecvJs;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderResult;
import com.fennovel.circle.pay.ailipay.demo.AilipayInfo;
import com.fennovel.circle.pay.ailipay.demo.PayResult;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.rn.bean.callback.FileExistRecvJs;
import com.fennovel.circle.rn.bean.callback.MediaDuationJs;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.FileUtils;
import com.fennovel.webengine.audio.AudioImpl;
import com.fennovel.webengine.audio.AudioManagerUtil;
import com.fennovel.webengine.bean.download.DownloadAbortBean;
import com.fennovel.webengine.bean.download.DownloadBean;
import com.fennovel.webengine.bean.download.DownloadImpl;
import com.fennovel.webengine.bean.upload.AbortResponse;
import com.fennovel.webengine.bean.upload.UploadAbortBean;
import com.fennovel.webengine.bean.upload.UploadBean;
import com.fennovel.webengine.bean.upload.UploadImpl;
import com.cyrara.BasePresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.lzy.okgo.model.Progress;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter, SensorEventListener {

    private SensorManager mSensorManager = null;//传感器管理对象
    private Sensor mProximiny = null;//传感器对象
    private float f_proximiny = -1;
    private boolean isPause = false;
    private String orderId = "";
    private boolean isNear = false;
    private boolean isAway = false;
    private DownloadImpl downloadImpl;
    private boolean isOpenVoiceMode = false;
    private PowerManager.WakeLock localWakeLock;
    private String mediaType = "";
    private UploadImpl uploadImpl;
    private Timer timer;
    private TimerTask timerTask;
    private UploadBean uploadBean;
    private AudioModeRecvJs audioModeRecvJs;
    private AudioImpl mAudioImpl;
    private AudioRecvJs audioRecvJs;
    private BaseBean chooseVideoBean;

    private void paySyncNotify(Map<String, String> result) {
        PayResult payResult = new PayResult(result);
        AilipayInfo bean = new Gson().fromJson(payResult.getResult(), AilipayInfo.class);
        Map<String, String> param = new HashMap<>();
        param.put("resultStatus", CommonUtil.specialCharFilter(payResult.getResultStatus().trim()));
        param.put("result", CommonUtil.specialCharFilter(payResult.getResult().trim()));
        param.put("memo", CommonUtil.specialCharFilter(payResult.getMemo().trim()));
        RetrofitHelper.getApiService().payNotify(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<PayOrderResult.PayOrder>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<PayOrderResult.PayOrder> returnT) {
                        callJsParam(new BaseBean(), new AlipayOrderRecvJs(orderId), true, true);
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        callJsParam(new BaseBean(), new AlipayOrderFailCallJs(orderId, msg), false, true);
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        callJsParam(new BaseBean(), new AlipayOrderFailCallJs(orderId, bean.getAlipay_trade_app_pay_response().getMsg()), false, true);
                    }
                });
    }

    @Override
    public void uploadFile(String param) {
        uploadBean = CommonUtil.jsonToBean(param, new TypeToken<UploadBean>() {
        });
        Map<String, String> params = CommonUtil.getMap(uploadBean.param);
        uploadImpl.doUpload(uploadBean, params, new COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel>() {
            @Override
            public void onSuccess(EventBusModel po) {
                Log.d("JmInteraction", "recvFileNetOperateTag: devuser收到onSuccess");
                Log.e("JmInteraction", "调用doUploadFile，onSuccess:" + po.toString());
                DownloadDoneCallJs downloadCallJs = new DownloadDoneCallJs();
                downloadCallJs.id = uploadBean.id;
                downloadCallJs.filepath = uploadBean.filePath;
                downloadCallJs.filePath = uploadBean.filePath;
                callJsParam(uploadBean.onDone, downloadCallJs);
                DownloadSuccessCallJs downloadSuccessCallJs = new DownloadSuccessCallJs();
                downloadSuccessCallJs.id = uploadBean.id;
                downloadSuccessCallJs.result = (String) po.data;
                callJsParam(uploadBean.onSuccess, downloadSuccessCallJs);
            }

            @Override
            public void onError(EventBusModel po) {
                Log.e("JmInteraction", "调用doUploadFile，onError:" + po.toString());
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = uploadBean.id;
                downloadCallJs.code = po.code + "";
                callJsParam(uploadBean.onFail, downloadCallJs);
            }

            @Override
            public void onProgressChanged(EventBusModel po) {
                Log.e("JmInteraction", "调用doUploadFile，onProgressChanged:" + po.toString());
                Progress progress = (Progress) po.data;
                DownloadProgressCallJs download = new DownloadProgressCallJs();
                download.id = uploadBean.id;
                download.totalSize = progress.totalSize;
                download.currSize = progress.currentSize;
                callJsParam(uploadBean.onProgressUpdate, download);
            }
        });
    }

    @Override
    public void stopUploadFile(String param) {
        UploadAbortBean uploadAbortBean = CommonUtil.jsonToBean(param, new TypeToken<UploadAbortBean>() {
        });
        Log.e("JmInteraction", "调用doUploadAbort参数:" + uploadAbortBean.toString());
        if (uploadImpl != null) {
            uploadImpl.uploadAbort(uploadBean, uploadAbortBean);
        }
        AbortResponse abortResponse = new AbortResponse();
        abortResponse.statueCode = 0;
        abortResponse.id = uploadBean.id;
        callJsParam(uploadBean.onStatue, abortResponse);
    }

    @Override
    public void downloadFile(String param) {
        DownloadBean downloadBean = CommonUtil.jsonToBean(param, new TypeToken<DownloadBean>() {
        });
        downloadImpl.doDownload(downloadBean, new COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel>() {
            @Override
            public void onSuccess(EventBusModel po) {
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = downloadBean.id;
                downloadCallJs.filepath = po.data + "";
                downloadCallJs.filePath = po.data + "";
                callJsParam(downloadBean.onDone, downloadCallJs);
            }

            @Override
            public void onError(EventBusModel po) {
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = downloadBean.id;
                downloadCallJs.code = po.code + "";
                callJsParam(downloadBean.onFail, downloadCallJs);
            }

            @Override
            public void onProgressChanged(EventBusModel po) {
                Progress progress = (Progress) po.data;
                DownloadProgressCallJs download = new DownloadProgressCallJs();
                download.id = downloadBean.id;
                download.totalSize = progress.totalSize;
                download.currSize = progress.currentSize;
                callJsParam(downloadBean.onProgressUpdate, download);
            }
        });
    }


    @Override
    public void stopDownloadFile(String param) {
        DownloadAbortBean downloadAbortBean = CommonUtil.jsonToBean(param, new TypeToken<DownloadAbortBean>() {
        });
        if (downloadImpl != null)
            downloadImpl.dowloadAbort(downloadAbortBean);
        AbortResponse abortResponse = new AbortResponse();
        abortResponse.statueCode = 0;
        abortResponse.id = downloadAbortBean.id;
        callJsParam(downloadAbortBean.onStatue, abortResponse);
    }

    @Override
    public void fileDelete(String param) {
        FileDeleteRecvJs bean = CommonUtil.jsonToBean(param, new TypeToken<FileDeleteRecvJs>() {
        });
        if (FileUtils.deleteFile(bean.getFilePath())) {
            callJsParam(bean, new JsCallResult(0, "", "删除成功"), true, true);
        } else {
            callJsParam(bean, new JsCallResult(0, "", "删除失败"), false, true);
        }
    }

    @Override
    public void fileExist(String param) {
        FileExistRecvJs bean = CommonUtil.jsonToBean(param, new TypeToken<FileExistRecvJs>() {
        });
        File file = new File(bean.getFilePath());
        if (!file.exists()) {
            bean.setCode(0);
            callJsParam(bean, bean, true, true);
        } else {
            bean.setCode(1);
            callJsParam(bean, bean, true, true);
        }
    }

    @Override
    public void openVoiceModeChange(String param) {
        audioModeRecvJs = CommonUtil.jsonToBean(param, new TypeToken<AudioModeRecvJs>() {
        });
        if (mProximiny == null || mSensorManager == null) {
            callJsParam(audioModeRecvJs, audioModeRecvJs, false, true);
        } else {
            if (f_proximiny == -1 || f_proximiny == mProximiny.getMaximumRange()) {
                if (isAway) {
                    //切换到扬声器模式
                    audioModeRecvJs.setSpeaker(true);
                    callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                }
                isAway = true;
                isNear = false;
            } else {
                if (isNear) {
                    //切换到听筒模式
                    audioModeRecvJs.setSpeaker(false);
                    callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                }
                isAway = false;
                isNear = true;
            }
        }
        isOpenVoiceMode = true;
    }

    @Override
    public void closeVoiceModeChange(String param) {
        AudioModeRecvJs audioModeRecvJs = CommonUtil.jsonToBean(param, new TypeToken<AudioModeRecvJs>() {
        });
        localWakeLock.setReferenceCounted(false);
        localWakeLock.release();
        audioModeRecvJs.setSpeaker(true);
        callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
        isOpenVoiceMode = false;
        AudioManagerUtil.getInstance().pauseMusic(false);
    }

    @Override
    public void changeVoiceMode(String param) {
        AudioModeRecvJs audioModeRecvJs = CommonUtil.jsonToBean(param, new TypeToken<AudioModeRecvJs>() {
        });
        if (audioModeRecvJs == null || TextUtils.isEmpty(audioModeRecvJs.getMode())) {
            callJsParam(audioModeRecvJs, audioModeRecvJs, false, true);
            return;
        }
        String mode = audioModeRecvJs.getMode();
        switch (mode) {
            case "SpeakerMode":
                AudioManagerUtil.getInstance().pauseMusic(true);
                callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                break;
            case "EarpieceMode":
                AudioManagerUtil.getInstance().pauseMusic(false);
                callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                break;
            default:
                callJsParam(audioModeRecvJs, audioModeRecvJs, false, true);
                break;
        }
    }

    @Override
    public void audioDuration(String param) {
        MediaDuationJs bean = CommonUtil.jsonToBean(param, new TypeToken<MediaDuationJs>() {
        });
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();//重置为初始状态
            mediaPlayer.setDataSource(bean.filePath);
            bean.setDuration(mediaPlayer.getDuration());
            callJsParam(bean, bean, true, true);
        } catch (Exception e) {
            e.printStackTrace();
            bean.setCode(0);
            callJsParam(bean, bean, false, true);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        f_proximiny = event.values[0];
        if (!isOpenVoiceMode) return;
        if (audioModeRecvJs == null) {
            return;
        }
        if (mProximiny == null || mSensorManager == null) {
            callJsParam(audioModeRecvJs, audioModeRecvJs, false, true);
        } else {
            if (f_proximiny == mProximiny.getMaximumRange()) {
                if (!isAway) {
                    //切换到扬声器模式
                    audioModeRecvJs.setSpeaker(true);
                    callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                    Log.e("SensorChange", "changeToSpeakerMode");
                }
                isAway = true;
                isNear = false;
                if (!localWakeLock.isHeld()) return;
                localWakeLock.setReferenceCounted(false);
                localWakeLock.release();
            } else {
                if (!isNear) {
                    //切换到听筒模式
                    audioModeRecvJs.setSpeaker(false);
                    callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                    Log.e("SensorChange", "changeToEarpieceMode");
                }
                isAway = false;
                isNear = true;
                if (localWakeLock.isHeld()) return;
                localWakeLock.acquire(10 * 60 * 1000L /*超时时间*/);
            }
        }
    }

    @Override
    public void playAudio(String param) {
        if (isPause) return;
        AudioRecvJs audioRecvJs = CommonUtil.jsonToBean(param, new TypeToken<AudioRecvJs>() {
        });

        if (mAudioImpl == null) {
            mAudioImpl = new AudioImpl();
        }
        mAudioImpl.initMediaPlay(new AudioImpl.PlayAudioCallBack() {
            @Override
            public void palyStatus(int status) {
                switch (status) {
                    case 1:
                        callJsParam(audioRecvJs, new AudioCallJs(audioRecvJs.getUserData(), 1), true);
                        AudioManagerUtil.getInstance().pauseMusic(false);
                        break;
                    case 2:
                        callJsParam(audioRecvJs, new AudioCallJs(audioRecvJs.getUserData(), 2), true);
                        AudioManagerUtil.getInstance().pauseMusic(false);
                        break;
                    case 3:
                        break;
                }
            }
        });
        AudioManagerUtil.getInstance().pauseMusic(true);
        mAudioImpl.playAudio(audioRecvJs.getAudioPath(), true);
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    MediaDuationJs dt = new MediaDuationJs();
                    dt.setDuration(mAudioImpl.getCurrentPosition());
                    callJsParam(audioRecvJs.onProgressUpdate, dt);
                }
            };
        }
        // 每间隔100ms执行一次
        timer.schedule(timerTask, 1000, 100);
        callJsParam(audioRecvJs, new AudioCallJs(audioRecvJs.getUserData(), 2), true, false);

    }


    @Override
    public void stopAudio(String param) {
        audioRecvJs = CommonUtil.jsonToBean(param, new TypeToken<AudioRecvJs>() {
        });
        stopAudioPlay(audioRecvJs);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void stopAudioPlay(AudioRecvJs bean) {
        if (mAudioImpl == null || bean == null) {
            return;
        }
        AudioRecvJs stopAudioJs = new AudioRecvJs();
        stopAudioJs.setAudioPath(bean.getAudioPath());
        stopAudioJs.setUserData(bean.getUserData());
        stopAudioJs.setOnComplete("stopAudio.onComplete");
        stopAudioJs.setOnFail("stopAudio.onFail");
        stopAudioJs.setOnSuccess("stopAudio.onSuccess");
        mAudioImpl.stopPlay(true);
        callJsParam(bean, new AudioCallJs(bean.getUserData()), true, false);
        AudioManagerUtil.getInstance().pauseMusic(false);

    }

    @Override
    public void chooseVideo(String param) {
        chooseVideoBean = CommonUtil.jsonToBean(param, new TypeToken<BaseBean>() {
        });
        mediaType = "video";
        PictureSelector.create((Activity) mContext)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style) // xml设置主题
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)// 裁剪宽可拖
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    public void saveVideoToAlbum(String param) {
        SaveVideoRecvJs bean = CommonUtil.jsonToBean(param, new TypeToken<SaveVideoRecvJs>() {
        });
        File file = new File(bean.getFilePath());
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            mContext.sendBroadcast(intent);
            callJsParam(bean, new JsCallResult(0, "", "保存video成功"), true, true);
        } else {
            callJsParam(bean, new JsCallResult(0, "", "保存失败，文件不存在"), false, true);
        }
    }

    @Override
    public void changeSreenDirection(String param) {
        ScreenOrientationRecvJs bean = CommonUtil.jsonToBean(param, new TypeToken<ScreenOrientationRecvJs>() {
        });
        if (bean == null || TextUtils.isEmpty(bean.getOrientation())) {
            callJsParam(bean, bean, false, true);
            return;
        }
        String orientation = bean.getOrientation();
        if (orientation.equals("landscapeRight")) {
            if (isViewAttached()) {
                getView().changeSreenDirection(0);
            }
            callJsParam(bean, bean, true, true);
        } else if (orientation.equals("landscapeLeft")) {
            if (isViewAttached()) {
                getView().changeSreenDirection(8);
            }
            callJsParam(bean, bean, true, true);
        } else if (orientation.equals("portrait")) {
            if (isViewAttached()) {
                getView().changeSreenDirection(1);
            }
            callJsParam(bean, bean, true, true);
        } else {
            callJsParam(bean, bean, false, true);
        }
    }
}
