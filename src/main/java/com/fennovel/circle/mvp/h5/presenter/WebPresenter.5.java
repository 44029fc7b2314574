package com.fennovel.circle.mvp.h5.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.reflect.TypeToken;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.base.facebook.FacebookImp;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.wifi.WifiManager;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.base.BaseCommand;
import com.fennovel.circle.mvp.h5.bean.JsCallCodeData;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.contract.WebContract;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.OnPayCallJs;
import com.fennovel.circle.mvp.h5.jscall.qq.bean.QQShareJs;
import com.fennovel.circle.mvp.h5.jscall.qq.bean.ThirdPartyShareBean;
import com.fennovel.circle.mvp.h5.jscall.qq.dao.QQshareDao;
import com.fennovel.circle.mvp.h5.jscall.sms.bean.SmsRecvJs;
import com.fennovel.circle.mvp.h5.jscall.thirdpartyplayer.bean.ThirdPlayerRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatpay.bean.PayResultRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.WechatShareRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wifi.bean.WifiConnectInfo;
import com.fennovel.circle.mvp.h5.jscall.wifi.bean.WifiScanInfo;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.rn.bean.callback.AddContactRecvJs;
import com.fennovel.circle.rn.utlis.ContactUtil;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.circle.wxpay.WXPayUtils;
import com.cyrara.BasePresenter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter, SensorEventListener {

    private AppCompatActivity mActivity;
    private QQshareDao qQshareDao;

    /**
     * qq分享
     *
     * @param jsStr
     */
    public boolean shareQQ(final String jsStr) {
        final ThirdPartyShareBean thirdPartyShareBean = CommonUtil.jsonToBean(jsStr, new TypeToken<ThirdPartyShareBean>() {
        });
        if (!isqqclientavailable(mContext)) {
            callJsParam(thirdPartyShareBean, new JsCallResult(-103, "未安装QQ", "未安装QQ"), false, true);
            return false;
        }
        QQShareJs shareJS = CommonUtil.jsonToBean(jsStr, new TypeToken<QQShareJs>() {
        });

        Bundle params = new Bundle();
        //分享类型
        if (shareJS.getShareType().equals("web")) {
            params.putInt("req_type", 1);
        } else if (shareJS.getShareType().equals("image")) {
            params.putInt("req_type", 5);
        } else if (shareJS.getShareType().equals("video")) {
            params.putInt("req_type", 2);
        } else {//默认为web分享
            params.putInt("req_type", 1);
        }

        params.putString("title", shareJS.getTitle());
        params.putString("summary", shareJS.getText());
        params.putString("targetUrl", shareJS.getUrl());
        params.putString("appName", mContext.getResources().getString(R.string.app_name));
        if (shareJS.getImages() != null && shareJS.getImages().size() > 0) {
            List<String> images = shareJS.getImages();
            ArrayList<String> share_qq_image = new ArrayList<String>();
            share_qq_image.addAll(images);
            if (share_qq_image.get(0).startsWith("http")) {
                params.putStringArrayList("imageUrl", share_qq_image);
            } else {
                Bitmap image = BitmapFactory.decodeFile(share_qq_image.get(0).replaceFirst("file://", ""));
                String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/pathQQshare";
                File file = new File(path);
                if (!file.exists()) {//判断文件夹是否存在,不存在就新建一个
                    file.mkdirs();
                }
                saveBitmap(image, path, "jxtu.png", Bitmap.CompressFormat.JPEG);
                params.putString("imageLocalUrl", path + "/jxtu.png");
            }
        }
        if (qQshareDao == null) {
            qQshareDao = new QQshareDao(mContext);
        }
        qQshareDao.shareQQ(mActivity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                callJsParam(thirdPartyShareBean, new JsCallResult(0, "分享成功", "分享成功"), true, true);
            }

            @Override
            public void onError(UiError uiError) {
                callJsParam(thirdPartyShareBean, new JsCallResult(uiError.errorCode, uiError.errorMessage, uiError.errorDetail), false, true);
            }

            @Override
            public void onCancel() {
                callJsParam(thirdPartyShareBean, new JsCallResult(-100, "操作取消", "操作取消"), false, true);
            }
        });
        return true;
    }

    public void shareFaceBook(String jsStr) {
        FacebookImp mFacebookImp = null;

        boolean isChin;
        //判断是否国内版本
        if (JimiBaseSDK.isIsChina()) {
            isChin = true;
        } else {
            isChin = false;
        }

        if (!isChin) {

            try {
                mFacebookImp = (FacebookImp) JimiBaseSDK.getReflexInstance("", "jimi.libfacebook.com.FacebookManerger").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mFacebookImp != null)
                mFacebookImp.initShareSdk(mContext);

        }

        final ThirdPartyShareBean thirdPartyShareBean = CommonUtil.jsonToBean(jsStr, new TypeToken<ThirdPartyShareBean>() {
        });
        WechatShareRecvJs shareJS = CommonUtil.jsonToBean(jsStr, new TypeToken<WechatShareRecvJs>() {
        });

        if (mFacebookImp == null) {
            return;
        }

        //分享类型
        if (shareJS.getShareType().equals("web")) {
            mFacebookImp.shareLink(shareJS.getUrl(), mActivity);
        } else if (shareJS.getShareType().equals("image")) {
            mFacebookImp.shareImages(shareJS.getImages());
        } else if (shareJS.getShareType().equals("video")) {
            String[] video = shareJS.getImages();
            if (video == null || video.length <= 0) {
                return;
            }
            mFacebookImp.shareVideo(video[0]);
        }
    }

    public boolean isqqclientavailable(Context context) {
        //判断手机是否安装QQ
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mobileqq")) {//判读判读手机是否安装QQ
                    return true;
                }
            }
        }
        return false;
    }

    public void saveBitmap(Bitmap bitmap, String path, String fileName, Bitmap.CompressFormat format) {
        //文件路径的定义
        File file = new File(path, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            //压缩为指定格式
            bitmap.compress(format, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //微信支付信息回调到web端
    private OnPayCallJs payCallJs;


    @Override
    public void wechatpay(String jsonStr) {
        Log.d("JmInteraction", "wechatpay: " + jsonStr);
        if (!isViewAttached()) return;
        if (!isWeChatAppInstalled(mContext)) {
            if (payCallJs == null)
                getView().wechatPayNotSupport();
            else
                onPayFail(-2506);
            return;
        }

        WXPayUtils.WXPayBuilder wxPayBuilder = new WXPayUtils.WXPayBuilder();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            wxPayBuilder.setAppId(jsonObj.optString("appid"))
                    .setPartnerId(jsonObj.optString("partnerid"))
                    .setPrepayId(jsonObj.optString("prepayid"))
                    .setPackageValue(jsonObj.optString("package"))
                    .setNonceStr(jsonObj.optString("noncestr"))
                    .setTimeStamp(jsonObj.optString("timestamp"))
                    .setSign(jsonObj.optString("sign"))
                    .build().toWXPayNotSign(mActivity, jsonObj.optString("appid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isWeChatAppInstalled(Context context) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (msgApi.isWXAppInstalled()) {
            return true;
        }
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {//判读判读手机是否安装微信
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 微信支付成功回调到web端
     *
     * @param jsonStr
     */
    @Override
    public void payResultUrl(String jsonStr) {
        Log.d("JmInteraction", "payResultUrl: " + jsonStr);
        PayResultRecvJs payResultRecvJs = CommonUtil.jsonToBean(jsonStr, new TypeToken<PayResultRecvJs>() {
        });
        if (isViewAttached())
            getView().payResult(payResultRecvJs);
    }


    @Override
    public void putToCreateOrderInfoToService(String appletId, String orderDetail) {
        Map<String, Object> map = new HashMap<>();
        map.put("appletId", appletId);
        map.put("orderDetail", orderDetail);
        RetrofitHelper.getApiService().putToCreateOrderInfoToService(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> responseResult) {
                        if (isViewAttached())
                            Toast.makeText(mContext, "提交订单成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached())
                            getView().closeProgress();
                    }

                    @Override
                    public void onException(int i) {
                        super.onException(i);
                    }
                });
    }

    /**
     * 长时间振动
     *
     * @param jsonStr
     */
    @Override
    public void longShake(String jsonStr) {
        BaseBean baseBean = CommonUtil.jsonToBean(jsonStr, new TypeToken<BaseBean>() {
        });
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);
        callJsParam(baseBean, new JsCallResult(0, "", "长时间震动"), true, true);
    }

    @Override
    public void shortShake(String jsonStr) {
        BaseBean baseBean = CommonUtil.jsonToBean(jsonStr, new TypeToken<BaseBean>() {
        });
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(15);
        callJsParam(baseBean, new JsCallResult(0, "", "短时间震动"), true, true);
    }

    /**
     * 处理短信发送事件（暂时不需要权限控制，系统默认）
     *
     * @param jsonStr
     */
    @Override
    public void sendSms(String jsonStr) {
        SmsRecvJs recvJs = CommonUtil.jsonToBean(jsonStr, new TypeToken<SmsRecvJs>() {
        });
        if (!PhoneNumberUtils.isGlobalPhoneNumber(recvJs.getPhoneNumber())) {
            callJsParam(recvJs, new JsCallResult(0, "", "电话号码不能为空"), false, true);
            return;
        }
        Intent login = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + recvJs.getPhoneNumber()));
        login.putExtra("sms_body", recvJs.getContent());
        mContext.startActivity(login);
    }

    public void writeContacts(AppCompatActivity activity, String jsonStr) {
        if (activity == null) return;
        AddContactRecvJs recvJs = CommonUtil.jsonToBean(jsonStr, new TypeToken<AddContactRecvJs>() {
        });
        new RxPermissions(activity)
                .requestEach(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Permission>() {
                    Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            //权限通过
                            if (ContactUtil.insertConstacts(activity, recvJs.name, recvJs.contactList))
                                callJsParam(recvJs.onSuccess, "保存成功");
                            else
                                callJsParam(recvJs.onFail, "保存失败");
                            return;
                        }
                        if (permission.shouldShowRequestPermissionRationale) {
                            //拒绝授权
                            callJsParam(recvJs.onFail, "联系人权限被拒绝");
                            return;
                        }
                        //没有权限并且不在提示，跳转setting界面
                        String message = String.format(activity.getResources().getString(R.string.request_permission), activity.getResources().getString(R.string.read_contacts));
                        new CommonDialog(activity.getApplicationContext()).createDialog()
                                .setContentText(message).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.MAIN");
                                intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
                                activity.startActivityForResult(intent, 100);

                            }
                        }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(View v) {
                                callJsParam(recvJs.onFail, "联系人权限被拒绝");
                            }
                        }).showDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (d != null && !d.isDisposed()) d.dispose();

                    }

                    @Override
                    public void onComplete() {
                        if (d != null && !d.isDisposed()) d.dispose();
                    }
                });
    }

    /**
     * 第三方播放器调用，可以在此加入播放器代码进行视频播放
     *
     * @param jsonStr
     */
    @Override
    public void mediaCommand(String jsonStr) {
        ThirdPlayerRecvJs thirdPlayerRecvJs = CommonUtil.jsonToBean(jsonStr, new TypeToken<ThirdPlayerRecvJs>() {
        });
    }


    @Override
    public void wifiCommand(String jsonStr) {
        BaseCommand baseCommand = CommonUtil.jsonToBean(jsonStr, new TypeToken<BaseCommand>() {
        });
        WifiManager.getInstance(MyApplication.getContext()).init();
        switch (baseCommand.getCommand()) {
            case "openWifi":
                //1004-不支持wifi连接
                if (!WifiManager.getInstance(MyApplication.getContext()).isSupported()) {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1004, ""));
                }
                //判断是否打开wifi，没有就打开并回调
                //1002-wifi 打开中
                if (!WifiManager.getInstance(MyApplication.getContext()).isOpenWifi()) {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1002, ""));
                    WifiManager.getInstance(MyApplication.getContext()).openWifi();
                }

                initWifiBroadcastReceiver();

                break;
            case "closeWifi":
                if (WifiManager.getInstance(MyApplication.getContext()).isOpenWifi()) {
                    WifiManager.getInstance(MyApplication.getContext()).closeWifi();
                }
                break;
            case "scan":
                if (baseCommand.getFreqLevel() == 0) {
                    WifiManager.getInstance(MyApplication.getContext()).setNotFilter(true);
                } else {
                    WifiManager.getInstance(MyApplication.getContext()).setNotFilter(false);
                }
                checkLocationPermission(2);
                break;
            case "connect":
                Log.d("JmInteraction", "hdyip  wifiCommand: " + isMainThread());
                WifiConnectInfo data = CommonUtil.jsonToBean(jsonStr, new TypeToken<WifiConnectInfo>() {
                });
                String capabilities = data.getCapabilities();
                if (!TextUtils.isEmpty(capabilities)) {
                    WifiManager.WifiCipherType type = WifiManager.getWifiCipher(capabilities);
                    if (type != WifiManager.WifiCipherType.WIFICIPHER_NOPASS) {
                        connectWifiByPassword(data.getSsid(), data.getPassword(), data.getCapabilities());
                        break;
                    }
                }
                WifiConfiguration tempConfig = WifiManager.getInstance(MyApplication.getContext()).isExsits(data.getSsid());
                if (tempConfig == null) {
                    WifiConfiguration wifiCfg = WifiManager.getInstance(MyApplication.getContext()).createWifiConfig(data.getSsid(), null, WifiManager.WifiCipherType.WIFICIPHER_NOPASS);
                    WifiManager.getInstance(MyApplication.getContext()).addNetWork(wifiCfg);
                } else {
                    WifiManager.getInstance(MyApplication.getContext()).addNetWork(tempConfig);
                }
                break;
            case "disconnect":
                WifiManager.getInstance(MyApplication.getContext()).disConnect();
                break;
            case "clearWifi":
                WifiManager.getInstance(MyApplication.getContext()).destory();
                break;
            case "getWiFiInfo":
                WifiInfo info = WifiManager.getInstance(MyApplication.getContext()).getConnectedWifiInfo();
                if (info != null) {
                    WifiScanInfo[] wifiScanInfos = new WifiScanInfo[1];
                    WifiScanInfo wifiScanInfo = new WifiScanInfo();
                    wifiScanInfo.setBssid(info.getBSSID());
                    String ssid = info.getSSID();
                    if (ssid != null && ssid.length() > 0 && ssid.contains("\"")) {
                        ssid = ssid.substring(1, info.getSSID().length() - 1);
                    }
                    wifiScanInfo.setSsid(ssid);
                    wifiScanInfos[0] = wifiScanInfo;
                    Log.d("JmInteraction", "wifiCommand: wifi信息" + info.getSSID());
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1300, wifiScanInfos));
                } else {
                    Log.d("JmInteraction", "wifiCommand: wifi信息-wifi没有打开");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1201, "获取已连接的wifi信息失败,请检查是否已连接wifi"));
                }
                break;
            case "getWiFiState":
                if (WifiManager.getInstance(MyApplication.getContext()).isOpenWifi()) {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1001, "wifi已打开"));
                } else {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1003, "wifi已关闭"));
                }
                break;
        }
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void wifiStartDiscovery(boolean enableLocation) {
        if (!enableLocation) {
            callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1103, ""));
            Log.e("JmInteraction", "wifiStartDiscovery GPS未开启");
            return;
        }
        List<ScanResult> results = WifiManager.noSameName(WifiManager.getInstance(MyApplication.getContext()).getWifiScanResult());
        if (results != null && results.size() > 0) {
            WifiScanInfo[] data = new WifiScanInfo[results.size()];
            for (int i = 0; i < results.size(); i++) {
                ScanResult scanResult = results.get(i);
                WifiScanInfo wifiScanInfo = new WifiScanInfo();
                wifiScanInfo.setSsid(scanResult.SSID);
                wifiScanInfo.setBssid(scanResult.BSSID);
                wifiScanInfo.setCapabilities(scanResult.capabilities);
                wifiScanInfo.setLevel(scanResult.level + "");
                data[i] = wifiScanInfo;
            }
            callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1100, data), false);
        } else {
            callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1100, null), false);
        }
    }
}
