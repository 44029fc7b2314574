/*
 * Sends a feedback report for a chosen device. feedbackCommit goes straight to commit with no
 * device position. getGPSParams instead shows progress, asks the server for the device's GPS list
 * and then calls commit with the first entry or null. commit builds a flat parameter map from
 * stored account and location values, device fields and phone details, posts it, and on success
 * tells the view and closes progress. Results arrive on the main thread, and the view is touched
 * only while attached.
 */
package com.fennovel.circle.mvp.mine.feedback.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.mine.feedback.bean.DeviceGPSResult;
import com.fennovel.circle.mvp.mine.feedback.contract.FeedbackCommitContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.PackageUtils;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackCommitPresenter extends BasePresenter<FeedbackCommitContract.View> implements FeedbackCommitContract.Presenter {
    /**
     * Read by commit for the app version and phone details; cleared in onDestroy.
     */
    private Context mContext;

    public FeedbackCommitPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void feedbackCommit(UserDevice userDevice, String content) {
        // Passing null for gps leaves deviceLongitude and deviceLatitude empty in the request.
        commit(userDevice, content, null);
    }

    /**
     * 获取设备gps参数,作为参数传到后台
     */
    private void getGPSParams(UserDevice userDevice, String content) {
        Map<String, Object> params = new HashMap<>();
        // A missing device or id sends an empty deviceIds value rather than leaving the key out.
        params.put("deviceIds", (userDevice == null || userDevice.getDeviceId() == null) ? "" : userDevice.getDeviceId());
        if (isViewAttached()){
            getView().showProgress();
        }
        RetrofitHelper.getApiService().getGpsList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<DeviceGPSResult.DeviceGPS>>(getRxManager()) {

                    @Override
                    public void onSuccess(ResponseResult<List<DeviceGPSResult.DeviceGPS>> result) {
                        // Only the first GPS entry is used. An empty or missing list still submits
                        // the feedback, just without device coordinates.
                        if (result.getData() != null && result.getData().size() > 0) {
                            commit(userDevice, content, result.getData().get(0));
                        } else {
                            commit(userDevice, content, null);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // On this failure the feedback itself is not sent; the superclass handles
                        // the message and progress is closed.
                        super.onFail(message);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }


    /**
     * content must be non-null, because its length and trimmed value are read directly. Every
     * optional field becomes an empty string, not null, when its source is missing.
     */
    private void commit(UserDevice userDevice, String content, DeviceGPSResult.DeviceGPS gps) {
        String phoneId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        String email = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
        String latitude = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getLatitude();//纬度
        String longitude = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getLongitude();//经度
        String appVersion = PackageUtils.getAppVersionName(mContext);
        int contentLength = content.length();
        // A user name stored as the literal text null, in any letter case, is treated as absent.
        String sUserName = (userDevice == null || userDevice.getUserName() == null || userDevice.getUserName().equalsIgnoreCase("null")) ? "" : userDevice.getUserName();//用户名

        Map<String, Object> params = new HashMap<>();
        params.put("userId", phoneId);
        params.put("userName", sUserName.trim());
        params.put("email", "");//邮箱地址
        // The phone key is added only when Constant.CHINA equals 2. It carries the value from
        // getPhone(), held in the local named email, and the email key itself is always empty.
        if (2 == Constant.CHINA) {//中国
            params.put("phone", email.trim());
        }

        params.put("content", content.trim());//反馈内容
        params.put("encodingType", (userDevice == null || userDevice.getEncodingType() == null) ? "" : userDevice.getEncodingType().trim());
        params.put("encoding", (userDevice == null || userDevice.getEncoding() == null) ? "" : userDevice.getEncoding().trim());
        params.put("deviceName", (userDevice == null || userDevice.getDeviceName() == null) ? "" : userDevice.getDeviceName().trim());//设备名字

        params.put("appVersion", appVersion.trim());



        //----------------------手机信息---------------------
        params.put("phoneLongitude", TextUtils.isEmpty(longitude) ? "" : (longitude.trim().length() > 10 ?
                longitude.trim().substring(0, 9) : longitude.trim())); //手机经度
        // Coordinates longer than 10 characters after trimming are cut to their first 9. For
        // example, 113.9412345678 (14 characters) is sent as 113.94123, while a 10-character value
        // such as 22.5431234 is sent whole. The same rule covers the phone longitude above and
        // both device coordinates.
        params.put("phoneLatitude", TextUtils.isEmpty(latitude) ? "" : (latitude.trim().length() > 10 ?
                latitude.trim().substring(0, 9) : latitude.trim()));//手机纬度
        params.put("deviceLongitude", (gps == null || gps.getLongitude() == null) ? "" : (gps.getLongitude().trim().length() > 10 ?
                gps.getLongitude().trim().substring(0, 9) : gps.getLongitude().trim()));//设备经度
        params.put("deviceLatitude", (gps == null || gps.getLatitude() == null) ? "" : (gps.getLatitude().trim().length() > 10 ?
                gps.getLatitude().trim().substring(0, 9) : gps.getLatitude().trim()));//设备纬度
        // The IMSI and IMEI are each read twice, once for the emptiness test and once for the
        // value; empty or missing values become empty strings.
        params.put("phoneImsi", TextUtils.isEmpty(PhoneManagerUtil.getIMSI(mContext)) ? "" : PhoneManagerUtil.getIMSI(mContext).trim());//phoneIMSI
        params.put("phoneImei", TextUtils.isEmpty(PhoneManagerUtil.getIMEI(mContext)) ? "" : PhoneManagerUtil.getIMEI(mContext).trim());//PhoneIMEI
        params.put("phoneOperator", "");//运营商
        params.put("phoneIp", TextUtils.isEmpty(PhoneManagerUtil.getPhoneIp()) ? "" : PhoneManagerUtil.getPhoneIp());//phoneIp
        params.put("networkType", TextUtils.isEmpty(PhoneManagerUtil.getCurrentNetType(mContext)) ? "" : PhoneManagerUtil.getCurrentNetType(mContext).trim());//网络类型
        // systemVersion and phoneType are trimmed without a null check, so those helpers must
        // return a value.
        params.put("systemVersion", PhoneManagerUtil.getSystemVersion().trim());
        params.put("phoneType", PhoneManagerUtil.getPhoneModel().trim());

        //请求反馈接口
        RetrofitHelper.getApiService().feedBack(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {

                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        // The view is told of success before progress closes; a detached view gets
                        // neither call.
                        if (isViewAttached()) {
                            getView().onFeedbackCommitSuccess();
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Failures and exceptions only close progress here; the view's onFail and
                        // onNetError are not called, and anything else is left to DefaultObserver.
                        super.onFail(message);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }


                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        // commit reads mContext, so it must not be started after the context is released here.
        mContext = null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }
}
