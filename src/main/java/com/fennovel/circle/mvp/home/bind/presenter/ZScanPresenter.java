/*
 * Drives a scan screen. It owns a countdown that reports a timeout, a beep-and-vibrate player, and
 * a light-sensor listener that toggles the torch. It also makes the camera-permission request, and
 * every torch change in this class goes through it. Scanned text is parsed in bingDevice by the
 * same rules as the input-number presenter and posted to the device-bind endpoint, while template
 * text is used to query the template bind state. Network calls run on the IO scheduler and report
 * on the main thread, and the countdown runs on a Timer thread and posts its timeout back through
 * the Activity. The context passed in must be an AppCompatActivity.
 */
package com.fennovel.circle.mvp.home.bind.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.home.bind.bean.ScanInfo;
import com.fennovel.circle.mvp.home.bind.contract.ZScanContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.zscan.BeepManager;
import com.cyrara.BasePresenter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ZScanPresenter extends BasePresenter<ZScanContract.View> implements ZScanContract.Presenter {

    private Context mContext;
    private BeepManager beepManager;
    /**
     * Torch state as last set through the view. It decides whether the next toggle opens or closes
     * the torch, and whether a light reading should act.
     */
    private boolean isFlishLightOpen = false;
    private boolean isKN69Dvices = false;
    /**
     * Countdown length, counted in one-second timer ticks.
     */
    private int maxNum = 30;
    private ScanTimerTask scanTimerTask;
    private Timer timer;
    /**
     * Ticks left. The timer thread writes it, and getCountNum reads it.
     */
    private int count = maxNum;
    /**
     * While true, light readings drive the torch. The manual toggle sets it false, and nothing in
     * this class sets it true again.
     */
    private boolean isAutoOpenLight = true;
    private SensorManager sensorManager;
    private SensorEventListener listener = new SensorEventListener() {
        /**
         * 传感器信息改变时执行该方法
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0] of a light sensor is the ambient level in lux. With the threshold of 10, a
            // reading of 5 with the torch off toggles it on, and 50 with it on toggles it off. A
            // reading that already matches the torch state does nothing, and both branches call
            // the same toggle.
            float light = event.values[0]; //获取当前光线强度
            if (isAutoOpenLight){
                if (!isFlishLightOpen && light <= 10) {
                    requestCameraPermission(true);
                } else if (isFlishLightOpen && light > 10) {
                    requestCameraPermission(true);
                }
            }

        }

        /**
         * 传感器精度发生改变时执行该方法
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
    /**
     * Set on the first granted result, so cameraPremissionsGranted fires once per presenter even
     * though every torch toggle asks for the permission again.
     */
    private boolean isPermissionGranted = false;

    /**
     * BeepManager gets the context cast to AppCompatActivity, and the timer and permission code
     * cast it too, so anything else fails with a ClassCastException.
     */
    public ZScanPresenter(Context mContext) {
        this.mContext = mContext;
        beepManager = new BeepManager((AppCompatActivity) mContext);
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor lightSenser = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

            // Registration waits 1000 ms and is skipped if the view has detached or the screen is
            // finishing. The no-argument Handler binds to the constructing thread's Looper, so the
            // presenter must be built on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        if (!getView().isFinish()) {
                            sensorManager.registerListener(listener, lightSenser, SensorManager.SENSOR_DELAY_NORMAL);

                        }
                    }
                }
            }, 1000);

        }


    }

    /**
     * Manual toggle: it hands torch control to the user by turning automatic light control off,
     * then flips the torch through the permission request.
     */
    @Override
    public void flishLight() {
        isAutoOpenLight=false;
        requestCameraPermission(true);

    }

    /**
     * Restarts the countdown from maxNum, even if one is already running.
     */
    @Override
    public void startScan() {
        startScanTimer();
    }

    @Override
    public void stopScan() {
        stopScanTimer();

    }

    @Override
    public void startBeep() {
        if (beepManager != null) {
            beepManager.playBeepSoundAndVibrate();

        }
    }

    /**
     * 绑定设备
     *
     * @param result
     */
    @Override
    public void bingDevice(String result) {


        /**
         * 绑定逻辑
         * 1、首先验证扫描的二维码是否为json格式，是的话，取字段encodingType和encoding两个字段调用绑定接口
         * 2、不是json格式的话，判断是不是url格式，如果是的话取url中"imei"、"mac"、"sn"参数的值，或者url路径中的最后一段调用绑定接口
         * 3、不是url格式，判断字符串中有没有等号字符，如果有等号的话，取等号前左侧的为encodingType字段，取等号后右侧的为encoding字段
         * 4、没有等号的话，判断是否不少于15个字符，是的话取前15个字符作为编码绑定
         * 5、既不是json字符串也不是url格式也不是带等号的字符串，也没有15个字符，就原封不动的返回result给服务器
         */

        if (CommonUtil.isJson(result)) {
            ScanInfo scanInfo = new Gson().fromJson(result, ScanInfo.class);
            bindApplet(TextUtils.isEmpty(scanInfo.getEncodingType()) ? "IMEI" : scanInfo.getEncodingType().toUpperCase(), TextUtils.isEmpty(scanInfo.getEncoding()) ? "" : scanInfo.getEncoding());
        } else if (CommonUtil.isUrl(result)) {
            if (result.contains("imei=")) {
                String[] split = result.split("imei=");
                // Takes at most the first 15 characters after the last "imei=".
                String imeiValue = split[split.length - 1];
                // For "...?imei=8612345678901234" this sends "861234567890123".
                bindApplet("imei", imeiValue.substring(0, Math.min(15, imeiValue.length())));

            } else if (result.contains("mac=")) {
                // Takes the text after the first "mac=" up to the next "&"; the "sn=" branch below
                // does the same with a three-character key.
                bindApplet("imei", result.substring(result.indexOf("mac=") + 4).split("&")[0]);

            } else if (result.contains("sn=")) {
                bindApplet("imei", result.substring(result.indexOf("sn=") + 3).split("&")[0]);

            } else if (result.contains("/")) {
                String[] split = result.split("/");
                // Uses the last non-empty path segment, cut to at most 15 characters.
                String segment = split[split.length - 1];
                bindApplet("imei", segment.substring(0, Math.min(15, segment.length())));
            } else {
                bindApplet("IMEI", result);
            }

        } else if (result.contains("=")) {
            // "sn=AB=CD" sends "SN" with "AB"; "sn=" sends "sn" as an IMEI, because trailing empty
            // pieces are dropped; "=123" sends an empty type with "123".
            String[] split = result.split("=");
            String codeType = split[0].toUpperCase();
            if (split.length == 1) {
                bindApplet("IMEI", split[0]);

            } else {
                bindApplet(codeType, split[1]);
            }
        } else if (result.length() >= 15) {
            // A 17-character code keeps characters 0 to 14. Shorter text, including the empty
            // string, is sent whole below.
            bindApplet("imei", result.substring(0, 15));
        } else {
            bindApplet("imei", result);
        }
    }

    /**
     * 查询绑定模板设备结果
     *
     * @param result
     */
    @Override
    public void selectTemplateBindState(String result) {
        // Text holding "mimei:" is reduced to the piece after its first colon, so "mimei:8612"
        // gives "8612". Other text, empty or null included, is passed on as it stands, whereas
        // bindTemplateDevice on the input-number screen sends an empty value.
        String imei = "";

        if (!TextUtils.isEmpty(result)) {
            if (result.contains("mimei:")) {
                String[] split = result.split(":");
                imei = split[1];
            } else {
                imei = result;
            }
        } else {
            imei = result;
        }
        selectBindState(imei);
    }

    /**
     * 根据imei查询绑定结果
     *
     * @param imei
     */
    private void selectBindState(String imei) {
        // The account id is read from shared preferences at call time and sent as userId.
        String userId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("userId", userId);
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService()
                .selectTemplateBindState(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> response) {
                        if (isViewAttached()) {
                            // Only response code 0 counts as bound and reaches the view with the
                            // imei. Any other code just closes the progress.
                            if (response.getCode() == 0) {
                                getView().onSelectTemplateBindStateSuccess(imei);

                            }
                            getView().closeProgress();
                        }
                    }


                    @Override
                    public void onException(int code) {
                        // This observer overrides the int-code exception hook, which reports the
                        // fail callback and closes progress.
                        super.onException(code);
                        if (isViewAttached()) {
                            getView().onSelectTemplateBindStateFail();
                            getView().closeProgress();
                        }
                    }

                });
    }

    /**
     * 绑定设备
     *
     * @param encodingType
     * @param encoding
     */
    public void bindApplet(String encodingType, String encoding) {
        Map<String, Object> params = new HashMap<>();
        params.put("encoding", encoding);
        params.put("encodingType", encodingType);
        Log.e("Zscan", "encodingType:" + encodingType + " ," + "encoding:" + encoding);
        if (isViewAttached()) {
            getView().showProgress();

        }
        RetrofitHelper.getApiService()
                .appletBind(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserDevice>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UserDevice> response) {
                        if (isViewAttached()) {
                            // On success the view gets the UserDevice from the response body, and
                            // the progress is closed here as well.
                            getView().onBindAppletSuccess(response.getData());
                            getView().closeProgress();
                        }


                    }


                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if (isViewAttached()) {
                            getView().onBindAppletFail(message);
                            getView().closeProgress();
                        }

                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().onBindAppletFail("");
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * 绑定KN69设备
     *
     * @param encodingType
     * @param encoding
     */
    public void bindAppletKN69(String encodingType, String encoding) {
        // Sends the same two parameters to the same appletBind endpoint as bindApplet and reports
        // through the same callbacks.
        Map<String, Object> params = new HashMap<>();
        params.put("encoding", encoding);
        params.put("encodingType", encodingType);
        Log.e("Zscan", "encodingType:" + encodingType + " ," + "encoding:" + encoding);
        if (isViewAttached()) {
            getView().showProgress();

        }
        RetrofitHelper.getApiService()
                .appletBind(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserDevice>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UserDevice> response) {
                        if (isViewAttached()) {
                            getView().onBindAppletSuccess(response.getData());
                            getView().closeProgress();
                        }


                    }


                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if (isViewAttached()) {
                            getView().onBindAppletFail(message);
                            getView().closeProgress();
                        }

                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().onBindAppletFail("");
                            getView().closeProgress();
                        }
                    }
                });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        // BeepManager re-reads its settings on resume and is closed on pause, so beep setup
        // follows the screen's visible lifetime.
        if (beepManager != null) {
            beepManager.updatePrefs();

        }
    }

    @Override
    public void onPause() {
        if (beepManager != null) {
            beepManager.close();

        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // The countdown is stopped before mContext is cleared, because a tick that reaches zero
        // casts mContext to Activity.
        stopScan();
        mContext = null;
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);

        }
    }

    /**
     * Runs on the Timer's own thread, so the view is reached only through runOnUiThread.
     */
    private class ScanTimerTask extends TimerTask {

        @Override
        public void run() {
            count--;
            // The first run comes at delay 0, so count drops from 30 to 29 at once and reaches 0
            // on the 30th run, about 29 seconds after startScanTimer.
            if (count == 0) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getView().scanTimeout();

                        }
                    }
                });
                // The task cancels its own timer. Timer.cancel lets the run in progress finish,
                // and no later run follows.
                stopScanTimer();
            }
        }
    }

    /**
     * 启动扫码超时定时器
     */
    private void startScanTimer() {
        // Any running countdown is stopped first, so two timers never decrement count together;
        // count is then reset. A cancelled Timer or TimerTask cannot be scheduled again, so fresh
        // ones are made on each start.
        stopScanTimer();
        count = maxNum;
        scanTimerTask = new ScanTimerTask();
        timer = new Timer();
        timer.schedule(scanTimerTask, 0, 1000);
    }


    /**
     * 停止扫码超时定时器
     */
    private void stopScanTimer() {
        // The null checks let this run when no countdown exists, as startScanTimer and onDestroy
        // both rely on.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (scanTimerTask != null) {
            scanTimerTask.cancel();
            scanTimerTask = null;
        }


    }

    /**
     * 获取倒计时秒数
     *
     * @return
     */
    public int getCountNum() {
        // Counts down from maxNum to 0, and after a timeout it stays at 0 until the next start.
        return count;
    }

    @SuppressLint("CheckResult")
    public void requestCameraPermission(boolean isFlishLightOperate) {
        // Each call builds an RxPermissions on the activity and asks for CAMERA. The torch is only
        // touched after a granted result, which is why both the manual and the sensor toggles come
        // through here.
        RxPermissions rxPermissions = new RxPermissions((AppCompatActivity) mContext);
        rxPermissions
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // When asked to toggle, an off torch is opened and an open one closed.
                            // The flag changes only when the result arrives, not when the request
                            // is made.
                            if (isFlishLightOperate) {
                                if (!isFlishLightOpen) {
                                    if (isViewAttached()) {
                                        getView().openFlishLight();
                                    }
                                    isFlishLightOpen = true;
                                } else {
                                    if (isViewAttached()) {
                                        getView().closeFlishLight();
                                    }
                                    isFlishLightOpen = false;
                                }
                            }
                            if (!isPermissionGranted) {
                                isPermissionGranted = true;
                                if (isViewAttached()) {
                                    getView().cameraPremissionsGranted();
                                }
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (isViewAttached()) {
                                getView().cameraPremissionsshouldShowRequest();
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().cameraPremissionsRefuse(permission.name);
                            }

                        }
                    }
                });
    }


}
