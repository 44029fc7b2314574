package com.fennovel.circle.mvp.h5.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.fennovel.base.map.imp.JimiBaseMapLocationImp;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.ServerResponseException;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.contract.WebContract;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.AlipayOrderFailCallJs;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.AlipayOrderRecvJs;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.OnPayCallJs;
import com.fennovel.circle.mvp.h5.jscall.location.bean.LocationCallJs;
import com.fennovel.circle.mvp.h5.jscall.location.bean.LocationNavRecvJs;
import com.fennovel.circle.mvp.h5.jscall.location.bean.LocationRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.AuthorizeCodeData;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthCodeRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthObtainPermissionRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthUserData;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthUserInfoRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.ObtainPermissionCallJs;
import com.fennovel.circle.mvp.h5.jscall.pagenavigation.bean.PageNavigationRecvJs;
import com.fennovel.circle.mvp.h5.jscall.userinfo.bean.AppletDeviceInfo;
import com.fennovel.circle.mvp.h5.jscall.userinfo.bean.AppletEncoding;
import com.fennovel.circle.mvp.h5.jscall.userinfo.bean.AppletImei;
import com.fennovel.circle.mvp.mine.order.bean.OrderIdInfo;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.rn.wxpay.bean.RnPayBean;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.libbasemap.JimiBaseMapSdk;
import com.cyrara.AnimationUtil;
import com.cyrara.BasePresenter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Map;

public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter, SensorEventListener {

    public static String ALI = "ALI";
    public static String WX = "WX";


    private AppCompatActivity mActivity;


    private OnPayCallJs payCallJs;

    private boolean isNavigationPopShow = false;

    private MyHandler mHandler = new MyHandler(this);
    private int permissCount;


    /** 第一步 获取auth code
     */
    @Override
    public void oauthCode(String obj) {
        OauthCodeRecvJs oauthCodeRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<OauthCodeRecvJs>() {
        });
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", oauthCodeRecvJs.getAppKey());
        params.put("response_type", oauthCodeRecvJs.getResponseType());
        params.put("scope", oauthCodeRecvJs.getScope());
        params.put("state", oauthCodeRecvJs.getState());
        RetrofitHelper.getApiService()
                .authorize(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<AuthorizeCodeData>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<AuthorizeCodeData> response) {
                        callJsParam(oauthCodeRecvJs, response.getData(), true, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ServerResponseException) {
                            int code = ((ServerResponseException) e).mErrorCode;
                            callJsParam(oauthCodeRecvJs, new JsCallResult(code, e.getMessage()), false, true);
                        } else {
                            callJsParam(oauthCodeRecvJs, new JsCallResult(), false, true);
                        }
                    }
                });
    }

    /** 第二步 获取用户信息
     */
    @Override
    public void oauthUserInfo(String obj) {
        OauthUserInfoRecvJs oauthUserInfoRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<OauthUserInfoRecvJs>() {
        });
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", oauthUserInfoRecvJs.getAppKey());
        params.put("withCredentials", oauthUserInfoRecvJs.getWithCredentials());
        RetrofitHelper.getApiService()
                .getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OauthUserData>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<OauthUserData> response) {
                        callJsParam(oauthUserInfoRecvJs, new JsCallResult(response.getCode(), response.getMessage(), response.getData()), true, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ServerResponseException) {
                            int code = ((ServerResponseException) e).mErrorCode;
                            callJsParam(oauthUserInfoRecvJs, new JsCallResult(code, e.getMessage()), false, true);
                        } else {
                            callJsParam(oauthUserInfoRecvJs, new JsCallResult(), false, true);
                        }
                    }
                });
    }

    /** 第三步 用户授权页面
     */
    @Override
    public void oauthObtainPermission(String obj) {
        final OauthObtainPermissionRecvJs oauthObtainPermissionRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<OauthObtainPermissionRecvJs>() {
        });
        new CommonDialog(mContext).createDialog().setContentText(mContext.getResources().getString(R.string.js_authorise)).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(View view) {
                String accountId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
                Map<String, Object> params = new HashMap<>();
                params.put("appKey", oauthObtainPermissionRecvJs.getAppKey());
                params.put("scope", oauthObtainPermissionRecvJs.getScope());
                params.put("userId", accountId);

                RetrofitHelper.getApiService()
                        .obtainPermission(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver<String>(getRxManager()) {
                            @Override
                            public void onSuccess(ResponseResult<String> response) {
                                callJsParam(oauthObtainPermissionRecvJs, new ObtainPermissionCallJs("1"), true, true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof ServerResponseException) {
                                    int code = ((ServerResponseException) e).mErrorCode;
                                    callJsParam(oauthObtainPermissionRecvJs, new JsCallResult(code), false, true);
                                } else {
                                    callJsParam(oauthObtainPermissionRecvJs, new JsCallResult(), false, true);
                                }
                            }
                        });
            }
        }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick(View view) {
                callJsParam(oauthObtainPermissionRecvJs, new ObtainPermissionCallJs("0"), true, true);
            }
        }).showDialog();
    }

    @Override
    public void getDeviceInfo(String obj, String osVersion, String brand, String handset, String esnId, int appVersionCode, String language, boolean phoneAuth) {
        BaseBean baseBean = CommonUtil.jsonToBean(obj, new TypeToken<BaseBean>() {
        });
        if (!TextUtils.isEmpty(osVersion)) {
            callJsParam(baseBean, new AppletDeviceInfo(brand, handset, esnId, osVersion, appVersionCode, language, phoneAuth), true, true);
        } else {
            callJsParam(baseBean, new AppletDeviceInfo(brand, handset, esnId, osVersion, appVersionCode, language, phoneAuth), false, true);
        }
    }

    @Override
    public void getImei(String obj, String imei) {
        BaseBean baseBean = CommonUtil.jsonToBean(obj, new TypeToken<BaseBean>() {
        });
        if (!TextUtils.isEmpty(imei)) {
            callJsParam(baseBean, new AppletImei(imei), true, true);
        } else {
            callJsParam(baseBean, new AppletImei(""), false, true);
        }
    }

    @Override
    public void getEncoding(String obj, String deviceEncodeId, String encodeId) {
        BaseBean baseBean = CommonUtil.jsonToBean(obj, new TypeToken<BaseBean>() {
        });
        if (!TextUtils.isEmpty(deviceEncodeId)) {
            callJsParam(baseBean, new AppletEncoding(deviceEncodeId, encodeId), true, true);
        } else {
            callJsParam(baseBean, new AppletEncoding("", ""), false, true);
        }
    }

    private int getPermissCount() {
        return permissCount;
    }


    @Override
    public void getLocation(String obj) {
        final LocationRecvJs locationRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<LocationRecvJs>() {
        });
        permissCount = 0;
        String locationType = "bd09ll";
        if (locationRecvJs != null) {
            locationType = locationRecvJs.getType();
            if (locationType.equalsIgnoreCase("BD09")) {
                locationType = "bd09ll";
            }
        }
        final String type = locationType;

        RxPermissions rxPermissions = new RxPermissions(this.mActivity);
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Permission>() {
                    Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            permissCount++;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Log.d("JmInteraction", "hderp: shouldShowRequestPermissionRationale");
                            callJsParam(locationRecvJs, new LocationCallJs(-202), false, true);
                        } else {
                            Log.d("JmInteraction", "hderp: shouldShowRequestPermissionRationale1");
                            callJsParam(locationRecvJs, new LocationCallJs(-202), false, true);
                        }

                        if (getPermissCount() >= 2) {
                            //校验数据

                            String latitude = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getLatitude();
                            String longitude = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getLongitude();
                            if (!latitude.equals("0") && !longitude.equals("0")) {
                                Log.d("hdyip", "读取了缓存坐标");
                                callJsParam(locationRecvJs, new LocationCallJs(latitude, longitude, "0", "0", 0), true, true);
                            }

                            MyOnLocationListener myOnLocationListener = new MyOnLocationListener();
                            myOnLocationListener.setLocationRecvJs(locationRecvJs);
                            JimiBaseMapLocationImp mapLocation = JimiBaseMapSdk.getMapLocation();
                            mapLocation.setMyLocationListener(mContext, myOnLocationListener);
                            mapLocation.onLocation(type);

                            if (d != null && !d.isDisposed()) {
                                d.dispose();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (d != null && !d.isDisposed()) {
                            d.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (d != null && !d.isDisposed()) {
                            d.dispose();
                        }
                    }
                });
    }


    @Override
    public void locationNavigation(String obj) {
        LocationNavRecvJs locationNavRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<LocationNavRecvJs>() {
        });
        if (!isNavigationPopShow) {
            isNavigationPopShow = true;
            try {
                double latitude = Double.parseDouble(locationNavRecvJs.getLatitude());
                double longitude = Double.parseDouble(locationNavRecvJs.getLongitude());
                if (isViewAttached()) {
                    getView().showLocationNavigationPop(latitude, longitude);
                }
            } catch (Exception e) {

            }
            isNavigationPopShow = false;
        }
    }

    @Override
    public void newPage(String obj) {
        PageNavigationRecvJs pageNavigationRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<PageNavigationRecvJs>() {
        });
        callJsParam(pageNavigationRecvJs, null, true, true);
        if (isViewAttached()) {
            getView().newPage(pageNavigationRecvJs);
        }
    }

    @Override
    public void back(String obj) {
        PageNavigationRecvJs pageNavigationRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<PageNavigationRecvJs>() {
        });
        callJsParam(pageNavigationRecvJs, null, true, true);
        if (isViewAttached()) {
            getView().back(pageNavigationRecvJs);
        }
    }

    @Override
    public void closePage(String obj) {
        PageNavigationRecvJs pageNavigationRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<PageNavigationRecvJs>() {
        });
        callJsParam(pageNavigationRecvJs, null, true, true);
        if (isViewAttached()) {
            getView().closePage(pageNavigationRecvJs);
        }
    }

    @Override
    public void toHome(String obj) {
        PageNavigationRecvJs pageNavigationRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<PageNavigationRecvJs>() {
        });
        callJsParam(pageNavigationRecvJs, null, true, true);
        if (isViewAttached()) {
            getView().toHome(pageNavigationRecvJs);
        }
    }

    @Override
    public void getDetailOrder(String obj) {
        final AlipayOrderRecvJs alipayOrderRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<AlipayOrderRecvJs>() {
        });
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", alipayOrderRecvJs.getOrderId());
        RetrofitHelper.getApiService().orderInfoByOrderId(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<OrderIdInfo>(getRxManager()) {
            @Override
            public void onSuccess(ResponseResult<OrderIdInfo> response) {
                callJsParam(alipayOrderRecvJs, new JsCallResult(0, "", response.getData()), true, true);
            }

            @Override
            public void onFail(String data) {
                super.onFail(data);
                callJsParam(alipayOrderRecvJs, new JsCallResult(), false, true);
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                callJsParam(alipayOrderRecvJs, new JsCallResult(), false, true);
            }
        });
    }

    @Override
    public void payOrder(String obj, String appId) {
        final AlipayOrderRecvJs alipayOrderRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<AlipayOrderRecvJs>() {
        });
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("orderId", alipayOrderRecvJs.getOrderId());
        params.put("orderType", alipayOrderRecvJs.getOrderType());
        params.put("totalAmount", alipayOrderRecvJs.getTotalAmount());
        params.put("subject", alipayOrderRecvJs.getSubject());
        params.put("body", alipayOrderRecvJs.getBody());
        params.put("notifyUrl", alipayOrderRecvJs.getNotifyUrl());
        RetrofitHelper.getApiService().payOrder(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<String>(getRxManager()) {
            @Override
            public void onSuccess(final ResponseResult<String> response) {
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask((Activity) mContext);
                        Map<String, String> result = alipay.payV2(response.getData(), true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFail(String data) {
                super.onFail(data);
                AlipayOrderFailCallJs alipayOrderFailCallJs = new AlipayOrderFailCallJs(alipayOrderRecvJs.getOrderId(), data);
                callJsParam(alipayOrderRecvJs, alipayOrderFailCallJs, false, true);
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                AlipayOrderFailCallJs alipayOrderFailCallJs = new AlipayOrderFailCallJs(alipayOrderRecvJs.getOrderId(), reason.name());
                callJsParam(alipayOrderRecvJs, alipayOrderFailCallJs, false, true);
            }
        });
    }

    @Override
    public void getOrderId(String obj, String appId) {
        final BaseBean baseBean = CommonUtil.jsonToBean(obj, new TypeToken<BaseBean>() {
        });
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        RetrofitHelper.getApiService().getOrderId(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<OrderIdInfo>(getRxManager()) {
            @Override
            public void onSuccess(ResponseResult<OrderIdInfo> response) {
                callJsParam(baseBean, new JsCallResult(0, "", response.getData()), true, true);
            }

            @Override
            public void onFail(String data) {
                super.onFail(data);
                callJsParam(baseBean, new JsCallResult(), false, true);
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                callJsParam(baseBean, new JsCallResult(), false, true);
            }
        });
    }


    @Override
    public void onPay(String obj) {
        final OnPayCallJs onPayCallJs = CommonUtil.jsonToBean(obj, new TypeToken<OnPayCallJs>() {
        });
        this.payCallJs = onPayCallJs;
        if (ALI.equals(onPayCallJs.getOrderType())) {

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) mContext);
                    Map<String, String> result = alipay.payV2(payCallJs.getOrderInfo() == null ? "" : payCallJs.getOrderInfo(), true);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (WX.equals(onPayCallJs.getOrderType())) {
            wechatpay(onPayCallJs.getOrderInfo());
        }
    }

    @Override
    public void onPaySuccess() {
        callJsParam(payCallJs, new JsCallResult(0), true, true);
        this.payCallJs = null;
    }

    @Override
    public void onPayFail(int code) {
        callJsParam(payCallJs, new JsCallResult(code), false, true);
        this.payCallJs = null;
    }

    @Override
    public void onPayCancel() {
        callJsParam(payCallJs, new JsCallResult(-2501), false, true);
        this.payCallJs = null;
    }

    @Override
    public void onPayH5(String obj) {
        RnPayBean bean = CommonUtil.jsonToBean(obj, new TypeToken<RnPayBean>() {
        });
        Bundle bundle = new Bundle();
        bundle.putString("activity_nav_title", bean.getTitle());
        bundle.putString("activity_nav_url", bean.getUrl());
        bundle.putString("referer",bean.getWxReferer());
        bundle.putBoolean("activity_nav_need_load_smallapp", false);
        Intent i = new Intent();
        i.setClass(mActivity, WebViewActivityV2.class);
        i.putExtras(bundle);
        mActivity.startActivity(i);
        AnimationUtil.animationRunIn(mActivity);
    }
}
