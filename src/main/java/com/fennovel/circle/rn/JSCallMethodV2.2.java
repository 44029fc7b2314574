package com.fennovel.circle.rn;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.base.map.JimiMapCoordinateCorrectionTools;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.base.map.imp.JimiBaseMapLocationImp;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.ServerResponseException;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.AlipayOrderFailCallJs;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.AlipayOrderRecvJs;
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
import com.fennovel.circle.mvp.h5.jscall.userinfo.bean.UserInfoRecvJs;
import com.fennovel.circle.mvp.h5.navigation.MapAppEntity;
import com.fennovel.circle.mvp.h5.navigation.MapAppUtils;
import com.fennovel.circle.mvp.h5.navigation.NavigationAppAdapter;
import com.fennovel.circle.mvp.mine.order.bean.OrderIdInfo;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderResult;
import com.fennovel.circle.pay.ailipay.demo.AilipayInfo;
import com.fennovel.circle.pay.ailipay.demo.PayResult;
import com.fennovel.circle.permission.RequestPermissionLisener;
import com.fennovel.circle.permission.RequestPermissionManager;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.UIUtils;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.libbasemap.JimiBaseMapSdk;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSCallMethodV2 implements SensorEventListener {

    private Activity mActivity;
    private Context mContext;
    private RxManager rxManager = new RxManager();
    private boolean isNavigationPopShow = false;

    public void oauthCode(final String json) {

        final OauthCodeRecvJs authorizeCode = CommonUtil.jsonToBean(json, new TypeToken<OauthCodeRecvJs>() {
        });

        Map<String, Object> hostPa = new HashMap<String, Object>();
        hostPa.put("appKey", authorizeCode.getAppKey());
        hostPa.put("response_type", authorizeCode.getResponseType());
        hostPa.put("scope", authorizeCode.getScope());
        hostPa.put("state", authorizeCode.getState());

        RetrofitHelper.getApiService().authorize(hostPa)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<AuthorizeCodeData>(rxManager) {
                    @Override
                    public void onSuccess(ResponseResult<AuthorizeCodeData> result) {
                        // Only the authorize data is passed to the page. The server code and
                        // message are dropped on success.
                        callJsParam(authorizeCode, result.getData(), true,true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ServerResponseException carries the server's error code, which is
                        // passed on with its message. Any other error sends a default
                        // JsCallResult.
                        if(e instanceof ServerResponseException) {
                            int mErrorCode = ((ServerResponseException) e).mErrorCode;
                            JsCallResult result = new JsCallResult(mErrorCode, e.getMessage());
                            callJsParam(authorizeCode, result, false, true);
                        } else {
                            JsCallResult result = new JsCallResult();
                            callJsParam(authorizeCode, result, false, true);
                        }
                    }
                });
    }

    public void oauthUserInfo(final String json) {

        final OauthUserInfoRecvJs userInfo = CommonUtil.jsonToBean(json, new TypeToken<OauthUserInfoRecvJs>() {
        });

        Map<String, Object> hostPa = new HashMap<String, Object>();
        hostPa.put("appKey", userInfo.getAppKey());
        hostPa.put("withCredentials", userInfo.getWithCredentials());

        RetrofitHelper.getApiService().getUserInfo(hostPa)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OauthUserData>(rxManager) {
                    @Override
                    public void onSuccess(ResponseResult<OauthUserData> result) {
                        // Unlike oauthCode, the server code and message are passed along with the
                        // user data.
                        JsCallResult data = new JsCallResult(result.getCode(), result.getMessage(), result.getData());
                        callJsParam(userInfo,data, true, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(e instanceof ServerResponseException) {
                            int mErrorCode = ((ServerResponseException) e).mErrorCode;
                            JsCallResult result = new JsCallResult(mErrorCode, e.getMessage());
                            callJsParam(userInfo, result, false, true);
                        } else {
                            JsCallResult result = new JsCallResult();
                            callJsParam(userInfo, result, false, true);
                        }
                    }
                });
    }

    public void oauthObtainPermission(final Activity activity, final String json) {

        final OauthObtainPermissionRecvJs oauthObtainPermission = CommonUtil.jsonToBean(json, new TypeToken<OauthObtainPermissionRecvJs>() {
        });

        // The dialog is built on the application context, not the activity.
        new CommonDialog(activity.getApplicationContext()).createDialog()
                .setContentText(activity.getResources().getString(R.string.js_authorise))
                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View view) {

                        // The grant is made for the account id stored in shared preferences.
                        String account = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();

                        Map<String, Object> hostPa = new HashMap<String, Object>();
                        hostPa.put("appKey", oauthObtainPermission.getAppKey());
                        hostPa.put("scope", oauthObtainPermission.getScope());
                        hostPa.put("userId", account);

                        RetrofitHelper.getApiService().obtainPermission(hostPa)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DefaultObserver<String>(rxManager) {
                                    @Override
                                    public void onSuccess(ResponseResult<String> result) {
                                        // Granting reports "1". Declining reports "0", and that is
                                        // still sent as a success, so the page must read the value
                                        // and not the success flag.
                                        callJsParam(oauthObtainPermission, new ObtainPermissionCallJs("1"), true, true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if(e instanceof ServerResponseException){
                                            int mErrorCode = ((ServerResponseException) e).mErrorCode;
                                            // Only the error code is passed here, without the
                                            // message the other OAuth calls include.
                                            JsCallResult result = new JsCallResult(mErrorCode);
                                            callJsParam(oauthObtainPermission, result, false, true);
                                        } else {
                                            JsCallResult result = new JsCallResult();
                                            callJsParam(oauthObtainPermission, result, false, true);
                                        }
                                    }
                                });
                    }
                }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick(View view) {
                callJsParam(oauthObtainPermission, new ObtainPermissionCallJs("0"), true, true);
            }
        }).showDialog();

    }

    public void getImei(final String json,String mImei) {
        final BaseBean getImei = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });

        // An empty or null IMEI is reported as a failure with an empty string in place of the
        // value.
        if (!TextUtils.isEmpty(mImei)) {
            callJsParam(getImei, new UserInfoRecvJs(mImei), true, true);
        } else {
            callJsParam(getImei, new UserInfoRecvJs(""), false, true);
        }

    }

    public void getLocation(final String json) {
        Log.d("hdyip","hdyip: 获取定位接口被小程序调用1");

        final LocationRecvJs locationJS = CommonUtil.jsonToBean(json, new TypeToken<LocationRecvJs>() {
        });

        String lati = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getLatitude();
        String longi = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getLongitude();

        // A cached fix is sent to the page first, and only when neither stored coordinate is "0".
        // A fresh fix is still requested below, so the page can get this callback twice: once from
        // the cache and once from the listener.
        if (!lati.equals("0") && !longi.equals("0")) {
            Log.d("hdyip","读取了缓存坐标1");
            callJsParam(locationJS, new LocationCallJs(lati, longi, "0", "0", 0), true, true);
        }

        // Default coordinate type when the page sends no request body. A requested "BD09" in any
        // letter case is mapped to the "bd09ll" form that onLocation is given.
        String type = "bd09ll";
        if (locationJS != null) {
            type = locationJS.getType();
            if (type.equalsIgnoreCase("BD09")) {
                type = "bd09ll";
            }
        }

        try {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            final String finalType = type;
            RequestPermissionManager.requestPermission(mActivity, permissions, new RequestPermissionLisener() {
                @Override
                public void requestPermissionSucces() {

                    MyOnLocationListener listener = new MyOnLocationListener();
                    listener.setLocationRecvJs(locationJS);
                    JimiBaseMapLocationImp jimiBaseMapLocation = JimiBaseMapSdk.getMapLocation();
                    jimiBaseMapLocation.setMyLocationListener(mContext, listener);
                    jimiBaseMapLocation.onLocation(finalType);
                }

                @Override
                public void requestPermissionRefuse() {
                    // A refused location permission reaches the page as a failure with code -202,
                    // and no location is requested.
                    Log.d("JmInteraction","hderp: shouldShowRequestPermissionRationale1");
                    callJsParam(locationJS, new LocationCallJs(-202), false, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void locationNavigation(final String json) {
        final LocationNavRecvJs locationNavJS = CommonUtil.jsonToBean(json, new TypeToken<LocationNavRecvJs>() {
        });

        // The flag only blocks calls that arrive while showNavigationListview is running. It is
        // cleared as soon as that method returns, which is after dialog.show(), not when the
        // dialog is dismissed.
        if (!this.isNavigationPopShow) {
            this.isNavigationPopShow = true;
            try {
                // Latitude and longitude come as strings. If either is missing or not a number,
                // the exception is only logged and no callback goes to the page.
                double latitude = Double.parseDouble(locationNavJS.getLatitude());
                double longitude = Double.parseDouble(locationNavJS.getLongitude());
                showNavigationListview(latitude, longitude);
            } catch (Exception e) {
                Log.e("popupWindow", e.getMessage());
            }
            this.isNavigationPopShow = false;
        }
    }

    /**
     * 导航
     */
    private void showNavigationListview(final double latitude, final double longitude) {

        final MapAppUtils mapAppUtils = new MapAppUtils(mActivity);
        final List<MapAppEntity> vList = mapAppUtils.getMapDatas();
        // With no map app found, a toast is shown and no dialog is built.
        if (vList == null || vList.size() == 0) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_map_client), Toast.LENGTH_LONG).show();
            return;
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.mapui_map_picker_layout, null);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The dialog spans the full screen width and the screen height minus 40dp.
        int screenHeight = dm.heightPixels - UIUtils.dp2px(mContext, 40);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        final Dialog dialog = new Dialog(mActivity, R.style.popupDialog);

        dialog.setContentView(view, layoutParams);
        // The dialog can't be closed by a touch outside or by Back. It closes only through the
        // cancel view or by choosing an entry.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ListView mapList = (ListView) dialog.findViewById(R.id.lv_map_list);
        NavigationAppAdapter adapter = new NavigationAppAdapter(mActivity);
        adapter.setData(vList);
        mapList.setAdapter(adapter);
        mapList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MapAppEntity entity = vList.get(position);
                // The entity id selects the map app. Google gets the raw coordinates. Baidu's
                // helper takes longitude before latitude. Gaode and Tencent both get coordinates
                // converted by gpsToGaode. Any other id launches nothing, but the dialog is still
                // dismissed.
                switch (entity.id) {
                    case 0:
                        mapAppUtils.goToGoogleMapNavigation(latitude, longitude);
                        break;
                    case 1:
                        mapAppUtils.goToBaiduMapNavigation(longitude, latitude, "", "");

                        break;
                    case 2:
                        // A null conversion shows a toast instead of navigating, and the dialog is
                        // dismissed as well.
                        JimiMapLatLng mapLatLng = JimiMapCoordinateCorrectionTools.gpsToGaode(latitude, longitude);
                        if (mapLatLng != null) {
                            mapAppUtils.goToGaodeMapNavigation("", "", mapLatLng.latitude + "", mapLatLng.longitude + "", "0", "2");
                        } else {
                            Toast.makeText(mContext, "坐标有误", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        JimiMapLatLng mapLatLng2 = JimiMapCoordinateCorrectionTools.gpsToGaode(latitude, longitude);
                        if (mapLatLng2 != null) {
                            // Tencent takes the destination as one "lat,lng" string.
                            mapAppUtils.goToTenXunMapNavigation(mContext, "drive", null, "", null, "终点", mapLatLng2.latitude + "," + mapLatLng2.longitude, null, mContext.getResources().getString(R.string.app_name));
                        } else {
                            Toast.makeText(mContext, "坐标有误", Toast.LENGTH_SHORT).show();

                        }
                        break;

                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });


        View vCancle = dialog.findViewById(R.id.select_pop_cancle);
        vCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The page-navigation calls here only report success with no data back to the page. None of
     * them changes pages in this method.
     */
    public void newPage(final String json) {
        final PageNavigationRecvJs pageNavigationJS = CommonUtil.jsonToBean(json, new TypeToken<PageNavigationRecvJs>() {
        });
        callJsParam(pageNavigationJS, null, true, true);
    }

    public void back(final String json) {
        final PageNavigationRecvJs pageNavigationJS = CommonUtil.jsonToBean(json, new TypeToken<PageNavigationRecvJs>() {
        });
        callJsParam(pageNavigationJS, null, true, true);
    }

    public void closePage(final String json) {
        final PageNavigationRecvJs pageNavigationJS = CommonUtil.jsonToBean(json, new TypeToken<PageNavigationRecvJs>() {
        });
        callJsParam(pageNavigationJS, null, true, true);
    }

    public void toHome(final String json) {
        final PageNavigationRecvJs pageNavigationJS = CommonUtil.jsonToBean(json, new TypeToken<PageNavigationRecvJs>() {
        });
        callJsParam(pageNavigationJS, null, true, true);
    }

    public void getDetailOrder(final String json) {

        final AlipayOrderRecvJs jsRequst = CommonUtil.jsonToBean(json, new TypeToken<AlipayOrderRecvJs>() {
        });

        Map<String, Object> hostPa = new HashMap<String, Object>();
        hostPa.put("orderId", jsRequst.getOrderId());

        RetrofitHelper.getApiService().orderInfoByOrderId(hostPa)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OrderIdInfo>(rxManager) {
                    @Override
                    public void onSuccess(ResponseResult<OrderIdInfo> result) {
                        // Success is always sent with code 0 and an empty message. Both failure
                        // paths send a default JsCallResult with no detail.
                        callJsParam(jsRequst, new JsCallResult(0, "", result.getData()), true, true);
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        callJsParam(jsRequst, new JsCallResult(), false, true);
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        callJsParam(jsRequst, new JsCallResult(), false, true);
                    }
                });

    }

    public void payOrder(final String json, String appKey) {

        final AlipayOrderRecvJs jsCall = CommonUtil.jsonToBean(json, new TypeToken<AlipayOrderRecvJs>() {
        });


        Map<String, Object> hostPa = new HashMap<String, Object>();
        // The appKey passed in is sent as appId, and the remaining order fields come from the
        // page's request.
        hostPa.put("appId", appKey);
        hostPa.put("orderId", jsCall.getOrderId());
        hostPa.put("orderType", jsCall.getOrderType());
        hostPa.put("totalAmount", jsCall.getTotalAmount());
        hostPa.put("subject", jsCall.getSubject());
        hostPa.put("body", jsCall.getBody());
        hostPa.put("notifyUrl", jsCall.getNotifyUrl());

        RetrofitHelper.getApiService().payOrder(hostPa)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(rxManager) {
                    @Override
                    public void onSuccess(final ResponseResult<String> response) {
                        // PayTask.payV2 blocks until the Alipay flow ends and must not run on the
                        // main thread. So it runs on its own thread, and the raw result map goes
                        // back through mHandler as message what = 1.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(mActivity);
                                // response.getData() is the signed order string returned by the
                                // server. The true argument lets the SDK show its loading UI.
                                Map<String, String> result = alipay.payV2(response.getData(), true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 在子线程中调用支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        // A failure reports the order id together with either the server message
                        // or the exception reason name.
                        callJsParam(jsCall, new AlipayOrderFailCallJs(jsCall.getOrderId(), message), false, true);
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        callJsParam(jsCall, new AlipayOrderFailCallJs(jsCall.getOrderId(), reason.name()), false, true);
                    }
                });

    }

    public void getOrderId(final String json,String appKey) {

        final BaseBean jsCall = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });

        Map<String, Object> hostPa = new HashMap<String, Object>();
        hostPa.put("appId", appKey);

        RetrofitHelper.getApiService().getOrderId(hostPa)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OrderIdInfo>(rxManager) {
                    @Override
                    public void onSuccess(ResponseResult<OrderIdInfo> result) {
                        // Same pattern as getDetailOrder: success carries the server's order id
                        // data with code 0, and failures carry no detail.
                        callJsParam(jsCall, new JsCallResult(0, "", result.getData()), true, true);
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        callJsParam(jsCall, new JsCallResult(), false, true);
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        callJsParam(jsCall, new JsCallResult(), false, true);
                    }
                });

    }


    private String orderId = "";

    private MyHandler mHandler = new MyHandler(this);

    /**
     * 异步通知：支付结果通知同步回调
     */
    private void paySyncNotify(Map<String, String> map) {
        // The Alipay result is parsed twice: as PayResult for the three notify fields, and as
        // AilipayInfo for the message the failure callbacks report.
        PayResult payResult = new PayResult(map);
        final AilipayInfo ailipayInfo = new Gson().fromJson(payResult.getResult(), AilipayInfo.class);
        Map<String, String> hostPa = new HashMap<String, String>();
        // Each field is trimmed and passed through specialCharFilter before it is sent to the
        // server.
        hostPa.put("resultStatus", CommonUtil.specialCharFilter(payResult.getResultStatus().trim()));
        hostPa.put("result", CommonUtil.specialCharFilter(payResult.getResult().trim()));
        hostPa.put("memo", CommonUtil.specialCharFilter(payResult.getMemo().trim()));

        RetrofitHelper.getApiService().payNotify(hostPa)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<PayOrderResult.PayOrder>(rxManager) {
                    @Override
                    public void onSuccess(ResponseResult<PayOrderResult.PayOrder> result) {
                        // The callbacks build a fresh BaseBean instead of reusing the page's
                        // request bean. They carry the orderId field, which starts as "".
                        callJsParam(new BaseBean(),new AlipayOrderRecvJs(orderId), true, true);
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        // On a failed notify, the message comes from the Alipay response, not from
                        // the server's failure message.
                        String msg = ailipayInfo.getAlipay_trade_app_pay_response().getMsg();
                        callJsParam(new BaseBean(),new AlipayOrderFailCallJs(orderId, msg), false, true);
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        String msg = ailipayInfo.getAlipay_trade_app_pay_response().getMsg();
                        callJsParam(new BaseBean(), new AlipayOrderFailCallJs(orderId, msg), false, true);
                    }
                });

    }

}
