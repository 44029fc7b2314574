package com.fennovel.circle.mvp.h5.presenter;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.reflect.TypeToken;
import com.fennovel.base.CodeRunTimeUtils;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.ServerResponseException;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.entity.applet.SingleAppletInfo;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.contract.WebContract;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.OnPayCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleType;
import com.fennovel.circle.mvp.h5.jscall.cache.bean.CacheRecvJs;
import com.fennovel.circle.mvp.h5.jscall.cache.bean.FileRecvJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.ChooseImageRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthProspectusRecvJs;
import com.fennovel.circle.mvp.h5.jscall.qq.dao.QQshareDao;
import com.fennovel.circle.mvp.h5.jscall.screen.model.ScreenModelImpl;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.AudioModeRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.AudioRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetChangeRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.model.WechatShareModelImpl;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.rn.bean.ProgramBean;
import com.fennovel.circle.udesk.UdeskAcceptBean;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.FileUtils;
import com.fennovel.webengine.JmSmallAppEngine;
import com.fennovel.webengine.audio.AudioImpl;
import com.fennovel.webengine.audio.AudioManagerUtil;
import com.fennovel.webengine.bean.DownLoadSmallAppBean;
import com.fennovel.webengine.bean.LocalPackageBean;
import com.fennovel.webengine.bean.download.DownloadImpl;
import com.fennovel.webengine.bean.upload.UploadBean;
import com.fennovel.webengine.bean.upload.UploadImpl;
import com.cyrara.BasePresenter;
import com.lzy.okgo.model.Progress;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter, SensorEventListener {
    private Timer timer;
    private TimerTask timerTask;
    private boolean isNavigationPopShow = false;


    private int permissCount;
    public static final int OPERATE_BLE_TYPE = 1;
    public static final int OPERATE_WIFI_TYPE = 2;
    private static final String TAG = "JmInteraction";
    private static final int REQUEST_SETTING = 100;
    private SensorManager mSensorManager = null;
    private Sensor mProximiny = null;
    private float f_proximiny = -1;
    private PowerManager localPowerManager;
    private PowerManager.WakeLock localWakeLock;
    private boolean isPause = false;
    private boolean isNear = false;
    private boolean isAway = false;
    private boolean isOpenVoiceMode = false;
    private String mediaType = "";

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_ON_PAY = 3;
    public static String WX = "WX";
    public static String ALI = "ALI";

    private AppCompatActivity mActivity;
    private MyHandler mHandler = new MyHandler(this);


    /**
     * 以下是Js方法调用的时候需要用到的全局参数
     */
    private OnPayCallJs payCallJs;
    private String orderId = "";


    private UdeskAcceptBean udeskAcceptBean;


    private ScreenModelImpl screenModel = null;


    private WechatShareModelImpl wechatShareModel = null;


    private AudioRecvJs audioRecvJs;
    private AudioModeRecvJs audioModeRecvJs;
    private AudioImpl mAudioImpl;


    private UploadImpl uploadImpl;

    private UploadBean uploadBean;


    private DownloadImpl downloadImpl;


    private ChooseImageRecvJs chooseImageRecvJs;

    private BaseBean chooseVideoBean;

    private QQshareDao qQshareDao;


    private IntentFilter intentFilter;
    private NetBroadcastReceiver networkChange;


    private int currentOperateType = -1;


    private BleType bleType = null;
    private String[] bleScanServices;

    public WebPresenter(AppCompatActivity mActivity, Context mContext) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        AudioManagerUtil.getInstance().init(this.mContext);
        //监听网络和蓝牙状态变化
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        networkChange = new NetBroadcastReceiver();
        this.mContext.registerReceiver(networkChange, intentFilter);
        //距离感应器
        mSensorManager = (SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mProximiny = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        localPowerManager = (PowerManager) this.mContext.getSystemService(Context.POWER_SERVICE);
        if (localPowerManager != null) {
            localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        }
        downloadImpl = new DownloadImpl();
        uploadImpl = new UploadImpl();
        initBle();
    }

    @Override
    public String getAccountId() {
        return SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
    }

    @Override
    public void onResume() {
        isPause = false;
        //注册距离感应器
        if (mSensorManager != null && mProximiny != null) {
            mSensorManager.registerListener(WebPresenter.this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
        DfuServiceListenerHelper.registerProgressListener(mContext, dfuProgressListener);
    }

    @Override
    public void onPause() {
        isPause = true;
        //注销距离感应器
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        stopAudioPlay(audioRecvJs);
        DfuServiceListenerHelper.unregisterProgressListener(mContext, dfuProgressListener);

    }


    @Override
    public void onDestroy() {
        try {
            JmSmallAppEngine.getInstance(mContext).cancelDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localWakeLock != null) {
            if (localWakeLock.isHeld()) {
                localWakeLock.release();
                localWakeLock = null;
            }
        }

        if (mAudioImpl != null) {
            mAudioImpl.stopPlay(true);
        }
        try {
            if (networkChange != null && mContext != null) {
                mContext.unregisterReceiver(networkChange);
            }
        } catch (Exception e) {

        }

        try {
            uninitWifiBroadcastReceiver();
        } catch (Exception e) {

        }
        uploadImpl = null;
        downloadImpl = null;
        mContext = null;
    }

    private WifiBroadcastReceiver wifiReceiver;

    /**
     * 初始化 Wifi 广播接收器
     */
    private void initWifiBroadcastReceiver() {
        if (wifiReceiver == null) {

            wifiReceiver = new WifiBroadcastReceiver();
        }
        IntentFilter intent = new IntentFilter();
        // 当 wifi 状态改变时
        intent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // 当 wifi 连接状态改变时
        intent.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //收到搜索结果
        intent.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        mContext.registerReceiver(wifiReceiver, intent);
    }

    /**
     * 注销 wifi 广播接收器
     */
    private void uninitWifiBroadcastReceiver() {
        if (wifiReceiver != null && mContext != null) {
            try {
                mContext.unregisterReceiver(wifiReceiver);
                wifiReceiver = null;

            } catch (Exception e) {
                wifiReceiver = null;
            }
        }
    }


    @Override
    public void loadSmallApp(String appId, String key, String downUrl, String releaseVersion,
            String testVersion, boolean isPresetVersion, boolean isSuperSmall) {
        DownLoadSmallAppBean bean = new DownLoadSmallAppBean();
        bean.mAesKey = key;
        bean.mAppId = appId;
        bean.mDownUrl = downUrl;
        bean.mReleaseVersion = releaseVersion;
        bean.mTestVersion = testVersion;
        bean.isSuperSmall = isSuperSmall;
        JmSmallAppEngine.getInstance(mContext).loadJM(bean, isPresetVersion, new JmSmallAppEngine.ResponseCallback() {
            @Override
            public void onDownloadStart(String s) {

            }

            @Override
            public void needDownload(boolean isNeed) {
                if (isViewAttached())
                    getView().needDownload(isNeed);
            }

            @Override
            public void onDecompressionSuccess(LocalPackageBean localPackageBean) {
                if (isViewAttached()) {
                    getView().loadSmallAppSuccess(localPackageBean);
                    Log.d("JmInteraction", "小程序下载成功onSuccess: ");
                } else {
                    Log.d("JmInteraction", "小程序下载成功但是活动已经消失onSuccess: ");
                }

            }

            @Override
            public void onError(String s, int i) {
                if (isViewAttached()) {
                    getView().loadSmallAppFail(s, i);
                    Log.d("JmInteraction", "小程序下载失败onError " + s);
                } else {
                    Log.d("JmInteraction", "小程序下载失败但是活动已经消失onError " + s);
                }

            }

            @Override
            public void onProgressChanged(Progress progress) {
                if (isViewAttached()) {
                    double d = (double) (progress.currentSize * 100) / progress.totalSize;
                    getView().setH5Progress((int) d);
                    Log.d("JmInteraction", "onProgressChanged: " + (int) d);
                }
            }

            @Override
            public void onDownloadSuccess() {
                if (isViewAttached()) {
                    getView().onDownloadSuccess();

                }
            }
        });
    }

    @Override
    public void getSignelAppletInfo(String appCode, String encoding) {
        if (TextUtils.isEmpty(appCode)) {
            if (isViewAttached()) {
                getView().getSignelAppletInfoFail();
            }
            return;
        }
        CodeRunTimeUtils.getInstances().setCodeStartRunTime();
        RetrofitHelper.getApiService().getSingleAppletInfoByAppId(appCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<SingleAppletInfo>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<SingleAppletInfo> response) {
                        CodeRunTimeUtils.getInstances().printCodeRunTime("获取小程序配置时间");
                        if (response.getData() != null) {

                            String url = "";
                            if (!TextUtils.isEmpty(response.getData().getReleaseUrl()))
                                url = response.getData().getReleaseUrl();
                            else if (!TextUtils.isEmpty(response.getData().getTestUrl()))
                                url = response.getData().getTestUrl();

                            if (!TextUtils.isEmpty(response.getData().getUrl()))
                                url = response.getData().getUrl();

                            if (response.getData().getVersionStatus() == 5) {
                                if (isViewAttached()) {
                                    getView().appletHasBeenRemoved();
                                }
                            } else if (TextUtils.isEmpty(url)) {
                                if (isViewAttached()) {
                                    getView().showToast(mContext.getString(R.string.parse_error));
                                    getView().doExit();
                                }
                            } else {
                                if (isViewAttached()) {
                                    getView().getSignelAppletInfoSuccess(response.getData(), encoding);
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showToast(mContext.getString(R.string.parse_error));
                                getView().doExit();
                            }
                        }
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().doExit();
                            getView().closeProgress();
                        }
                    }
                });
    }

    @Override
    public void getExplorationCenter() {
        Map<String, Object> map = new HashMap<>();
        map.put("programCode", "experienceCenter");
        RetrofitHelper.getApiService().getProgramInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ProgramBean>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<ProgramBean> response) {
                        if (isViewAttached()) {
                            getView().getExplorationCenterSuccess(response.getData());
                        }
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        if (isViewAttached()) {
                            getView().getSignelAppletInfoFail();
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().getSignelAppletInfoFail();
                            getView().closeProgress();
                        }
                    }
                });

    }


    private final DfuProgressListener dfuProgressListener = new DfuProgressListener() {

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            Log.e("dfu", "onDeviceConnecting:" + deviceAddress);
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            Log.e("dfu", "onDeviceConnected:" + deviceAddress);
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            Log.e("dfu", "onDfuProcessStarting:" + deviceAddress);
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            Log.e("dfu", "onDfuProcessStarted:" + deviceAddress);
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            Log.e("dfu", "onEnablingDfuMode:" + deviceAddress);
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Log.e("dfu", "onProgressChanged:" + deviceAddress + " ," + percent + " ," + speed + " ," + avgSpeed + " ," + currentPart + " ," + partsTotal);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            Log.e("dfu", "onFirmwareValidating:" + deviceAddress);
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            Log.e("dfu", "onDeviceDisconnecting:" + deviceAddress);
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            Log.e("dfu", "onDeviceDisconnected:" + deviceAddress);
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {


            Log.e("dfu", "onDfuCompleted:" + deviceAddress);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            Log.e("dfu", "onDfuAborted:" + deviceAddress);
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {

            Log.e("dfu", "onError:" + deviceAddress + " ," + error + " ," + errorType + " ," + message);

        }
    };

    private NetChangeRecvJs netChangeRecvJs;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public void getCache(String params, String appId) {
        CacheRecvJs cacheBean = CommonUtil.jsonToBean(params, new TypeToken<CacheRecvJs>() {
        });
        if (TextUtils.isEmpty(appId)) {
            callJsParam(cacheBean, new JsCallResult(0, ""), false, true);
            return;
        }
        sharedPreferences = mContext.getSharedPreferences(appId, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String data = sharedPreferences.getString(cacheBean.getKey(), "");
        if (!TextUtils.isEmpty(data)) {
            callJsParam(cacheBean, new JsCallResult(0, "", data), true, true);
        } else {
            callJsParam(cacheBean, new JsCallResult(0, ""), false, true);
        }
    }


    @Override
    public void setCache(String params, String appId) {
        CacheRecvJs cacheBean = CommonUtil.jsonToBean(params, new TypeToken<CacheRecvJs>() {
        });
        if (TextUtils.isEmpty(appId)) {
            callJsParam(cacheBean, new JsCallResult(0, "", "保存失败"), false, true);
            return;
        }
        sharedPreferences = mContext.getSharedPreferences(appId, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(cacheBean.getKey(), cacheBean.getData());
        editor.apply();
        callJsParam(cacheBean, new JsCallResult(0, "", "保存成功"), true, true);
    }

    /**
     * 删除键值对
     *
     */
    @Override
    public void deleteCache(String params, String appId) {
        CacheRecvJs cacheBean = CommonUtil.jsonToBean(params, new TypeToken<CacheRecvJs>() {
        });
        if (TextUtils.isEmpty(appId)) {
            callJsParam(cacheBean, new JsCallResult(0, "", "移除失败"), false, true);
            return;
        }
        sharedPreferences = mContext.getSharedPreferences(appId, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.remove(cacheBean.getKey());
        editor.apply();
        callJsParam(cacheBean, new JsCallResult(0, "", "移除成功"), true, true);
    }

    /**
     * 清除缓存
     *
     */

    @Override
    public void clearCache(String params, String appId) {
        FileRecvJs fileRecvJs = CommonUtil.jsonToBean(params, new TypeToken<FileRecvJs>() {
        });

        if (FileUtils.deleteFile(fileRecvJs.getFilePath())) {
            callJsParam(fileRecvJs, new JsCallResult(0, "", "删除成功"), true, true);
        } else {
            callJsParam(fileRecvJs, new JsCallResult(0, "", "删除失败"), false, true);
        }
    }

    @Override
    public void oauthProspectus(String params) {
        OauthProspectusRecvJs oauthProspectusBean = CommonUtil.jsonToBean(params, new TypeToken<OauthProspectusRecvJs>() {
        });
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", oauthProspectusBean.getAppKey());
        map.put("userId", getAccountId());

        RetrofitHelper.getApiService().prospectus(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> response) {
                        callJsParam(oauthProspectusBean, new JsCallResult(response.getCode(), response.getMessage(), response.getData()), true, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ServerResponseException) {
                            int errorCode = ((ServerResponseException) e).mErrorCode;
                            callJsParam(oauthProspectusBean, new JsCallResult(errorCode, e.getMessage()), false, true);
                        } else {
                            callJsParam(oauthProspectusBean, new JsCallResult(), false, true);
                        }
                    }
                });
    }
}
