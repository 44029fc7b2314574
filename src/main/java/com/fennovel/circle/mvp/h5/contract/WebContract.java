/*
 * Defines the MVP contract for a screen that hosts a JimiWebView. View is the set of calls a
 * presenter can make on that screen, and Presenter is the set of native actions it offers. Most
 * Presenter methods take a raw JSON string and return nothing; getAccountId is the only one that
 * returns a value. The same navigation actions (newPage, toHome, back, closePage) appear on both
 * sides: Presenter takes a string, while View takes a parsed PageNavigationRecvJs.
 * changeSreenDirection also appears twice, with a String on Presenter and an int on View.
 */
package com.fennovel.circle.mvp.h5.contract;

import com.fennovel.circle.entity.applet.SingleAppletInfo;
import com.fennovel.circle.mvp.h5.jscall.pagenavigation.bean.PageNavigationRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatpay.bean.PayResultRecvJs;
import com.fennovel.circle.rn.bean.ProgramBean;
import com.fennovel.webengine.JimiWebView;
import com.fennovel.webengine.bean.LocalPackageBean;
import com.cyrara.BaseView;

public interface WebContract {
    /**
     * Extends BaseView, and redeclares showToast from it, so every implementation must supply all
     * these methods plus whatever BaseView adds.
     */
    interface View extends BaseView {
        /**
         * Returns the JimiWebView that the page runs in, which is the object script calls are
         * loaded into.
         */
        JimiWebView getMapView();

        void wechatPayNotSupport();

        void alipaySuccess();

        void onDownloadSuccess();

        void payResult(PayResultRecvJs resultRecvJs);

        void getExplorationCenterSuccess(ProgramBean programBean);

        //关闭当前页面，跳转到指定页面，由url指定
        void newPage(PageNavigationRecvJs url);

        //关闭当前页面，至到加载页面的首页
        void toHome(PageNavigationRecvJs pageNavigationRecvJs);

        //关闭当前页面，返回上一页或多级页面。
        void back(PageNavigationRecvJs pageNavigationRecvJs);

        // 关闭当前页面，指定关闭多少个页面
        void closePage(PageNavigationRecvJs pageNavigationRecvJs);

        void doExit();

        /**
         * Takes an int orientation, while Presenter.changeSreenDirection takes the page's JSON
         * string.
         */
        void changeSreenDirection(int ori);

        void loadSmallAppSuccess(LocalPackageBean localPackageBean);

        /**
         * Reports failure with both a message and an int code, so an implementation can branch on
         * the code rather than parse the text.
         */
        void loadSmallAppFail(String msg, int loadFailCode);

        void needDownload(boolean needDownload);

        void showLocationNavigationPop(double latitude, double longitude);

        /**
         * Has the same parameters as JsCallLifeCycle.callJsMethord minus the web view, so an
         * implementation can pass its own JimiWebView to that method.
         */
        void callJsMethod(String methodName, boolean needEncode, String... args);

        void openLocationPermissionSuccess(int executionMethod);

        void getSignelAppletInfoSuccess(SingleAppletInfo singleAppletInfo, String url);

        void getSignelAppletInfoFail();

        void appletHasBeenRemoved();

        void setH5Progress(int progress);

        @Override
        void showToast(String msg);
    }

    /**
     * Unlike View, Presenter does not extend BaseView; most methods take the page's JSON string
     * unchanged and leave parsing to the implementation.
     */
    interface Presenter {
        /**
         * Of the three payment outcomes, only onPayFail carries an int code.
         */
        void onPaySuccess();

        void onPayFail(int code);

        void onPayCancel();

        void wechatpay(String jsonStr);

        void onPayH5(String url);

        void onPay(String payInfo);

        void jumpThirdApp(String json);

        void getExplorationCenter();

        void oauthCode(String json);

        /**
         * getTemplateConfig and getRealConfig share one shape: the JSON plus a second string
         * passed through as given.
         */
        void getTemplateConfig(String json, String s);

        void getRealConfig(String json, String s);

        void uploadFile(String json);

        void fileDelete(String json);

        void fileExist(String json);

        void fileMove(String json);

        void fileToBase64(String json);

        void downloadFile(String json);

        //关闭文件上传
        void stopUploadFile(String json);

        //关闭文件下载
        void stopDownloadFile(String json);

        void bleCommand(String json);

        void wifiCommand(String json);

        void mediaCommand(String json);

        /**
         * The only method in Presenter with a return value, so a caller gets the account id
         * synchronously instead of through View.
         */
        String getAccountId();

        void shareWX(String json);

        //关闭当前页面，跳转到指定页面，由url指定
        void newPage(String url);

        //关闭当前页面，返回上一页或多级页面。
        void back(String url);

        //关闭当前页面，至到加载页面的首页
        void toHome(String s);

        // 关闭当前页面，指定关闭多少个页面
        void closePage(String json);

        void longShake(String s);//长震

        void shortShake(String s);//短震

        void longImage(String s);//长亮

         void setStatusChange(String json);//长震 短震 长亮

        void setKeepOnBrightness(String s);//常亮

        void setBrightness(String json);

         void getBrightness(String s);//获取亮度

         void chooseImage(String json);

        void audioDuration(String json);//获取音频时长

        void playAudio(String json);//播放音频

        void stopAudio(String json);//关闭音频

        void closeVoiceModeChange(String json);//关闭静音

        void changeVoiceMode(String json);//改变静音模式

        void openVoiceModeChange(String json);//打开静音

        void chooseVideo(String s);//选择视频

        void closeBle();//关闭蓝牙

        /**
         * Takes the SSID, password and encryption method as three separate strings rather than one
         * JSON payload.
         */
        void connectWifiByPassword(String ssid,String pw,String encryptMethod);//连接Wifi

        void getSystemInfo(String s);//系统消息

        /**
         * Device details arrive as eight positional arguments, including an int appType and a
         * boolean isShare, so callers must keep this exact order.
         */
        void getDeviceInfo(String obj, String encoding, String deviceName, String status, String iconUrl, int appType, String deviceType, boolean isShare);//网关 或 设备信息

        void closeWebSocket();//断开websocket

        void sendWebsocketData(String json);//发数据到websocket

        void openWebSocket(String json,String appId);

        void payOrder(String json,String appId);//创建支付订单

        /**
         * Seven positional arguments; the two booleans are adjacent, so swapping isGateway and
         * isFromMsg would still compile.
         */
        void loadSmallApp(String json,String deviceimei,String deviceTypeId, String deviceName, String localDeviceName,boolean isGateway,boolean isFromMsg);//加载小应用

        void getRealListEndPoint(String json,String productId);//云转云--云端接口

        void getTemplateListEndPoint(String json,String deviceId);//云转云--云端接口

        void getWeather(String json);

        void getOrderId(String json,String appId);

        void putToCreateOrderInfoToService(String orderId,String s);

        void getDetailOrder(String s);

        void sendSms(String jsonData);

        void getSignelAppletInfo(String json,String localDeviceName);

        void getNetType(String json);

        void locationNavigation(String jsdata);

        void saveImageToAlbum(String json);

        void saveImageToPhone(String json);

        void saveVideoToAlbum(String json);

        void getLocation(String json);

        void chooseLocation(String json);

        void changeSreenDirection(String json);

        /**
         * Unlike getCache and deleteCache, this takes no appId.
         */
        void setCache(String key, String data);

        /**
         * The second argument is appId here and in deleteCache, while getCache takes JSON and
         * deleteCache a bare key.
         */
        void getCache(String json, String appId);

        void deleteCache(String key, String appId);

        void getEncoding(String obj, String encoding, String encodingType);

        void callPhone(String json);

        void clearCache(String json, String appId);

        void getImei(String obj, String imei);

        void payResultUrl(String url);

        void oauthProspectus(String json);

        void oauthUserInfo(String json);

        void oauthObtainPermission(String json);

        void templateBindUser(String json, String imeiOrMimei);
    }
}
