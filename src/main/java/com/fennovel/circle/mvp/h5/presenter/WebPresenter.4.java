package com.fennovel.circle.mvp.h5.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.udesk.UdeskSDKManager;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.net.NetworkUtil;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.entity.weather.WeatherInfo;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallCode;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.contract.WebContract;
import com.fennovel.circle.mvp.h5.jscall.image.bean.Base64ToFileCallJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.Base64ToFileRecvJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.ChooseImageRecvJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.FileToBase64CallJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.FileToBase64RecvJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.SaveImageRecvJs;
import com.fennovel.circle.mvp.h5.jscall.phone.bean.PhoneRecvJs;
import com.fennovel.circle.mvp.h5.jscall.qq.bean.ThirdPartyShareBean;
import com.fennovel.circle.mvp.h5.jscall.screen.bean.ScreenRecvJs;
import com.fennovel.circle.mvp.h5.jscall.screen.model.ScreenModelImpl;
import com.fennovel.circle.mvp.h5.jscall.systeminfo.bean.SystemInfoCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetChangeRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetTypeCallJs;
import com.fennovel.circle.mvp.h5.jscall.weather.bean.WeatherInfoCallJs;
import com.fennovel.circle.mvp.h5.jscall.weather.bean.WeatherRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.JumpThirdAppRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.WechatShareRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.model.WechatShareModelImpl;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.rn.bean.SmartServiceBuringBean;
import com.fennovel.circle.udesk.EntryChatBean;
import com.fennovel.circle.udesk.UDeskManager;
import com.fennovel.circle.udesk.UDeskUtil;
import com.fennovel.circle.udesk.UdeskAcceptBean;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.FileUtils;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.fennovel.circle.utils.ToastUtil;
import com.fennovel.webengine.JimiWebView;
import com.cyrara.BasePresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Web的Presenter.
 */
public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter, SensorEventListener {
    private ScreenModelImpl screenModel = null;
    private WechatShareModelImpl wechatShareModel = null;
    private String mediaType = "";
    private ChooseImageRecvJs chooseImageRecvJs;
    private UdeskAcceptBean udeskAcceptBean;
    private NetChangeRecvJs netChangeRecvJs;

    @Override
    public void getNetType(String json) {
        BaseBean baseBean = CommonUtil.jsonToBean(json,
                new TypeToken<BaseBean>() {
                });
        String netType = NetworkUtil.getNetType(mContext);
        callJsParam(baseBean, new NetTypeCallJs(netType), true, true);
    }

    @Override
    public void setStatusChange(String json) {
        netChangeRecvJs = CommonUtil.jsonToBean(json,
                new TypeToken<NetChangeRecvJs>() {
                });
    }

    @Override
    public void chooseImage(String json) {
        chooseImageRecvJs = CommonUtil.jsonToBean(json,
                new TypeToken<ChooseImageRecvJs>() {
                });
        mediaType = "image";
        PictureSelector.create((Activity) mContext)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(chooseImageRecvJs.getCount())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)
                .forResult(188);

    }

    @Override
    public void saveImageToAlbum(String json) {
        SaveImageRecvJs recvJs = CommonUtil.jsonToBean(json,
                new TypeToken<SaveImageRecvJs>() {
                });
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(recvJs.getFilePath().split(",")[1], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            if (bitmap == null) {
                callJsParam(recvJs, new JsCallResult(0, "", "保存image失败"), false, true);
            } else {
                String SDPATH = Constant.APP_ROOT_FOLDER_PATH;
                File destDir = new File(SDPATH);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                if (FileUtils.saveBitmap(bitmap, SDPATH + "test" + ".png")) {
                    callJsParam(recvJs, new JsCallResult(0, "", "保存image成功"), true, true);
                } else {
                    callJsParam(recvJs, new JsCallResult(0, "", "保存image失败"), false, true);
                }
            }
        } catch (IOException e) {
            callJsParam(recvJs, new JsCallResult(0, "", "保存image失败"), false, true);
            e.printStackTrace();
        }
    }

    @Override
    public void saveImageToPhone(String json) {
        Base64ToFileRecvJs recvJs = CommonUtil.jsonToBean(json,
                new TypeToken<Base64ToFileRecvJs>() {
                });
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(recvJs.getBase64Str().split(",")[1], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            if (bitmap == null) {
                callJsParam(recvJs, new JsCallResult(0, "", "保存image失败"), false, true);
            } else {
                String SDPATH = Constant.APP_ROOT_FOLDER_PATH + "cache/image/";
                File destDir = new File(SDPATH);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                String filePath = SDPATH + System.currentTimeMillis() + ".png";
                Base64ToFileCallJs base64ToFileCallJs = new Base64ToFileCallJs();
                base64ToFileCallJs.setFilePath(filePath);
                if (FileUtils.saveBitmap(bitmap, filePath)) {
                    callJsParam(recvJs, base64ToFileCallJs, true, true);
                } else {
                    callJsParam(recvJs, new JsCallResult(0, "", "保存image失败"), false, true);
                }
            }
        } catch (Exception e) {
            callJsParam(recvJs, new JsCallResult(0, "", "保存image失败"), false, true);
        }
    }

    @Override
    public void fileToBase64(String json) {
        FileToBase64RecvJs recvJs = CommonUtil.jsonToBean(json,
                new TypeToken<FileToBase64RecvJs>() {
                });
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            //设置采样率
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(recvJs.getFilepath(), options);
            Log.e("JmInteraction", "bitmap width:" + bitmap.getWidth() + " ,height:" + bitmap.getHeight());
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth() > recvJs.getWidth() ? recvJs.getWidth() : bitmap.getWidth(),
                    bitmap.getHeight() > recvJs.getHeight() ? recvJs.getHeight() : bitmap.getHeight());
            Log.e("JmInteraction", "newBitmap width:" + newBitmap.getWidth() + " ,height:" + newBitmap.getHeight());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, recvJs.getCompress(), baos);
            baos.flush();
            baos.close();
            byte[] bytes = baos.toByteArray();
            String encode = Base64.encodeToString(bytes, Base64.DEFAULT);
            Log.e("JmInteraction", "encode:" + encode);
            if (!TextUtils.isEmpty(encode)) {
                List<String> strList = CommonUtil.getStrList(encode, 1024 * 100);
                if (strList != null && strList.size() > 0) {
                    for (int i = 0; i < strList.size(); i++) {
                        Log.e("JmInteraction", "strList:" + strList.get(i));
                        if (i == strList.size() - 1) {
                            callJsParam(recvJs, new FileToBase64CallJs(strList.get(i), i, strList.size()), true, true);
                        } else {
                            callJsParam(recvJs, new FileToBase64CallJs(strList.get(i), i, strList.size()), true, false);
                        }
                    }
                } else {
                    callJsParam(recvJs, new JsCallCode(), false, true);
                }
            } else {
                callJsParam(recvJs, new JsCallCode(), false, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            callJsParam(recvJs, new JsCallCode(), false, true);
        }
    }

    @Override
    public void longImage(String json) {
        BaseBean baseBean = CommonUtil.jsonToBean(json,
                new TypeToken<BaseBean>() {
                });
        try {
            JimiWebView mapView = getView().getMapView();
            mapView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mapView.layout(0, 0, mapView.getMeasuredWidth(), mapView.getMeasuredHeight());
            mapView.setDrawingCacheEnabled(true);
            mapView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(mapView.getMeasuredWidth(), mapView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, mapView.getMeasuredHeight(), paint);
            mapView.draw(canvas);
            String SDPATH = Constant.APP_ROOT_FOLDER_PATH + "cache/image/";
            File destDir = new File(SDPATH);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            String filePath = SDPATH + System.currentTimeMillis() + ".png";
            Base64ToFileCallJs base64ToFileCallJs = new Base64ToFileCallJs();
            if (FileUtils.saveBitmap(bitmap, filePath)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("imagePath", filePath);
                callJsParam(baseBean, jsonObject.toString(), true, true);
            } else {
                callJsParam(baseBean, new JsCallResult(0, "", "保存image失败"), false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callJsParam(baseBean, new JsCallResult(0, "", "保存image失败"), false, true);
        }
    }

    @Override
    public void setBrightness(String json) {
        if (screenModel == null) {
            screenModel = new ScreenModelImpl();
        }
        ScreenRecvJs screenRecvJs = CommonUtil.jsonToBean(json,
                new TypeToken<ScreenRecvJs>() {
                });
        if (screenModel.setBrightness(mContext, screenRecvJs)) {
            callJsParam(screenRecvJs, new JsCallResult(0, "", "设置成功"), true, true);
        } else {
            callJsParam(screenRecvJs, new JsCallResult(0, "", "设置失败"), false, true);
        }
    }

    @Override
    public void getBrightness(String json) {
        if (screenModel == null) {
            screenModel = new ScreenModelImpl();
        }
        BaseBean baseBean = CommonUtil.jsonToBean(json,
                new TypeToken<BaseBean>() {
                });
        float imi = screenModel.getBrightness(mContext, json);
        if (imi == -1) {
            callJsParam(baseBean, new ScreenRecvJs("跟随系统亮度"), true, true);
        } else {
            callJsParam(baseBean, new ScreenRecvJs("" + imi), true, true);
        }
    }

    @Override
    public void setKeepOnBrightness(String json) {
        ScreenRecvJs screenRecvJs = CommonUtil.jsonToBean(json,
                new TypeToken<ScreenRecvJs>() {
                });
        if (screenRecvJs.isKeepScreenOn()) {
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            callJsParam(screenRecvJs, new JsCallResult(0, "", "屏幕设置常亮"), true, true);

        } else {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            callJsParam(screenRecvJs, new JsCallResult(0, "", "屏幕不设置常亮"), true, true);
        }

    }

    @Override
    public void getSystemInfo(String json) {
        BaseBean baseBean = CommonUtil.jsonToBean(json,
                new TypeToken<BaseBean>() {
                });
        SystemInfoCallJs systemInfoCallJs = new SystemInfoCallJs();
        systemInfoCallJs.setModel(PhoneManagerUtil.getPhoneModel());
        systemInfoCallJs.setScreenWidth("" + PhoneManagerUtil.getWidthAndHeight((Activity) mContext)[0]);
        systemInfoCallJs.setScreenHeight("" + PhoneManagerUtil.getWidthAndHeight((Activity) mContext)[1]);
        systemInfoCallJs.setVersion(PhoneManagerUtil.getAppVersionName(mContext));
        systemInfoCallJs.setSystemVersion(PhoneManagerUtil.getSystemVersion());
        systemInfoCallJs.setPlatform("Android");
        systemInfoCallJs.setEncoding(PhoneManagerUtil.getIMEI(mContext));
        callJsParam(baseBean, systemInfoCallJs, true, true);
    }

    @Override
    public void getWeather(String json) {
        WeatherRecvJs weatherRecvJs = CommonUtil.jsonToBean(json,
                new TypeToken<WeatherRecvJs>() {
                });
        Observable<ResponseResult<WeatherInfo>> observable;
        Map<String, Object> body = new HashMap<>();
        if (Constant.ABROAD == 2) {
            body.put("country", weatherRecvJs.getCountry());
            body.put("city", weatherRecvJs.getCity());
            observable = RetrofitHelper.getApiService().getAbroadWeather(body);
        } else {
            body.put("location", weatherRecvJs.getLocation());
            observable = RetrofitHelper.getApiService().getWeather(body);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<WeatherInfo>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<WeatherInfo> data) {
                        Log.e("MyLocation", "request location:" + data.toString());
                        WeatherInfo weatherInfo = data.getData();
                        WeatherInfoCallJs weatherInfoCallJs = new WeatherInfoCallJs();
                        weatherInfoCallJs.setCode(weatherInfo.getCode());
                        weatherInfoCallJs.setHumidity(weatherInfo.getHumidity());
                        weatherInfoCallJs.setTemperature(weatherInfo.getTemperature());
                        weatherInfoCallJs.setLocation(weatherInfo.getLocation());
                        weatherInfoCallJs.setPm25(weatherInfo.getPm25());
                        weatherInfoCallJs.setSunrise(weatherInfo.getSunrise());
                        weatherInfoCallJs.setSunset(weatherInfo.getSunset());
                        weatherInfoCallJs.setWeather(weatherInfo.getWeather());
                        callJsParam(weatherRecvJs, weatherInfoCallJs, true, true);
                    }

                    @Override
                    public void onFail(String message) {
                        callJsParam(weatherRecvJs, new JsCallResult(0, "", message), false, true);
                    }

                    @Override
                    public void onException(int code) {
                        callJsParam(weatherRecvJs, new JsCallResult(code, "", "天气信息获取失败"), false, true);
                    }
                });
    }

    @Override
    public void jumpThirdApp(String json) {
        JumpThirdAppRecvJs jumpThirdAppRecvJs = CommonUtil.jsonToBean(json, new TypeToken<JumpThirdAppRecvJs>() {
        });
        if (null != jumpThirdAppRecvJs.getAppUrl()) {
            CommonUtil.startAppActivity(getContext(), jumpThirdAppRecvJs.getAppUrl(), jumpThirdAppRecvJs.getBrowserUrl());
            callJsParam(jumpThirdAppRecvJs, new JsCallResult(0), true, true);
        }
    }

    /**
     * 跳转在线客服
     */
    public void entryChat(String json) {
        EntryChatBean bean = CommonUtil.jsonToBean(json, new TypeToken<EntryChatBean>() {
        });
        if (!StringUtils.isEmpty(bean.imei))
            searchCustomerServiceStatus(bean);
    }

    /**
     * 聪明神奇圈埋点
     */
    public void getBurying(String json) {
        SmartServiceBuringBean bean=CommonUtil.jsonToBean(json, new TypeToken<SmartServiceBuringBean>() {
        });
        BuryingPointUtils.onEvent(mContext,bean.clickSource);
    }

    //查询设备在线客服状态，判断该设备是否有客服系统
    private void searchCustomerServiceStatus(EntryChatBean bean) {
        Map<String, Object> param = new HashMap<>();
        param.put("encoding", bean.imei);
        RetrofitHelper.getApiService().searchCustomerServiceStatus(param)
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UdeskStatusBean>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UdeskStatusBean> data) {
                        if (data.getData() != null) {
                            if (data.getData().status == 1) {

                                UdeskSDKManager.getInstance().setRegisterId(mContext, bean.imei + "," + getAccountId());
                                UDeskUtil udeskUtil = new UDeskUtil();
                                udeskUtil.createProducts(data.getData().iccid, bean.imei, data.getData().typeNum
                                        , StringUtils.isEmpty(bean.chatType) ? "Normal" : bean.chatType);
                                UDeskManager.getInstance().startEntry(mContext, data.getData().uuid);
                            } else {
                                ToastUtil.showToast(mContext, R.string.udesk_nosupport);
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }

                    @Override
                    public void onException(int status) {
                        super.onException(status);
                    }
                });
    }

    /**
     * 注册客服未读消息数通知
     */
    public void registerChatNotifiy(String json) {
        udeskAcceptBean = CommonUtil.jsonToBean(json, new TypeToken<UdeskAcceptBean>() {
        });
    }

    @Override
    public void callPhone(String json) {
        PhoneRecvJs phoneRecvJs = CommonUtil.jsonToBean(json,
                new TypeToken<PhoneRecvJs>() {
                });
        if (phoneRecvJs.getPhoneNumber().isEmpty()) {
            callJsParam(phoneRecvJs, new JsCallResult(0, "", "电话号码不能为空"), true, true);
        } else {
            // 用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneRecvJs.getPhoneNumber()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void shareWX(String json) {
        if (wechatShareModel == null) {
            wechatShareModel = new WechatShareModelImpl();
        }
        WechatShareRecvJs wechatShareRecvJs = CommonUtil.jsonToBean(json,
                new TypeToken<WechatShareRecvJs>() {
                });
        if (wechatShareRecvJs.getState().equals("qq") || wechatShareRecvJs.getState().equals("qZone")) {
            shareQQ(json);
            return;
        }
        ThirdPartyShareBean baseBean = CommonUtil.jsonToBean(json, new TypeToken<ThirdPartyShareBean>() {
        });
        boolean isInstallWX = isWeChatAppInstalled(mContext);
        if (!isInstallWX) {
            callJsParam(baseBean, new JsCallResult(-103, "未安装微信", "未安装微信"), false, true);
            return;
        }
        wechatShareModel.ShareWX(mContext, wechatShareRecvJs, new WechatShareModelImpl.WechatShareLisener() {
            @Override
            public void shareSuccess() {

            }

            @Override
            public void shareFail(int code, String message) {
                callJsParam(baseBean, new JsCallResult(code, message, message), false, true);
            }
        });
    }

}
