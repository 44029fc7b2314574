/*
 * A React Native native module that lets a small-app JS bundle call phone features and receive the
 * results. JS calls requestMethod(name, json), which goes to classification: every request is
 * first offered to the JSCallPermission and JSCallFile helpers, then matched by name and handed to
 * JSCallMethodV2, a manager singleton or inline code. Replies go back through sendEventToJS as
 * JSON strings emitted on kRNSendJSEventMethod, carrying the callback id taken from the request.
 * Live-video player callbacks arrive through rtmpPlayListener and are emitted on the camera state
 * and camera info events. The lifecycle listener copies the host activity's context (appId,
 * encoding, productId and more) into fields on each resume, and later requests read those fields.
 */
package com.fennovel.circle.rn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talrator.player_lib.bean.MediaInfo;
import com.talrator.player_lib.rtmp.RTMPPlayListener;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.evenbus.CEnventBus;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.jscall.JSCallFile;
import com.fennovel.circle.jscall.JSCallPermission;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.AlipayOrderFailCallJs;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.AlipayOrderRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.AuthorizeCodeData;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthCodeRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthObtainPermissionRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthProspectusRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthUserInfoRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.ObtainPermissionCallJs;
import com.fennovel.circle.mvp.h5.jscall.qq.bean.ThirdPartyShareBean;
import com.fennovel.circle.mvp.h5.jscall.userinfo.bean.AppletDeviceInfo;
import com.fennovel.circle.mvp.h5.jscall.userinfo.bean.AppletEncoding;
import com.fennovel.circle.mvp.h5.jscall.userinfo.bean.AppletImei;
import com.fennovel.circle.mvp.h5.jscall.video.VideoInfoBean;
import com.fennovel.circle.mvp.h5.jscall.video.VideoInfoTojsBean;
import com.fennovel.circle.mvp.h5.jscall.websocket.bean.WebsocketRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.JumpThirdAppRecvJs;
import com.fennovel.circle.mvp.home.bind.view.ZXScanActivity;
import com.fennovel.circle.play.PlayManager;
import com.fennovel.circle.play.bean.PlayerBean;
import com.fennovel.circle.play.bean.PlayerInitInfo;
import com.fennovel.circle.rn.alipay.AlipayManager;
import com.fennovel.circle.rn.bean.FromJSBean;
import com.fennovel.circle.rn.bean.SmartServiceBuringBean;
import com.fennovel.circle.rn.bean.ToJSBean;
import com.fennovel.circle.rn.bean.callback.ExitRecvJs;
import com.fennovel.circle.rn.bean.callback.SlidingScreenRecvJs;
import com.fennovel.circle.rn.bean.callback.ToJSData;
import com.fennovel.circle.rn.oauth.JmOauthManager;
import com.fennovel.circle.rn.uinav.JmUinavManager;
import com.fennovel.circle.rn.utlis.MyGson;
import com.fennovel.circle.rn.wxpay.PayRnWxActivity;
import com.fennovel.circle.rn.wxpay.bean.RnPayBean;
import com.fennovel.circle.udesk.UdeskAcceptBean;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.ToSystemSetingUtils;
import com.fennovel.circle.wxpay.WXPayUtils;
import com.cyrara.AnimationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class JMRNEngineManager extends ReactContextBaseJavaModule {

    /**
     * Static base directory for small-app files, used as the bound when a snapshot path from JS is
     * checked in the player snapshot callback. It starts as the downloads folder plus
     * "/JMSmallApp/", and onHostResume lengthens it at most once per process. After that first
     * change it is longer than the default path, so later resumes leave it alone.
     */
    public static String mSmallRootDirPath = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/JMSmallApp/";
    //小程序根目录，页面恢复时由当前页面的 parentUrl 覆盖
    public static String  smallAppRootDirPath=MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/JMSmallApp/";
    private final String TAG = "JMRNEngineManager";
    /**
     * JS 启动连接状态提示
     */
    public static String kRNSendJSCameraState = "kRNSendJSCameraState";
    /**
     * JS 获取视频信息
     */
    public static String kRNSendJSCameraInfo = "kRNSendJSCameraInfo";
    /**
     * JS 返回 Native 数据
     */
    public static String kRNSendJSEventMethod = "kRNSendJSEventMethod";

    /**
     * Only the MainRNActivity branch of onHostResume sets this. It stays null under
     * TestRNActivity, so the keep-screen-on toggles in the player branch do nothing there.
     */
    private ReactRootView mReactRootView;
    /**
     * Static so that the static sendExitTojs can emit events. Each new module instance overwrites
     * it with its own context.
     */
    private static ReactContext mReactContext;

    /**
     * The three helpers below are created on the first bridge request and bound to the activity
     * that was current at that moment. They are reused after that, even if the current activity
     * changes.
     */
    private JSCallFile jsCallFile;
    private JSCallPermission jsCallPermission;
    private JSCallMethodV2 mJSCallMethod;



    private View myView;

    /**
     * Instance field initializers run after super(reactContext) returns and before the rest of
     * this body, so both listener fields are already set when they are registered here. The
     * event-bus registration is paired with the unregister in onCatalystInstanceDestroy.
     */
    public JMRNEngineManager(ReactApplicationContext reactContext) {
        super(reactContext);
        CEnventBus.registerEventBus(this);
        mReactContext = reactContext;
        mReactContext.addActivityEventListener(mActivityEventListener);
        mReactContext.addLifecycleEventListener(mLifecycleEventListener);
    }

    /**
     * Removes the subscriber when the React instance is torn down. The isRegistered check means
     * the unregister is only attempted for a subscriber that is actually registered.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Udesk 消息到达时通知JS
     *
     * @param eventBusModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel<UdeskAcceptBean> eventBusModel) {
        // EventBus matches subscribers on the raw parameter class, so any EventBusModel posted on
        // the bus reaches this method, whatever its type argument. Until the first bridge request
        // creates mJSCallMethod, the notice is dropped.
        if (mJSCallMethod != null) {
            mJSCallMethod.callJsUdeskMsgCome();//Udesk 消息接收到了
        }
    }

    /**
     * EventBus发送消息
     *
     * @param event_name
     * @param para
     */
    public void postEventBus(String event_name, String para) {
        // Subscribers receive only the String name, for example "back" for jm_uinav.BACK, so they
        // must subscribe to String events.
        EventBus.getDefault().post(event_name);
    }

    @Override
    public String getName() {
        // React Native exposes the module to JS under this name, and JS calls requestMethod and
        // goExit through it.
        return "JMRNEngineManager";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Exported to JS once, so that JS can subscribe to the same event-name strings the
        // emitters below use.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("kRNSendJSEventMethod", kRNSendJSEventMethod);
        constants.put("kRNSendJSCameraState", kRNSendJSCameraState);
        constants.put("kRNSendJSCameraInfo", kRNSendJSCameraInfo);
        return constants;
    }

    /**
     * 退出小程序
     */
    @ReactMethod
    public void goExit() {
        // Does nothing when the module has no current activity.
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }

    /**
     * 调用JAVA手机原生的一些方法
     *
     * @param methodName 小程序js请求的方法
     * @param json       小程序请求的json字符串
     */
    @ReactMethod
    public void requestMethod(String methodName, String json) {
        // React Native runs @ReactMethod calls on its native-modules thread, not the UI thread.
        // That is why several branches below post their work to the UI thread.
        Log.i(TAG, "js传递的数据：" + methodName + " ,json:" + json);
        classification(methodName, json);
    }


    private Gson mGson = new Gson();
    /**
     * The context fields below are filled in by onHostResume. Before the first resume they hold
     * empty strings, false, 0 or null (deviceType).
     */
    private String appId = "";
    private String productId = "";
    private String encoding = "", encodingType = "";
    private String templateImei = "";
    private String parentUrl="";
    private boolean isTemplateJm = false;
    private String mediaType = "";

    /**
     * Reported by jm_user.getDeviceInfo, but only while encoding is non-empty.
     */
    private String deviceName="", status="", iconUrl="";
    private int appType;
    private String deviceType;
    private boolean isShare;

    /**
     * Dispatcher for every bridge request. Names that match no branch fall through silently, and
     * JS gets no callback for them.
     */
    private void classification(String methodName, String json) {

        // With no current activity the request is dropped before any helper sees it, and no
        // callback is sent.
        if (getCurrentActivity() == null) {
            return;
        }
        // Lazy creation means the helpers, and the activity-result forwarding that depends on
        // mJSCallMethod, exist only after the first bridge request.
        if (mJSCallMethod == null) {
            mJSCallMethod = new JSCallMethodV2(getCurrentActivity(), mReactContext);
        }
        if (jsCallPermission == null) {
            jsCallPermission = new JSCallPermission(getCurrentActivity(), mReactContext);
        }
        // Both helpers receive every request, whatever its name, before the if-else chain below
        // runs. A name they handle can therefore also match a branch here.
        jsCallPermission.classification(methodName, json);//对JS请求的内容进行交付执行
        if (jsCallFile == null) {
            jsCallFile = new JSCallFile(getCurrentActivity(), mReactContext);
        }
        jsCallFile.classification(methodName, json);//对JS请求的内容进行交付执行

        Log.d("hdyip", "classification: methodName" + methodName + "  json数据:" + json);
        // Handled exactly like jm_net_file.download further down.
        if (methodName.equals("jm_edi_file.download")) {
            mJSCallMethod.downloadFile(json);
        }

        /**
         * 图库选择图片
         */
        else if (methodName.equals("jm_image.choose")) {
            mJSCallMethod.chooseImage(json);
        }

        /**
         * 保存到本地相册
         */
        else if (methodName.equals("jm_image.saveToAlbum")) {
            mJSCallMethod.saveImageToAlbum(json);
        }
        /**
         * 视频选择
         */
        else if (methodName.equals("jm_media.chooseVideo")) {
            mJSCallMethod.chooseVideo(json);
        }
        /**
         * 将视频保存到本地相册
         */
        else if (methodName.equals("jm_media.saveVideoToAlbum")) {
            mJSCallMethod.saveVideoToAlbum(json);
        }
        /**
         * 切换屏幕方向
         */
        else if (methodName.equals("jm_media.changeSreenDirection")) {
            mJSCallMethod.changeSreenDirection(getCurrentActivity(), json);
        }
        /**
         * 开启调整语音模式
         */
        else if (methodName.equals("jm_media.openVoiceModeChange")) {
            mJSCallMethod.openVoiceModeChange(json);
        }
        /**
         * 关闭调整语音模式
         */
        else if (methodName.equals("jm_media.closeVoiceModeChange")) {
            mJSCallMethod.closeVoiceModeChange(json);
        }
        /**
         * 切换语音模式
         */
        else if (methodName.equals("jm_media.changeVoiceMode")) {
            mJSCallMethod.changeVoiceMode(json);
        }
        /**
         * 播放音频
         */
        else if (methodName.equals("jm_media.playAudio")) {
            mJSCallMethod.playAudio(json);
        }
        /**
         * 停止播放音频
         */
        else if (methodName.equals("jm_media.stopAudio")) {
            mJSCallMethod.stopAudio(json);
        }
        /**
         * 网络请求
         */
        else if (methodName.equals("jm_net.request")) {
            // The request is parsed twice: Gson fills the bean, and org.json reads the headers
            // object. A missing "headers" object or "Content-Type" key throws, which is only
            // logged, so the request still goes ahead with whatever Gson set. language is copied
            // only when both Content-Type and language are non-empty; a missing language key
            // throws after contentType has already been set.
            final FromJSBean bean = new Gson().fromJson(json, FromJSBean.class);
            try {
                JSONObject jsonObject = new JSONObject(json);

                JSONObject headerJsonObject = jsonObject.getJSONObject("headers");
                if (bean != null) {
                    bean.accept = headerJsonObject.optString("Accept", null);
                    bean.contentType = headerJsonObject.getString("Content-Type");
                    if(!StringUtils.isEmpty(headerJsonObject.getString("Content-Type"))&&!StringUtils.isEmpty(headerJsonObject.getString("language"))){
                        bean.language=headerJsonObject.getString("language");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs on a new thread so the bridge thread is not blocked during the request. A reply
            // counts as success unless it is null or contains the literal text "code":-10000. For
            // example, {"code":-10000,"msg":"x"} fires onFail, and onComplete then fires in every
            // case. The result goes out as a String, so JS receives it as a JSON string inside
            // data.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String result = mJSCallMethod.networkRequest(bean);
                    if (result != null && !result.contains("\"code\":-10000")) {
                        Log.d("hdyip", "网络请求成功" + result);
                        sendEventToJS(result, methodName, bean.onSuccess, kRNSendJSEventMethod);
                    } else {
                        Log.d("hdyip", "网络请求失败" + result);
                        sendEventToJS(result, methodName, bean.onFail, kRNSendJSEventMethod);
                    }
                    sendEventToJS(result, methodName, bean.onComplete, kRNSendJSEventMethod);
                }
            } ).start();
        }
        /**
         * 上传文件
         */
        else if (methodName.equals("jm_net_file.upload")) {
            mJSCallMethod.uploadFile(json);
        }
        /**
         * 停止文件上传
         */

        else if (methodName.equals("jm_net_file.stopUpload")) {
            mJSCallMethod.stopUploadFile(json);
        }

        /**
         * 下载文件
         */
        else if (methodName.equals("jm_net_file.download")) {
            mJSCallMethod.downloadFile(json);
        }
        /**
         * 停止文件下载
         */
        else if (methodName.equals("jm_net_file.stopDownload")) {
            mJSCallMethod.stopDownloadFile(json);
        }
        /**
         * 发送短信
         */
        else if (methodName.equals("jm_device_sms.send")) {
            mJSCallMethod.sendSms(json);
        }
        /**
         * 拨打电话
         */
        else if (methodName.equals("jm_device_phone.call")) {
            mJSCallMethod.callPhone(json);
        }
        /**
         * 获取系统平台信息
         */
        else if (methodName.equals("jm_device_sys.getInfo")) {
            // Answered at once, with the static JSCallMethod.getSysInfo result sent to onSuccess
            // only.
            FromJSBean bean = new Gson().fromJson(json, FromJSBean.class);
            bean.methodName = methodName;
            sendEventToJS(JSCallMethod.getSysInfo(getCurrentActivity()), methodName, bean.onSuccess, kRNSendJSEventMethod);
        }
        /**
         * 存储数据到本地缓存中
         */
        else if (methodName.equals("jm_cache.set")) {
            // The cache calls receive the appId captured at the last host resume; before any
            // resume this is the empty string.
            mJSCallMethod.setCache(json, appId);
        }
        /**
         * 获取到本地应用的缓存
         */
        else if (methodName.equals("jm_cache.get")) {
            mJSCallMethod.getCache(json, appId);
        }
        /**
         * 删除本地应用缓存
         */
        else if (methodName.equals("jm_cache.delete")) {
            mJSCallMethod.deleteCache(json, appId);
        }
        /**
         * 清理本地应用缓存
         */
        else if (methodName.equals("jm_cache.clear")) {
            mJSCallMethod.clearCache(json, appId);
        }
        /**
         * 获取经纬度
         */
        else if (methodName.equals("jm_location.get")) {
            // Location, navigation and brightness requests are posted to the UI thread. The bridge
            // call returns straight away, and any reply comes from the helper.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mJSCallMethod.getLocation(json);
                }
            });
        }
        /**
         * 选择地理位置
         */
        else if (methodName.equals("jm_location.choose")) {
            mJSCallMethod.chooseLocation(json);
        }
        /**
         * 位置导航
         */
        else if (methodName.equals("jm_location.navigation")) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mJSCallMethod.locationNavigation(json);
                }
            });
        }
        /**
         * 扫描二维码/条码
         */
        else if (methodName.equals("jm_device_camera.scanCode")) {
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing scanner activity forward instead
            // of stacking a second one. This branch sends no callback itself.
            Intent intent = new Intent();
            intent.setClass(Objects.requireNonNull(getCurrentActivity()), ZXScanActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getCurrentActivity().startActivity(intent);
            AnimationUtil.animationRunIn(getCurrentActivity());
        }
        /**
         * 设置当前页面的显示亮度
         */
        else if (methodName.equals("jm_device_screen.setBrightness")) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mJSCallMethod.setBrightness(json);
                }
            });
        }
        /**
         * 获取当前页面的显示亮度
         */
        else if (methodName.equals("jm_device_screen.getBrightness")) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mJSCallMethod.getBrightness(json);
                }
            });
        }
        /**
         * 设置页面保持屏幕常亮
         */
        else if (methodName.equals("jm_device_screen.setKeepOnBrightness")) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mJSCallMethod.setKeepOnBrightness(json);
                }
            });
        }
        /**
         * 使手机发生较长时间的振动
         */
        else if (methodName.equals("jm_device_vibrate.longShake")) {
            mJSCallMethod.longShake(json);
        }
        /**
         * 使手机发生较短时间的振动
         */
        else if (methodName.equals("jm_device_vibrate.shortShake")) {
            mJSCallMethod.shortShake(json);
        }
        /**
         * 第三方分享（微信、QQ、Facebook）
         */
        else if (methodName.equals("jm_api.onShare")) {
            // The state value picks the channel, compared case-sensitively: "wx" or "pyq" shares
            // to WeChat, "qq" or "qZone" to QQ, "faceBook" to Facebook. Any other value does
            // nothing and sends no callback.
            ThirdPartyShareBean bean = CommonUtil.jsonToBean(json, new TypeToken<ThirdPartyShareBean>() {
            });

            if (bean.getState().equals("wx") || bean.getState().equals("pyq")) {
                mJSCallMethod.shareWX(json);
            } else if (bean.getState().equals("qq") || bean.getState().equals("qZone")) {
                mJSCallMethod.shareQQ(json);
            } else if (bean.getState().equals("faceBook")) {
                mJSCallMethod.shareFaceBook(json);
            }


        }
        /**
         * 进入udesk 客服聊天界面
         */
        else if (methodName.equals("jm_api.entryChat")) {
            // The current activity is passed along with the request JSON.
            mJSCallMethod.entryChat(json, getCurrentActivity());
        }
        /**
         * 退出小程序
         */
        else if (methodName.equals("jm_api.exitSmallApp")) {
            // Finishes the host activity straight away; the exit-listener callback stored by
            // jm_api.exitListener is not sent from here.
            getCurrentActivity().finish();
        }
        /**
         * 注册聊天消息通知
         */
        else if (methodName.equals("jm_api.registerChatNotifiy")) {
            // This branch sends no reply itself; any reply comes from the helper.
            mJSCallMethod.registerChatNotifiy(json);
        }
        /**
         * 获取网络状态
         */
        else if (methodName.equals("jm_device_net.getType")) {
            mJSCallMethod.getNetType(json);
        }
        /**
         * 监听网络变化状态
         */
        else if (methodName.equals("jm_device_net.setStatusChange")) {
            mJSCallMethod.setStatusChange(json);
        }
        /**
         * 获取订单详情
         */
        else if (methodName.equals("jm_pay.getDetailOrder")) {
            // The payment and oauth branches share one pattern. The manager parses the request,
            // does the work, and calls back with the parsed request bean and a result. This module
            // forwards the result to that bean's onSuccess or onFail callback id, echoing
            // methodName.
            AlipayManager.getInstance(getCurrentActivity()).getDetailOrder(json, new AlipayManager.OnGetDetailOrderListener() {
                @Override
                public void onGetDetailOrderSuccess(AlipayOrderRecvJs alipayOrderRecvJs, JsCallResult result) {
                    sendEventToJS(result, methodName, alipayOrderRecvJs.getOnSuccess(), kRNSendJSEventMethod);
                }

                @Override
                public void onGetDetailOrderFail(AlipayOrderRecvJs alipayOrderRecvJs, JsCallResult result) {
                    sendEventToJS(result, methodName, alipayOrderRecvJs.getOnFail(), kRNSendJSEventMethod);
                }
            });
        }
        /**
         * 创建订单
         */
        else if (methodName.equals("jm_pay.getOrderId")) {
            // appId from the last host resume goes along so the order is created for this small
            // app.
            AlipayManager.getInstance(getCurrentActivity()).getOrderId(json, appId, new AlipayManager.OnGetOrderIdListener() {
                @Override
                public void onGetOrderIdSuccess(BaseBean baseBean, JsCallResult result) {
                    sendEventToJS(result, methodName, baseBean.getOnSuccess(), kRNSendJSEventMethod);
                }

                @Override
                public void onGetOrderIdFail(BaseBean baseBean, JsCallResult result) {
                    sendEventToJS(result, methodName, baseBean.getOnFail(), kRNSendJSEventMethod);
                }
            });
        }
        /**
         * 支付宝下单
         */
        else if (methodName.equals("jm_pay.payOrder")) {
            // On success JS receives the second AlipayOrderRecvJs, the pay result; on failure it
            // receives an AlipayOrderFailCallJs.
            AlipayManager.getInstance(getCurrentActivity()).payOrder(json, appId, new AlipayManager.OnPayOrderListener() {
                @Override
                public void onPayOrderSuccess(AlipayOrderRecvJs alipayOrderRecvJs, AlipayOrderRecvJs jsCallAlipayOrderResult) {
                    sendEventToJS(jsCallAlipayOrderResult, methodName, alipayOrderRecvJs.getOnSuccess(), kRNSendJSEventMethod);
                }

                @Override
                public void onPayOrderFail(AlipayOrderRecvJs alipayOrderRecvJs, AlipayOrderFailCallJs alipayOrderRecvJs1) {
                    sendEventToJS(alipayOrderRecvJs1, methodName, alipayOrderRecvJs.getOnFail(), kRNSendJSEventMethod);
                }
            });
        }
        /**
         * 微信下单
         */
        else if (methodName.equals("jm_pay.wx")) {
            // The WeChat pay fields are read with optString, so a missing key becomes an empty
            // string instead of throwing. Only malformed JSON throws, and that is only logged. No
            // JS callback is sent from this branch.
            WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
            try {
                JSONObject jsonObject = new JSONObject(json);
                builder.setAppId(jsonObject.optString("appid"))
                        .setPartnerId(jsonObject.optString("partnerid"))
                        .setPrepayId(jsonObject.optString("prepayid"))
                        .setPackageValue(jsonObject.optString("package"))
                        .setNonceStr(jsonObject.optString("noncestr"))
                        .setTimeStamp(jsonObject.optString("timestamp"))
                        .setSign(jsonObject.optString("sign"))
                        .build()
                        .toWXPayNotSign(getCurrentActivity(), jsonObject.optString("appid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * 获取授权码
         */
        else if (methodName.equals("jm_oauth.getAuthorizeCode")) {
            // On success the AuthorizeCodeData itself is the data payload, not a JsCallResult
            // wrapper.
            JmOauthManager.getInstance(getCurrentActivity()).oauthCode(json, new JmOauthManager.OnGetOauthCodeListener() {
                @Override
                public void onGetOauthCodeSuccess(OauthCodeRecvJs oauthCodeRecvJs, AuthorizeCodeData info) {
                    sendEventToJS(info, methodName, oauthCodeRecvJs.getOnSuccess(), kRNSendJSEventMethod);
                }

                @Override
                public void onGetOauthCodeFail(OauthCodeRecvJs oauthCodeRecvJs, JsCallResult result) {
                    sendEventToJS(result, methodName, oauthCodeRecvJs.getOnFail(), kRNSendJSEventMethod);
                }
            });
        }
        /**
         * 快速获取用户信息
         */
        else if (methodName.equals("jm_oauth.getUserInfo")) {
            JmOauthManager.getInstance(getCurrentActivity()).oauthUserInfo(json, new JmOauthManager.OnGetOauthUserInfoListener() {
                @Override
                public void onGetOauthUserInfoSuccess(OauthUserInfoRecvJs oauthUserInfoRecvJs, JsCallResult result) {
                    sendEventToJS(result, methodName, oauthUserInfoRecvJs.getOnSuccess(), kRNSendJSEventMethod);
                }

                @Override
                public void onGetOauthUserInfoFail(OauthUserInfoRecvJs oauthUserInfoRecvJs, JsCallResult result) {
                    sendEventToJS(result, methodName, oauthUserInfoRecvJs.getOnFail(), kRNSendJSEventMethod);
                }
            });
        }
        /**
         * 获取授权说明
         */
        else if (methodName.equals("jm_oauth.prospectus")) {
            Log.i(TAG, "jm_oauth.prospectus 开始申请");
            // The prospectus and permission branches log the start and the outcome, because the
            // manager replies asynchronously.
            JmOauthManager.getInstance(getCurrentActivity()).oauthProspectus(json, new JmOauthManager.OnOauthProspectusListener() {
                @Override
                public void onOauthProspectusSuccess(OauthProspectusRecvJs oauthProspectusRecvJs, JsCallResult result) {
                    Log.i(TAG, "jm_oauth.prospectus 成功");
                    sendEventToJS(result, methodName, oauthProspectusRecvJs.getOnSuccess(), kRNSendJSEventMethod);
                }

                @Override
                public void onOauthProspectusFail(OauthProspectusRecvJs oauthProspectusRecvJs, JsCallResult result) {
                    Log.i(TAG, "jm_oauth.prospectus 失败");
                    sendEventToJS(result, methodName, oauthProspectusRecvJs.getOnFail(), kRNSendJSEventMethod);
                }
            });
        }
        /**
         * 申请授权
         */
        else if (methodName.equals("jm_oauth.obtainPermission")) {
            Log.i(TAG, "jm_oauth.obtainPermission 开始申请");
            // The fail listener routes by the result's runtime type: an ObtainPermissionCallJs
            // goes to the request's onSuccess id, and any other object goes to onFail.
            JmOauthManager.getInstance(getCurrentActivity()).oauthObtainPermission(json, new JmOauthManager.OnOauthObtainPermissionListener() {
                @Override
                public void onOauthObtainPermissionSuccess(OauthObtainPermissionRecvJs oauthObtainPermissionRecvJs, ObtainPermissionCallJs result) {
                    Log.i(TAG, "jm_oauth.obtainPermission 申请成功");
                    sendEventToJS(result, methodName, oauthObtainPermissionRecvJs.getOnSuccess(), kRNSendJSEventMethod);
                }

                @Override
                public void onOauthObtainPermissionFail(OauthObtainPermissionRecvJs oauthObtainPermissionRecvJs, Object result) {
                    Log.i(TAG, "jm_oauth.obtainPermission 申请失败");
                    // Declining answers the success callback with "0", as the H5 bridge does.
                    sendEventToJS(result, methodName, result instanceof ObtainPermissionCallJs ? oauthObtainPermissionRecvJs.getOnSuccess() : oauthObtainPermissionRecvJs.getOnFail(), kRNSendJSEventMethod);
                }
            });
        }
        /**
         * 新开页面
         */
        else if (methodName.equals("jm_uinav.newPage")) {
            // Page opening is delegated entirely to the navigation manager; no reply is sent here.
            JmUinavManager.getInstance(getCurrentActivity()).newPage(json);
        }
        /**
         * 后退
         */
        else if (methodName.equals("jm_uinav.BACK")) {
            // Back, close-page and to-home are posted as bare String events ("back", "close_page",
            // "to_home") for subscribers outside this module.
            postEventBus("back", json);
        }
        /**
         * 关闭页面
         */
        else if (methodName.equals("jm_uinav.closePage")) {
            postEventBus("close_page", json);
        }
        /**
         * 跳转指定模块
         */
        else if (methodName.equals("jm_uinav.toHome")) {
            postEventBus("to_home", json);
        }
        /**
         * 获取当前小程序设备的IMEI
         */
        else if (methodName.equals("jm_user.getImei")) {
            // The reply carries the device encoding captured at resume, wrapped as AppletImei, not
            // templateImei. An empty encoding sends AppletImei("") to onFail.
            BaseBean baseBean = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
            });
            if (!TextUtils.isEmpty(encoding))
                sendEventToJS(new AppletImei(encoding), methodName, baseBean.getOnSuccess(), kRNSendJSEventMethod);
            else
                sendEventToJS(new AppletImei(""), methodName, baseBean.getOnFail(), kRNSendJSEventMethod);
        }
        /**
         * 获取当前小程序设备的编码
         */
        else if (methodName.equals("jm_user.getEncoding")) {
            // Success also carries encodingType; on failure both values are sent as empty strings.
            BaseBean baseBean = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
            });
            if (!TextUtils.isEmpty(encoding))
                sendEventToJS(new AppletEncoding(encoding, encodingType), methodName, baseBean.getOnSuccess(), kRNSendJSEventMethod);
            else
                sendEventToJS(new AppletEncoding("", ""), methodName, baseBean.getOnFail(), kRNSendJSEventMethod);
        }
        /**
         * 获取设备名称，设备状态，设备图标URL，编码等信息
         */
        else if (methodName.equals("jm_user.getDeviceInfo")) {
            // Sent only while encoding is non-empty. Otherwise every field is blanked, with
            // appType 0 and isShare false, and the result goes to onFail.
            BaseBean baseBean = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
            });
            if (!TextUtils.isEmpty(encoding))
                sendEventToJS(new AppletDeviceInfo(deviceName, status, iconUrl, encoding, appType, deviceType, isShare), methodName, baseBean.getOnSuccess(), kRNSendJSEventMethod);
            else
                sendEventToJS(new AppletDeviceInfo("", "", "", "", 0, "", false), methodName, baseBean.getOnFail(), kRNSendJSEventMethod);
        }

        /**
         * 获取本地视频时长
         */
        else if (methodName.equals("jm_media.getVideoTime")) {
            // videoPaths is a comma-separated list, and each path is probed synchronously on the
            // bridge thread. Durations are whole seconds from integer division: 90500 ms becomes
            // 90. A path whose probe throws IOException is still listed, with time "0". Java's
            // split drops trailing empty strings, so "a.mp4," gives one entry and "" gives one
            // empty entry. Only a string made of nothing but commas, such as ",", gives an empty
            // list and the onFail reply.
            VideoInfoBean videoInfoBean = CommonUtil.jsonToBean(json, new TypeToken<VideoInfoBean>() {
            });
            String[] videoPaths = videoInfoBean.videoPaths.split(",");
            List<VideoInfoTojsBean> videoInfoTojsBeans=new ArrayList<>();
            for(int i=0;i<videoPaths.length;i++){
                String videoPath=videoPaths[i];
                MediaPlayer mp = new MediaPlayer();
                int videoLength;
                try{
                    mp.setDataSource(videoPath);
                    mp.prepare();
                    videoLength = mp.getDuration()/1000;
                    mp.release();
                }
                catch (IOException e){
                    e.printStackTrace();
                    mp.stop();
                    mp.release();
                    videoLength = 0;
                }
                VideoInfoTojsBean videoInfo=new VideoInfoTojsBean();
                videoInfo.setVideoPath(videoPath);
                videoInfo.setVideoTime(""+videoLength);
                videoInfoTojsBeans.add(videoInfo);
                Log.d("JMRNEngineManager", "classification: 视频时长:"+videoLength+"视频地址:"+videoPath);
            }
            if(videoInfoTojsBeans.size()>0)
                sendEventToJS(videoInfoTojsBeans, methodName, videoInfoBean.getOnSuccess(), kRNSendJSEventMethod);
            else
                sendEventToJS(videoInfoTojsBeans, methodName, videoInfoBean.getOnFail(), kRNSendJSEventMethod);
        }
        /**
         * 选择手机通讯录
         */
        else if (methodName.equals("jm_device_contact.select")) {
            mJSCallMethod.requestContactsPermission(getCurrentActivity(), json,methodName);
        }
        /**
         * 添加到手机通讯录
         */
        else if (methodName.equals("jm_device_contact.add")) {
            mJSCallMethod.writeContacts(getCurrentActivity(), json, methodName);
        }
        /**
         * 播放控制命令
         */
        else if (methodName.equals("jm_player.command")) {
            // The player singleton is created from the application context on the first player
            // command. "init" hooks rtmpPlayListener up only when playType is 1, but onResume runs
            // for every init. Any other command is passed to PlayManager.command.
            final PlayerBean playerBean = CommonUtil.jsonToBean(json, new TypeToken<PlayerBean>() {
            });

            if (mPlayManager == null) {
                mPlayManager = PlayManager.getInstance(getCurrentActivity().getApplicationContext());
            }
            if (playerBean.command.equals("init")) {
                PlayerInitInfo initInfo = playerBean.data;
                if (initInfo.playType == 1) {//1为实时
                    mPlayManager.init(initInfo, rtmpPlayListener);
                }
                mPlayManager.onResume();
            } else {
                if(playerBean.data!=null&&!TextUtils.isEmpty(playerBean.data.filePath))
                    snapshotPath = playerBean.data.filePath;
                mPlayManager.command(playerBean);
                try {
                    // Keep-screen-on is switched on for "startPlay" and off for "disconnect" or
                    // "stopPlay". It runs on the UI thread because it changes a View.
                    if ("startPlay".equals(playerBean.command)) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mReactRootView) {
                                    mReactRootView.setKeepScreenOn(true);
                                }
                            }
                        });

                    } else if ("disconnect".equals(playerBean.command) || "stopPlay".equals(playerBean.command)) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mReactRootView) {
                                    mReactRootView.setKeepScreenOn(false);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * WebSocket 控制命令
         */
        else if (methodName.equals("jm_webSocket.command")) {
            // "connect" opens the socket with the device encoding from the last resume, "close"
            // and "sendData" act on the open socket, and any other command is ignored. None of
            // these cases replies here.
            WebsocketRecvJs websocketRecvJs = CommonUtil.jsonToBean(json, new TypeToken<WebsocketRecvJs>() {
            });
            switch (websocketRecvJs.getCommand()) {
                case "connect":
                    mJSCallMethod.openWebSocket(websocketRecvJs.getData(), encoding);
                    break;
                case "close":
                    mJSCallMethod.closeWebSocket();
                    break;
                case "sendData":
                    mJSCallMethod.sendWebsocketData(websocketRecvJs.getData());
                    break;
            }
        }
        /**
         * 获取配置
         */
        else if (methodName.equals("jm_template.getConfig")) {
            // isTemplateJm, set at resume, decides the source: template requests use templateImei
            // and real ones use productId. The endpoint-list branch below follows the same rule.
            if (isTemplateJm) {
                mJSCallMethod.getTemplateConfig(json, templateImei);
            } else {
                mJSCallMethod.getRealConfig(json, productId);
            }
        }
        /**
         * 获取有权限的设备接入点列表
         */
        else if (methodName.equals("jm_template.listEndpoint")) {
            if (isTemplateJm) {
                mJSCallMethod.getTemplateListEndPoint(json, templateImei);
            } else {
                mJSCallMethod.getRealListEndPoint(json, productId);
            }
        }
        /**
         * 为模拟设备绑定用户
         */
        else if (methodName.equals("jm_template.simulatorBindUser")) {

        }
        /**
         * 蓝牙控制命令
         */
        else if (methodName.equals("jm_dev_blue.command")) {

            // The parsed command and the raw JSON both go to the helper.
            BleRecvJs bleRecvJs = CommonUtil.jsonToBean(json, new TypeToken<BleRecvJs>() {
            });
            mJSCallMethod.bleCommand(json,bleRecvJs.getCommand());
        }
        /**
         * 到系统权限管理界面
         */
        else if (methodName.equals("jm_device_permissions.openSettings")) {
            // Opens the permission screen with no reply. The two settings branches below reply
            // onSuccess with empty data as soon as the screen is started, not when the user comes
            // back.
            ToSystemSetingUtils.gotoPermissionActivity(getCurrentActivity());
        }
        /**
         * 跳转到 WiFi 设置界面
         */
        else if (methodName.equals("jm_device_setting.openWifiPage")) {
            ToSystemSetingUtils.gotoWifiSetting(getCurrentActivity());
            BaseBean baseBean = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
            });
            sendEventToJS("", methodName, baseBean.getOnSuccess(), kRNSendJSEventMethod);
        }
        /**
         * 跳转到 设置界面
         */
        else if (methodName.equals("jm_device_setting.openHomePage")) {
            ToSystemSetingUtils.gotoSetingHomePage(getCurrentActivity());
            BaseBean baseBean = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
            });
            sendEventToJS("", methodName, baseBean.getOnSuccess(), kRNSendJSEventMethod);
        }
        /**
         * 监听退出事件
         */
        else if (methodName.equals("jm_api.exitListener")) {

            // When listening is on, the callback id is stored in the static onWillClosePage for
            // sendExitTojs, and MainRNActivity is told through its static flag. When listening is
            // off only the flag is cleared; the stored id keeps its old value.
            ExitRecvJs exitRecvJs = CommonUtil.jsonToBean(json, new TypeToken<ExitRecvJs>() {
            });
            if(exitRecvJs.isOpenListen()){
                onWillClosePage=exitRecvJs.getOnWillClosePage();
                MainRNActivity.smallProgrameBackFofSelf=true;
            }else{
                MainRNActivity.smallProgrameBackFofSelf=false;
            }
        }
        /**
         * 设置是否允许滑动返回
         */
        else if (methodName.equals("jm_api.noSlidingScreen")) {

            // Sets the static flag on MainRNActivity and always replies onSuccess with empty data.
            SlidingScreenRecvJs slidingScreenRecvJs = CommonUtil.jsonToBean(json, new TypeToken<SlidingScreenRecvJs>() {
            });
            if(slidingScreenRecvJs.isOpenSlidingScreen()){
                Log.e("调用返回","true");
                MainRNActivity.isOpenSlidingScreen=true;

            }else{
                Log.e("调用返回","false");
                MainRNActivity.isOpenSlidingScreen=false;
            }

            sendEventToJS("", methodName, slidingScreenRecvJs.getOnSuccess(), kRNSendJSEventMethod);
        }

        /**
         * 获取音频时长
         */
        else if (methodName.equals("jm_media.getDuration")) {
            // The audio duration reply comes from the helper.
            mJSCallMethod.audioDuration(json);
        }
        /**
         * 支付跳转页
         */
        else if (methodName.equals("jm_pay.loadPrepaidPage")) {
            // appId from the last resume is put into the pay bean before it is attached as an
            // Intent extra under RnPayBean.PAY_INFO_JSON. No reply is sent here.
            final RnPayBean bean = new Gson().fromJson(json, RnPayBean.class);
            bean.setAppId(appId);
            Intent intentWXPay = new Intent(getCurrentActivity(), PayRnWxActivity.class);
            intentWXPay.putExtra(RnPayBean.PAY_INFO_JSON, bean);
            getCurrentActivity().startActivity(intentWXPay);
        }
        /**
         * 连接设备wifi
         */
        else if (methodName.equals("jm_dev_wifi.command")) {
            mJSCallMethod.wifiCommand(json);

        }
        /**
         * 跳转第三方应用
         */
        else if(methodName.equals("jm_api.jumpThirdApp")){

            // Acts only when appUrl is non-null; browserUrl is passed along as well. onSuccess is
            // sent right after the launch attempt. A null appUrl means no launch and no callback.
            JumpThirdAppRecvJs jumpThirdAppRecvJs=CommonUtil.jsonToBean(json,new TypeToken<JumpThirdAppRecvJs>() {});
            if(jumpThirdAppRecvJs.getAppUrl()!=null){
                CommonUtil.startAppActivity(getCurrentActivity(),jumpThirdAppRecvJs.getAppUrl(),jumpThirdAppRecvJs.getBrowserUrl());
                sendEventToJS("", methodName, jumpThirdAppRecvJs.getOnSuccess(), kRNSendJSEventMethod);
            }
        }else if(methodName.equals("jm_user.getEngineVersion")){

            mJSCallMethod.getEngineVersion(json);

        }else if(methodName.equals("jm_utils.getBuryingInfo")){
            // Records the request's clickSource through BuryingPointUtils and then replies
            // onSuccess with empty data.
            SmartServiceBuringBean bean=new Gson().fromJson(json,SmartServiceBuringBean.class);
            BuryingPointUtils.onEvent(mReactContext,bean.clickSource);
            sendEventToJS("", methodName, bean.getOnSuccess(), kRNSendJSEventMethod);
        }

    }

    //退出回调
    private static String  onWillClosePage;
    /**
     * Set by the first jm_player.command. The lifecycle listener forwards resume, pause and
     * release to it only once it exists.
     */
    private PlayManager mPlayManager;
    public static final int REQUEST_GPS_OPEN = 0x66;
    /**
     * Path without an extension; the snapshot callback appends ".png".
     */
    private String snapshotPath;
    /**
     * Turns player callbacks into camera-state events tagged with playType 1; frame info goes out
     * on the camera-info event instead.
     */
    private RTMPPlayListener rtmpPlayListener = new RTMPPlayListener() {
        @Override
        public void playBackStatus(int state, String msg) {
            Log.i(TAG, "playBackStatus:" + state + " ," + msg);
            sendCameraStatusToJS(state, msg, 1);
        }

        @Override
        public void receiveCommand(int state, String msg) {
            Log.i(TAG, "receiveCommand:" + state + " ," + msg);
            try {
                JSONObject jsonObject = new JSONObject();
                // isSuccess is true only when state equals 10700, and the event is emitted with
                // code 10700 in both cases. Example: state 10701 with msg "{}" gives
                // {"isSuccess":false,"code":10700,"datJsonStr":"{}"}, which is then sent as the
                // msg string.
                if (state == 10700) {
                    jsonObject.put("isSuccess", true);
                    jsonObject.put("code", 10700);
                } else {
                    jsonObject.put("isSuccess", false);
                    jsonObject.put("code", 10700);
                }
                jsonObject.put("datJsonStr", msg);
                String datJsonStr = jsonObject.toString();
                Log.i(TAG, "receiveCommand: 最后组装好的json" + datJsonStr);
                sendCameraStatusToJS(10700, datJsonStr, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void playStatus(int state, String msg) {
            Log.i(TAG, "playStatus:" + state + " ," + msg);
            sendCameraStatusToJS(state, msg, 1);
        }

        @Override
        public void speakStatus(int state, String msg) {
            Log.i(TAG, "speakStatus:" + state + " ," + msg);
            sendCameraStatusToJS(state, msg, 1);
        }

        @Override
        public void recordStatus(int state, String msg) {
            Log.i(TAG, "recordStatus:" + state + " ," + msg);
            sendCameraStatusToJS(state, msg, 1);
        }

        @Override
        public void receiveFrameInfo(MediaInfo mediaInfo) {
            Log.i(TAG, "receiveFrameInfo:" + mediaInfo.toString());
            sendMediaInfoToJS(mediaInfo);
        }

        @Override
        public void snapshot(Bitmap bitmap) {
            // A null bitmap, or a write that throws, reports -10400 with empty data; success
            // reports 10400 with the full file path. With no snapshotPath from JS, the player's
            // default snapshot path is used.
            if (null == bitmap) {
                sendCameraStatusToJS(-10400, "", 1);
                return;
            }
            String fullPath = "";
            if (TextUtils.isEmpty(snapshotPath)) {
                fullPath = PlayManager.getInstance(getCurrentActivity().getApplicationContext()).getSnapshotPath();
            } else {
                fullPath = snapshotPath + ".png";
                // The JS-supplied path must resolve inside mSmallRootDirPath, otherwise -10400 is
                // reported and nothing is written. For example, a path that climbs out of the base
                // through ".." canonicalizes outside the base and is refused.
                if (!isInsideDir(new File(mSmallRootDirPath), new File(fullPath))) {
                    sendCameraStatusToJS(-10400, "", 1);
                    return;
                }
                // The parent directory is everything before the last "/". For example,
                // ".../JMSmallApp/app1/shots/a" gives ".../JMSmallApp/app1/shots", which is
                // created when missing.
                String dirPath = snapshotPath.substring(0, snapshotPath.lastIndexOf("/"));
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
            }
            File file = new File(fullPath);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                sendCameraStatusToJS(10400, fullPath, 1);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                sendCameraStatusToJS(-10400, "", 1);
                e.printStackTrace();
            }
        }
    };

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before the prefix test. A
     * trailing separator is added so a sibling with a longer name cannot pass: base "/d/app1" and
     * target "/d/app10/a.png" fail the "/d/app1/" prefix. The base itself is not counted as inside
     * it. If either path cannot be resolved, the answer is false.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Emits {"callback":"getCameraState","data":{"playType":p,"code":state,"data":msg}} as one
     * string on kRNSendJSCameraState. msg is stored as a string, so JSON built by receiveCommand
     * arrives as an escaped string inside data. JSON errors are only logged.
     */
    private void sendCameraStatusToJS(int state, String msg, int playType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callback", "getCameraState");
            JSONObject jsonObject1 = new JSONObject();

            jsonObject1.put("playType", playType);
            jsonObject1.put("code", state);
            jsonObject1.put("data", msg);
            jsonObject.put("data", jsonObject1);
            String result = jsonObject.toString();
            Log.i(TAG, "实时视频要给JS的数据 --- result：" + result);
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit(kRNSendJSCameraState, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMediaInfoToJS(MediaInfo mediaInfo) {

        WritableMap params = Arguments.createMap();
        params.putString("bps", (mediaInfo.getBps() / 1000L + ""));
        // The Gson form of mediaInfo is put under "data" as a string, so JS gets it JSON-encoded
        // inside the outer JSON, emitted on kRNSendJSCameraInfo.
        String result = mGson.toJson(mediaInfo);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callback", "getCameraInfo");
            jsonObject.put("data", result);
            result = jsonObject.toString();
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit(kRNSendJSCameraInfo, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生命周期监听
     */
    private final LifecycleEventListener mLifecycleEventListener = new LifecycleEventListener() {
        // Runs the helper's onResume first and then refreshes every context field from the host
        // activity. In test mode the current activity must be a TestRNActivity, and otherwise a
        // MainRNActivity, or the casts throw. The player resumes last.
        @Override
        public void onHostResume() {
            if (null != mJSCallMethod) {
                mJSCallMethod.onResume();
            }
            if (null != getCurrentActivity()) {
                if (Constant.getIsRNTest()) {
                    appId = ((TestRNActivity) getCurrentActivity()).getAppId();
                    encoding = ((TestRNActivity) getCurrentActivity()).getEncoding();
                    encodingType = ((TestRNActivity) getCurrentActivity()).getEncodingType();
                    isTemplateJm = ((TestRNActivity) getCurrentActivity()).isTemplateJm();
                    templateImei = ((TestRNActivity) getCurrentActivity()).getTemplateImei();
                    productId = ((TestRNActivity) getCurrentActivity()).getProductId();
                    // An empty parent URL here makes the directory update below fall back to
                    // appending appId.
                    smallAppRootDirPath=((TestRNActivity) getCurrentActivity()).getParentUrl();

                    deviceName=((TestRNActivity) getCurrentActivity()).getDeviceName();
                    status=((TestRNActivity) getCurrentActivity()).getStatus();
                    iconUrl=((TestRNActivity) getCurrentActivity()).getIconUrl();

                    appType=((TestRNActivity) getCurrentActivity()).getAppType();
                    deviceType=((TestRNActivity) getCurrentActivity()).getDeviceType();
                    isShare=((TestRNActivity) getCurrentActivity()).isShare();

                } else {
                    appId = ((MainRNActivity) getCurrentActivity()).getAppId();
                    encoding = ((MainRNActivity) getCurrentActivity()).getEncoding();
                    encodingType = ((MainRNActivity) getCurrentActivity()).getEncodingType();
                    isTemplateJm = ((MainRNActivity) getCurrentActivity()).isTemplateJm();
                    templateImei = ((MainRNActivity) getCurrentActivity()).getTemplateImei();
                    productId = ((MainRNActivity) getCurrentActivity()).getProductId();
                    smallAppRootDirPath=((MainRNActivity) getCurrentActivity()).getParentUrl();

                    deviceName=((MainRNActivity) getCurrentActivity()).getDeviceName();
                    status=((MainRNActivity) getCurrentActivity()).getStatus();
                    iconUrl=((MainRNActivity) getCurrentActivity()).getIconUrl();

                    // Only the MainRNActivity branch supplies the root view used for
                    // keep-screen-on.
                    mReactRootView = ((MainRNActivity) getCurrentActivity()).getmReactRootView();

                    appType=((MainRNActivity) getCurrentActivity()).getAppType();
                    deviceType=((MainRNActivity) getCurrentActivity()).getDeviceType();
                    isShare=((MainRNActivity) getCurrentActivity()).isShare();
                }
                // Builds the same default path that mSmallRootDirPath starts with. While the
                // static path is no longer than this default, it becomes parentUrl, or default
                // plus appId when parentUrl is empty. Example: default ".../JMSmallApp/" plus
                // appId "a1" gives ".../JMSmallApp/a1", which is now longer, so later resumes keep
                // it.
                String defaulDownfilePath=getCurrentActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/JMSmallApp/";
                if(mSmallRootDirPath.length()<=defaulDownfilePath.length()){
                    mSmallRootDirPath = TextUtils.isEmpty(smallAppRootDirPath) ? mSmallRootDirPath + appId : smallAppRootDirPath;
                }

            }

            if (mPlayManager != null) {
                mPlayManager.onResume();
            }
        }

        @Override
        public void onHostPause() {
            // Pause reaches the helper and the player only if each has already been created.
            if (null != mJSCallMethod) {
                mJSCallMethod.onPause();
            }
            if (mPlayManager != null) {
                mPlayManager.onPause();
            }
        }

        @Override
        public void onHostDestroy() {
            // Destroy calls the helper's onDestroy and releases the player. Both fields keep their
            // objects afterwards.
            if (null != mJSCallMethod) {
                mJSCallMethod.onDestroy();
            }
            if (mPlayManager != null) {
                mPlayManager.release();
            }
        }
    };
    /**
     * ActivityResult 监听
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        // Activity results reach the helper only after the first bridge request has created it;
        // before that they are dropped.
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            if (null != mJSCallMethod) {
                mJSCallMethod.onActivityResult(requestCode, resultCode, intent);
            }
        }


        // Nothing beyond the base class behaviour; new intents are not forwarded to JS.
        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
        }
    };

    /**
     * Wraps the payload as a ToJSBean with callback, method and data. ToJSData payloads are
     * serialized by MyGson according to the method name, and everything else by plain Gson. By
     * default Gson leaves out null fields, so a request with no callback id produces JSON with no
     * "callback" key. The network branch calls this from its worker thread.
     */
    private <T> void sendEventToJS(T data, String method, String callback, String eventName) {
        ToJSBean bean = new ToJSBean();
        bean.callback = callback;
        bean.method = method;
        bean.data = data;
        String result;
        if (data instanceof ToJSData){
            result=MyGson.getJsonByMethodName(method, bean);
        }else
        result = new Gson().toJson(bean);

        Log.i(TAG, "要给JS的数据：" + result);
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                emit(eventName, result);
    }

    //退出小程序时回调JS
    public static void sendExitTojs(){
        // Static, so it reads the static context and the callback id stored by
        // jm_api.exitListener. It emits on the literal event name "kRNSendJSEventMethod", the
        // initial value of that constant. A JSON error is only logged, and the object is still
        // emitted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callback",onWillClosePage);
            jsonObject.put("method","jm_api.exitListene");

        } catch (JSONException e ) {
            e.printStackTrace();
        }
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                emit("kRNSendJSEventMethod", jsonObject.toString());
    }



}
