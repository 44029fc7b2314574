/*
 * Carries out commands that page JavaScript sends as JSON strings, on the device or against the
 * server, and answers through the view's callJsMethod. Most handlers parse a request bean whose
 * public onSuccess, onFail and onComplete fields name JS functions, then pass it with a result to
 * a callJsParam overload. Bluetooth, WiFi and WebSocket events go instead to fixed function names
 * with numeric codes. The lifecycle methods register and release the receivers, proximity sensor,
 * wake lock and DFU listener, and onDestroy clears mContext. Picker, camera, scanner, payment and
 * permission flows keep their request in a field and answer later from onActivityResult or
 * MyHandler.
 */
package com.fennovel.circle.mvp.h5.presenter;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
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
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import com.alipay.sdk.app.PayTask;
import com.fennovel.base.map.imp.JimiBaseMapLocationImp;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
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
import com.fennovel.circle.mvp.h5.jscall.userinfo.bean.AppletDeviceInfo;
import com.fennovel.circle.mvp.h5.jscall.userinfo.bean.AppletEncoding;
import com.fennovel.circle.mvp.h5.jscall.userinfo.bean.AppletImei;
import com.fennovel.circle.mvp.mine.order.bean.OrderIdInfo;
import com.fennovel.circle.rn.wxpay.bean.RnPayBean;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.libbasemap.JimiBaseMapSdk;
import com.cyrara.AnimationUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import android.hardware.SensorEvent;
import android.media.MediaPlayer;
import android.net.Uri;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.COKHttpUtilsWithCallBack;
import com.fennovel.circle.mvp.h5.jscall.fileedit.bean.FileDeleteRecvJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadCallJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadDoneCallJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadProgressCallJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadSuccessCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.AudioCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.SaveVideoRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.ScreenOrientationRecvJs;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderResult;
import com.fennovel.circle.pay.ailipay.demo.AilipayInfo;
import com.fennovel.circle.pay.ailipay.demo.PayResult;
import com.fennovel.circle.rn.bean.callback.FileExistRecvJs;
import com.fennovel.circle.rn.bean.callback.MediaDuationJs;
import com.fennovel.webengine.bean.download.DownloadAbortBean;
import com.fennovel.webengine.bean.download.DownloadBean;
import com.fennovel.webengine.bean.upload.AbortResponse;
import com.fennovel.webengine.bean.upload.UploadAbortBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import java.io.File;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.WindowManager;
import cn.udesk.UdeskSDKManager;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.net.NetworkUtil;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.entity.weather.WeatherInfo;
import com.fennovel.circle.mvp.h5.bean.JsCallCode;
import com.fennovel.circle.mvp.h5.jscall.image.bean.Base64ToFileCallJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.Base64ToFileRecvJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.FileToBase64CallJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.FileToBase64RecvJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.SaveImageRecvJs;
import com.fennovel.circle.mvp.h5.jscall.phone.bean.PhoneRecvJs;
import com.fennovel.circle.mvp.h5.jscall.qq.bean.ThirdPartyShareBean;
import com.fennovel.circle.mvp.h5.jscall.screen.bean.ScreenRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systeminfo.bean.SystemInfoCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetTypeCallJs;
import com.fennovel.circle.mvp.h5.jscall.weather.bean.WeatherInfoCallJs;
import com.fennovel.circle.mvp.h5.jscall.weather.bean.WeatherRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.JumpThirdAppRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.WechatShareRecvJs;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.rn.bean.SmartServiceBuringBean;
import com.fennovel.circle.udesk.EntryChatBean;
import com.fennovel.circle.udesk.UDeskManager;
import com.fennovel.circle.udesk.UDeskUtil;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.fennovel.circle.utils.ToastUtil;
import com.fennovel.webengine.JimiWebView;
import io.reactivex.Observable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import org.json.JSONObject;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.base.facebook.FacebookImp;
import com.fennovel.circle.commonlib.wifi.WifiManager;
import com.fennovel.circle.mvp.h5.base.BaseCommand;
import com.fennovel.circle.mvp.h5.bean.JsCallCodeData;
import com.fennovel.circle.mvp.h5.jscall.qq.bean.QQShareJs;
import com.fennovel.circle.mvp.h5.jscall.sms.bean.SmsRecvJs;
import com.fennovel.circle.mvp.h5.jscall.thirdpartyplayer.bean.ThirdPlayerRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatpay.bean.PayResultRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wifi.bean.WifiConnectInfo;
import com.fennovel.circle.mvp.h5.jscall.wifi.bean.WifiScanInfo;
import com.fennovel.circle.rn.bean.callback.AddContactRecvJs;
import com.fennovel.circle.rn.utlis.ContactUtil;
import com.fennovel.circle.wxpay.WXPayUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import java.io.FileOutputStream;
import java.util.ArrayList;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import com.belverio.bl.ble.bean.BleBroadcastBean;
import com.fennovel.ble.BleManager;
import com.fennovel.ble.data.BleDevice;
import com.fennovel.ble.utils.ParsedAdUtils;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicGetCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleInfoCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleScanRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleServiceCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.service.DfuService;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateConfigRecvJs;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateEndPointData;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateEndPointRecvJs;
import com.fennovel.circle.mvp.h5.jscall.websocket.bean.DataEndpoint;
import com.fennovel.circle.websocket.WebSocketManager;
import java.util.UUID;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import android.bluetooth.BluetoothGatt;
import com.fennovel.ble.callback.BleGattCallback;
import com.fennovel.ble.callback.BleNotifyCallback;
import com.fennovel.ble.callback.BleReadCallback;
import com.fennovel.ble.callback.BleScanCallback;
import com.fennovel.ble.callback.BleWriteCallback;
import com.fennovel.ble.exception.BleException;
import com.fennovel.ble.scan.BleScanRuleConfig;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicGetRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicNotifyRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicReadCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicReadRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicWriteRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleConnectRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.util.BleDataUtil;
import java.util.Arrays;
import android.content.BroadcastReceiver;
import android.net.NetworkInfo;
import android.os.Handler;
import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.base.map.imp.OnJimiBaseMapLocationListener;
import com.fennovel.circle.mvp.h5.jscall.image.bean.ChooseImageCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.VideoCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetChangeCallJs;
import com.fennovel.circle.pay.ailipay.demo.AuthResult;
import com.luck.picture.lib.entity.LocalMedia;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import android.database.Cursor;
import android.hardware.camera2.CameraManager;
import android.provider.Contacts;
import android.provider.MediaStore;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.home.bind.view.ZXScanActivity;
import com.fennovel.circle.mvp.mine.mine.bean.UserInfoResult;
import com.fennovel.circle.rn.bean.ContactInfo;

/**
 * Web的Presenter.
 */
public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter, SensorEventListener {
    /**
     * Audio progress timer and its task. playAudio creates them, and stopAudio and onPause cancel
     * and null them. A cancelled Timer cannot schedule again, so the next play builds a new one.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set and cleared within the same synchronous call of locationNavigation. It can only block a
     * nested call that arrives while the view is showing the navigation popup.
     */
    private boolean isNavigationPopShow = false;


    /**
     * Counts granted permissions for the request in progress. getLocation and
     * checkLocationPermission both reset it and both increment it. getLocation waits for 2 and
     * checkLocationPermission for 4, so overlapping requests share one counter.
     */
    private int permissCount;
    /**
     * The operation types behind the literals 1 and 2 that checkLocationPermission,
     * onActivityResult and the view's openLocationPermissionSuccess pass around: 1 is the
     * Bluetooth flow and 2 the WiFi flow.
     */
    public static final int OPERATE_BLE_TYPE = 1;
    public static final int OPERATE_WIFI_TYPE = 2;
    private static final String TAG = "JmInteraction";
    /**
     * Request code for the app settings screen opened after a permission was denied with "don't
     * ask again". When that result comes back, onActivityResult runs checkLocationPermission
     * again.
     */
    private static final int REQUEST_SETTING = 100;
    private SensorManager mSensorManager = null;//传感器管理对象
    private Sensor mProximiny = null;//传感器对象
    /**
     * -1 until the first sensor event arrives. After that it holds the latest proximity reading. A
     * reading equal to the sensor's maximum range counts as away, and anything lower counts as
     * near.
     */
    private float f_proximiny = -1;
    private PowerManager localPowerManager;
    /**
     * A proximity screen-off wake lock, which blanks the screen while held and the sensor reads
     * near. onSensorChanged holds it while the phone is near in voice mode and releases it when
     * away. It stays null when the power service is unavailable.
     */
    private PowerManager.WakeLock localWakeLock;
    /**
     * True between onPause and onResume. playAudio ignores requests while it is set, so audio
     * cannot start in the background.
     */
    private boolean isPause = false;
    /**
     * Which side, near or away, the sensor logic last recorded. onSensorChanged sends a speaker or
     * earpiece callback only when the side changes, so repeated readings on one side stay silent.
     */
    private boolean isNear = false;
    private boolean isAway = false;
    /**
     * Set by openVoiceModeChange and cleared by closeVoiceModeChange. While it is false,
     * onSensorChanged stores the reading and does nothing else.
     */
    private boolean isOpenVoiceMode = false;
    /**
     * Which gallery picker opened last, "image" or "video". onActivityResult picks the stored
     * request from it when a CHOOSE_REQUEST result arrives. While it is empty, such a result
     * answers no request.
     */
    private String mediaType = "";

    /**
     * Message what values for MyHandler. payOrder posts its PayTask result as SDK_PAY_FLAG and
     * onPay posts as SDK_ON_PAY. The two kinds are handled quite differently.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_ON_PAY = 3;
    /**
     * orderType values that onPay compares with equals, so case matters. An order type matching
     * neither does nothing and sends no reply.
     */
    public static String WX = "WX";
    public static String ALI = "ALI";

    /**
     * The hosting Activity. getLocation uses it for RxPermissions, onPayH5 to start the new web
     * screen, and the QQ share, Facebook link share and WeChat pay calls receive it.
     */
    private AppCompatActivity mActivity;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter. With
     * the usual main-thread construction, PayTask results posted from worker threads are handled
     * on the main thread.
     */
    private MyHandler mHandler = new MyHandler(this);


    /**
     * 以下是Js方法调用的时候需要用到的全局参数
     */
    //微信支付信息回调到web端
    private OnPayCallJs payCallJs;
    /**
     * The request from the latest payOrder. paySyncNotify reads it when the PayTask result
     * returns, so a newer payOrder replaces the target of an earlier one's reply.
     */
    private AlipayOrderRecvJs payOrderRecvJs;


    private UdeskAcceptBean udeskAcceptBean;


    /**
     * Created lazily on first use by the brightness handlers and by shareWX, and kept for later
     * calls.
     */
    private ScreenModelImpl screenModel = null;


    private WechatShareModelImpl wechatShareModel = null;


    /**
     * The request of the latest playAudio or stopAudio. onPause stops playback with it, and the
     * progress TimerTask reads its onProgressUpdate name on every tick.
     */
    private AudioRecvJs audioRecvJs;
    /**
     * The request from the last openVoiceModeChange. onSensorChanged sends every later speaker or
     * earpiece switch through it.
     */
    private AudioModeRecvJs audioModeRecvJs;
    /**
     * Created on the first playAudio and reused afterwards. onDestroy stops it.
     */
    private AudioImpl mAudioImpl;


    /**
     * The upload and download helpers are created in the constructor and set to null in onDestroy.
     */
    private UploadImpl uploadImpl;

    /**
     * The latest upload request. stopUploadFile aborts and answers through this stored bean, not
     * through the one it parses.
     */
    private UploadBean uploadBean;


    private DownloadImpl downloadImpl;


    /**
     * Stored when the image picker opens and answered in onActivityResult with the compressed
     * paths of the selected images.
     */
    private ChooseImageRecvJs chooseImageRecvJs;

    /**
     * Stored when the video picker opens. onActivityResult answers it with the path of the first
     * selected item.
     */
    private BaseBean chooseVideoBean;

    /**
     * Requests stored when the scanner, camera and contact picker are launched. onActivityResult
     * answers each one under its own request code.
     */
    private BaseBean scanCodeBean;
    private BaseBean takePhotoBean;
    /**
     * The file takePhoto asks the camera to write to. onActivityResult sends it back to JS once
     * the camera reports RESULT_OK.
     */
    private String photoPath;
    /**
     * Set by selectContact. onActivityResult sets it back to null after handling the pick, whether
     * or not a contact came back.
     */
    private BaseBean selectContactBean;

    /**
     * Created on the first QQ share and reused afterwards.
     */
    private QQshareDao qQshareDao;


    /**
     * Filter and receiver for connectivity and Bluetooth adapter changes. The constructor
     * registers them and onDestroy unregisters them.
     */
    private IntentFilter intentFilter;
    private NetBroadcastReceiver networkChange;


    /**
     * The type given to the last checkLocationPermission call, or -1 before any. It is kept so the
     * return from the settings screen can repeat that same check.
     */
    private int currentOperateType = -1;


    /**
     * Set only by the "bleType" command and null until then.
     */
    private BleType bleType = null;
    /**
     * Service filter for the next scan, taken from the last startDevicesDiscovery data.
     */
    private String[] bleScanServices;

    /**
     * Many handlers cast mContext to Activity or AppCompatActivity, so the context passed in must
     * be the Activity itself. The receiver registered here stays registered until onDestroy runs.
     */
    public WebPresenter(AppCompatActivity mActivity, Context mContext) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        // Prepares the shared AudioManagerUtil before the voice-mode and audio handlers call
        // pauseMusic on it.
        AudioManagerUtil.getInstance().init(this.mContext);
        //监听网络和蓝牙状态变化
        intentFilter = new IntentFilter();
        // Connectivity changes feed setStatusChange listeners. Adapter state changes report a
        // Bluetooth-off event as 1007.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        networkChange = new NetBroadcastReceiver();
        // Registered on the context for the presenter's whole life. onDestroy unregisters it and
        // ignores any error from doing so.
        this.mContext.registerReceiver(networkChange, intentFilter);
        //距离感应器
        mSensorManager = (SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE);
        // On a device without a proximity sensor mProximiny stays null, and the voice-mode
        // handlers answer onFail.
        if (mSensorManager != null) {
            mProximiny = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        // If the power service is missing, localWakeLock stays null.
        localPowerManager = (PowerManager) this.mContext.getSystemService(Context.POWER_SERVICE);
        if (localPowerManager != null) {
            // The tag is only a label for the lock.
            localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        }
        // Created once and reused for every transfer. onDestroy drops them.
        downloadImpl = new DownloadImpl();
        uploadImpl = new UploadImpl();
        initBle();
    }

    /**
     * Reads the account id from shared preferences on every call, so a change of login is picked
     * up without rebuilding the presenter. It is sent as userId to the server and used to build
     * the WebSocket URL.
     */
    @Override
    public String getAccountId() {
        return SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
    }

    /**
     * Undoes what onPause removed: sensor updates and DFU progress logging.
     */
    @Override
    public void onResume() {
        isPause = false;
        //注册距离感应器
        if (mSensorManager != null && mProximiny != null) {
            // With SENSOR_DELAY_NORMAL, onSensorChanged receives readings only while the screen is
            // resumed.
            mSensorManager.registerListener(WebPresenter.this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
        DfuServiceListenerHelper.registerProgressListener(mContext, dfuProgressListener);
    }

    /**
     * Stops sensor updates, any playing audio and the progress timer, so the page gets no audio
     * progress or sensor switches while paused.
     */
    @Override
    public void onPause() {
        isPause = true;
        //注销距离感应器
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // Sends the stop reply to the last audio request. It does nothing if no audio has been
        // played yet.
        stopAudioPlay(audioRecvJs);
        // Both are cancelled and nulled because a cancelled Timer rejects new tasks. playAudio
        // then creates fresh ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Must mirror the register call in onResume.
        DfuServiceListenerHelper.unregisterProgressListener(mContext, dfuProgressListener);

    }


    /**
     * Releases what the presenter started. mContext is cleared last, so any handler that uses it
     * must have finished before this runs.
     */
    @Override
    public void onDestroy() {
        try {
            // Cancels a small-app package download started by loadSmallApp. Failures are only
            // printed so teardown continues.
            JmSmallAppEngine.getInstance(mContext).cancelDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lock is released, and the field nulled, only when the lock is held. An unheld lock
        // keeps its field.
        if (localWakeLock != null) {
            if (localWakeLock.isHeld()) {
                localWakeLock.release();
                localWakeLock = null;
            }
        }

        // Stops playback even if no request is pending, and sends nothing to JS.
        if (mAudioImpl != null) {
            mAudioImpl.stopPlay(true);
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The empty catch lets the rest of teardown run.
            if (networkChange != null && mContext != null) {
                mContext.unregisterReceiver(networkChange);
            }
        } catch (Exception e) {

        }

        try {
            // The WiFi receiver exists only after an openWifi command, so this may have nothing to
            // undo.
            uninitWifiBroadcastReceiver();
        } catch (Exception e) {

        }
        // The helpers are dropped, and stopUploadFile and stopDownloadFile check for null before
        // aborting.
        uploadImpl = null;
        downloadImpl = null;
        mContext = null;
    }

    /**
     * Created on the first openWifi command. Later commands reuse the same object.
     */
    private WifiBroadcastReceiver wifiReceiver;

    /**
     * 初始化 Wifi 广播接收器
     */
    private void initWifiBroadcastReceiver() {
        // The receiver object is reused, but registerReceiver runs again on every call with the
        // three WiFi actions below.
        if (wifiReceiver == null) {

            wifiReceiver = new WifiBroadcastReceiver();
        }
        IntentFilter intent = new IntentFilter();
        // 当 wifi 状态改变时
        intent.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        // 当 wifi 连接状态改变时
        intent.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //收到搜索结果
        intent.addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // Registered on mContext, so it lives until uninitWifiBroadcastReceiver or onDestroy
        // undoes it.
        mContext.registerReceiver(wifiReceiver, intent);
    }

    /**
     * 注销 wifi 广播接收器
     */
    private void uninitWifiBroadcastReceiver() {
        // The field is cleared even if unregister throws, so the next openWifi builds a new
        // receiver.
        if (wifiReceiver != null && mContext != null) {
            try {
                mContext.unregisterReceiver(wifiReceiver);
                wifiReceiver = null;

            } catch (Exception e) {
                wifiReceiver = null;
            }
        }
    }


    /**
     * Passes the package parameters to JmSmallAppEngine, which decides whether a download is
     * needed and reports each stage through the callback. Each stage reaches the view only while
     * one is attached, so late stages after the screen closes are only logged.
     */
    @Override
    public void loadSmallApp(String appId, String key, String downUrl, String releaseVersion,
            String testVersion, boolean isPresetVersion, boolean isSuperSmall) {
        // Copies the key, URLs, versions and the super-small flag into the engine's bean.
        // isPresetVersion is passed separately to loadJM.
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
                // Tells the view whether a download will happen, for example to show or skip a
                // progress bar.
                if (isViewAttached())
                    getView().needDownload(isNeed);
            }

            @Override
            public void onDecompressionSuccess(LocalPackageBean localPackageBean) {
                // A successfully unpacked package reaches the view as a LocalPackageBean to load.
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
                    // Percent of bytes received, truncated by the int cast. For example 512000 of
                    // 2048000 gives 25. A zero totalSize makes the double division give Infinity
                    // or NaN before the cast.
                    double d = (double) (progress.currentSize * 100) / progress.totalSize;
                    getView().setH5Progress((int) d);
                    Log.d("JmInteraction", "onProgressChanged: " + (int) d);
                }
            }

            @Override
            public void onDownloadSuccess() {
                // Reported separately from onDecompressionSuccess, which follows once the package
                // is unpacked.
                if (isViewAttached()) {
                    getView().onDownloadSuccess();

                }
            }
        });
    }

    /**
     * Fetches the applet's configuration and chooses which URL to load. Only the success path and
     * onError close the progress view.
     */
    @Override
    public void getSignelAppletInfo(String appCode, String encoding) {
        // An empty appCode fails at once, with no request.
        if (TextUtils.isEmpty(appCode)) {
            if (isViewAttached()) {
                getView().getSignelAppletInfoFail();
            }
            return;
        }
        // Starts the timer that printCodeRunTime reports when the config arrives.
        CodeRunTimeUtils.getInstances().setCodeStartRunTime();
        RetrofitHelper.getApiService().getSingleAppletInfoByAppId(appCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<SingleAppletInfo>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<SingleAppletInfo> response) {
                        CodeRunTimeUtils.getInstances().printCodeRunTime("获取小程序配置时间");
                        // A null data object is treated like an unusable URL: a parse-error toast,
                        // then exit.
                        if (response.getData() != null) {

                            // releaseUrl wins over testUrl, and a non-empty url field replaces
                            // both. For example release "r" and test "t" with url "" give "r",
                            // while any url "u" gives "u".
                            String url = "";
                            if (!TextUtils.isEmpty(response.getData().getReleaseUrl()))
                                url = response.getData().getReleaseUrl();
                            else if (!TextUtils.isEmpty(response.getData().getTestUrl()))
                                url = response.getData().getTestUrl();

                            if (!TextUtils.isEmpty(response.getData().getUrl()))
                                url = response.getData().getUrl();

                            // Status 5 is checked before the URL, so it goes to
                            // appletHasBeenRemoved even when a URL is present.
                            if (response.getData().getVersionStatus() == 5) {
                                if (isViewAttached()) {
                                    getView().appletHasBeenRemoved();
                                }
                            } else if (TextUtils.isEmpty(url)) {
                                // No usable URL ends the screen after a toast.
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
                        // Runs after every success branch, including the removed and error cases.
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

    /**
     * Asks for the program with the fixed code "experienceCenter" and passes its data to the view.
     * Failures reuse the applet-info failure path.
     */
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
                        // The data is passed even when the response carries none. The view must
                        // accept null.
                        if (isViewAttached()) {
                            getView().getExplorationCenterSuccess(response.getData());
                        }
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Both onFail and onException close progress after reporting the failure.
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


    /**
     * Logs every DFU stage and nothing else. It is registered only between onResume and onPause,
     * so stages that happen while paused are not logged.
     */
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

        // The page is never told that an update finished. Only the log records it.
        @Override
        public void onDfuCompleted(String deviceAddress) {


            Log.e("dfu", "onDfuCompleted:" + deviceAddress);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            Log.e("dfu", "onDfuAborted:" + deviceAddress);
        }

        // Error code, type and message are logged only. Nothing reaches JS.
        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {

            Log.e("dfu", "onError:" + deviceAddress + " ," + error + " ," + errorType + " ," + message);

        }
    };

    /**
     * Set by setStatusChange. NetBroadcastReceiver reports connectivity changes only while it is
     * non-null.
     */
    private NetChangeRecvJs netChangeRecvJs;
    /**
     * Reassigned on every cache call to the preferences file named by appId, so each applet keeps
     * its keys in its own file.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Reads one key from the applet's preferences file. An empty stored value is answered with
     * onFail, so JS cannot tell a missing key from one saved as an empty string.
     */
    @Override
    public void getCache(String params, String appId) {
        CacheRecvJs cacheBean = CommonUtil.jsonToBean(params, new TypeToken<CacheRecvJs>() {
        });
        // Without an appId there is no file to read, so it fails without touching storage.
        if (TextUtils.isEmpty(appId)) {
            callJsParam(cacheBean, new JsCallResult(0, ""), false, true);
            return;
        }
        sharedPreferences = mContext.getSharedPreferences(appId, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String data = sharedPreferences.getString(cacheBean.getKey(), "");
        // Found values go to onSuccess as the data of a code-0 JsCallResult.
        if (!TextUtils.isEmpty(data)) {
            callJsParam(cacheBean, new JsCallResult(0, "", data), true, true);
        } else {
            callJsParam(cacheBean, new JsCallResult(0, ""), false, true);
        }
    }


    /**
     * Writes one key into the applet's preferences file.
     */
    @Override
    public void setCache(String params, String appId) {
        CacheRecvJs cacheBean = CommonUtil.jsonToBean(params, new TypeToken<CacheRecvJs>() {
        });
        // Without an appId nothing is stored, and onFail carries the failure message.
        if (TextUtils.isEmpty(appId)) {
            callJsParam(cacheBean, new JsCallResult(0, "", "保存失败"), false, true);
            return;
        }
        sharedPreferences = mContext.getSharedPreferences(appId, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(cacheBean.getKey(), cacheBean.getData());
        // apply() writes to disk in the background. The in-memory value is updated at once, so a
        // getCache right after the reply already sees it.
        editor.apply();
        callJsParam(cacheBean, new JsCallResult(0, "", "保存成功"), true, true);
    }

    /**
     * 删除键值对
     *
     */
    @Override
    public void deleteCache(String params, String appId) {
        // Removing a key that was never stored still reports success.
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
        // Deletes the single file at the request's filePath through FileUtils.deleteFile. The
        // preferences written by setCache are not touched.
        FileRecvJs fileRecvJs = CommonUtil.jsonToBean(params, new TypeToken<FileRecvJs>() {
        });

        if (FileUtils.deleteFile(fileRecvJs.getFilePath())) {
            callJsParam(fileRecvJs, new JsCallResult(0, "", "删除成功"), true, true);
        } else {
            callJsParam(fileRecvJs, new JsCallResult(0, "", "删除失败"), false, true);
        }
    }

    /**
     * Sends the app key and the current account id to the server and relays its answer.
     */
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
                        // The server's code and message are passed on with the data.
                        callJsParam(oauthProspectusBean, new JsCallResult(response.getCode(), response.getMessage(), response.getData()), true, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ServerResponseException carries the server's error code and message. Any
                        // other error is sent as a default JsCallResult.
                        if (e instanceof ServerResponseException) {
                            int errorCode = ((ServerResponseException) e).mErrorCode;
                            callJsParam(oauthProspectusBean, new JsCallResult(errorCode, e.getMessage()), false, true);
                        } else {
                            callJsParam(oauthProspectusBean, new JsCallResult(), false, true);
                        }
                    }
                });
    }

    /** 第一步 获取auth code
     */
    @Override
    public void oauthCode(String obj) {
        // First OAuth step: requests an authorization code with the app key, response type, scope
        // and state taken straight from the page.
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
                        // Only the data object is sent, without the server code and message that
                        // the other OAuth steps include.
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
        // Second step: fetches user info for the app key. withCredentials is passed through as the
        // page sent it.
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
        // Asks the user before granting. The server is called only after the positive button.
        // Positive with success answers "1", and the negative button answers "0", both through
        // onSuccess, so JS must read the value rather than which callback fired.
        final OauthObtainPermissionRecvJs oauthObtainPermissionRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<OauthObtainPermissionRecvJs>() {
        });
        new CommonDialog(mContext).createDialog().setContentText(mContext.getResources().getString(R.string.js_authorise)).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(View view) {
                // The account id is read fresh at click time, not when the dialog opened.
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
                                    // A server error carries only its code. The message is not
                                    // passed on.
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

    /**
     * Both branches send the same payload. Only the choice between onSuccess and onFail depends on
     * encoding being non-empty.
     */
    @Override
    public void getDeviceInfo(String obj, String encoding, String deviceName, String status, String iconUrl, int appType, String deviceType, boolean isShare) {
        BaseBean baseBean = CommonUtil.jsonToBean(obj, new TypeToken<BaseBean>() {
        });
        if (!TextUtils.isEmpty(encoding)) {
            callJsParam(baseBean, new AppletDeviceInfo(deviceName, status, iconUrl, encoding, appType, deviceType, isShare), true, true);
        } else {
            callJsParam(baseBean, new AppletDeviceInfo(deviceName, status, iconUrl, encoding, appType, deviceType, isShare), false, true);
        }
    }

    /**
     * An empty IMEI is answered through onFail with an empty IMEI value.
     */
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

    /**
     * A missing encoding sends empty encoding and type through onFail.
     */
    @Override
    public void getEncoding(String obj, String encoding, String encodingType) {
        BaseBean baseBean = CommonUtil.jsonToBean(obj, new TypeToken<BaseBean>() {
        });
        if (!TextUtils.isEmpty(encoding)) {
            callJsParam(baseBean, new AppletEncoding(encoding, encodingType), true, true);
        } else {
            callJsParam(baseBean, new AppletEncoding("", ""), false, true);
        }
    }

    /**
     * Answers from cached nickname, icon URL and phone in shared preferences, always through
     * onSuccess and with no network call.
     */
    public void getUserInfo(String obj) {
        BaseBean baseBean = CommonUtil.jsonToBean(obj, new TypeToken<BaseBean>() {
        });
        UserInfoResult.UserInfo userInfo = new UserInfoResult.UserInfo();
        userInfo.setNickName(SharedPreferenceUtil.getInstance(mContext).getNickname());
        userInfo.setIconUrl(SharedPreferenceUtil.getInstance(mContext).getIconNetUrl());
        userInfo.setPhone(SharedPreferenceUtil.getInstance(mContext).getPhone());
        callJsParam(baseBean, userInfo, true, true);
    }

    private int getPermissCount() {
        return permissCount;
    }


    /**
     * Needs both location permissions. Each grant adds to the shared permissCount. At 2, a cached
     * fix is sent if there is one, and then a fresh fix is requested. MyOnLocationListener sends
     * that fix as a further onSuccess.
     */
    @Override
    public void getLocation(String obj) {
        final LocationRecvJs locationRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<LocationRecvJs>() {
        });
        // Reset here because checkLocationPermission uses the same counter.
        permissCount = 0;
        // The type stays bd09ll only when the request does not parse. "BD09" in any case becomes
        // "bd09ll", and other types pass through unchanged.
        String locationType = "bd09ll";
        if (locationRecvJs != null) {
            locationType = locationRecvJs.getType();
            if (locationType.equalsIgnoreCase("BD09")) {
                locationType = "bd09ll";
            }
        }
        final String type = locationType;

        // mActivity hosts the permission request.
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
                        // Each denied permission sends onFail with -202, so denying both can fire
                        // onFail twice.
                        if (permission.granted) {
                            permissCount++;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Log.d("JmInteraction", "hderp: shouldShowRequestPermissionRationale");
                            callJsParam(locationRecvJs, new LocationCallJs(-202), false, true);
                        } else {
                            Log.d("JmInteraction", "hderp: shouldShowRequestPermissionRationale1");
                            callJsParam(locationRecvJs, new LocationCallJs(-202), false, true);
                        }

                        // Reached with the count at 2 only after both grants. With one denial the
                        // count stays at 1 and no location is requested.
                        if (getPermissCount() >= 2) {
                            //校验数据

                            String latitude = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getLatitude();
                            String longitude = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getLongitude();
                            // A stored value of "0" in either coordinate counts as no cached fix.
                            // Any other pair is sent at once with accuracy and speed "0".
                            if (!latitude.equals("0") && !longitude.equals("0")) {
                                Log.d("hdyip", "读取了缓存坐标");
                                callJsParam(locationRecvJs, new LocationCallJs(latitude, longitude, "0", "0", 0), true, true);
                            }

                            // A new listener bound to this request is set on the map location
                            // engine each time. The fix it receives answers this request.
                            MyOnLocationListener myOnLocationListener = new MyOnLocationListener();
                            myOnLocationListener.setLocationRecvJs(locationRecvJs);
                            JimiBaseMapLocationImp mapLocation = JimiBaseMapSdk.getMapLocation();
                            mapLocation.setMyLocationListener(mContext, myOnLocationListener);
                            mapLocation.onLocation(type);

                            // Disposed once the fix is requested, so no further permission results
                            // are handled.
                            if (d != null && !d.isDisposed()) {
                                d.dispose();
                            }
                        }
                    }

                    // Errors and completion only dispose. JS gets no reply from them.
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


    /**
     * Shows a navigation popup at the given coordinates. It never calls back into JS, and
     * coordinates that do not parse as doubles are dropped silently by the empty catch.
     */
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
            // Cleared in the same call, so the flag only stops a nested call made while the view
            // is showing the popup.
            isNavigationPopShow = false;
        }
    }

    /**
     * Answers JS first, with an empty payload, and then asks the view to navigate. back, closePage
     * and toHome follow the same pattern.
     */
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

    /**
     * Fetches the order for orderId and returns it as the data of a code-0 JsCallResult. Both
     * failure paths send a default JsCallResult to onFail.
     */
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

    /**
     * Asks the server for a signed order string, then runs PayTask on a new thread because payV2
     * blocks until the payment screen finishes. The result map is posted to mHandler as
     * SDK_PAY_FLAG and handled by paySyncNotify.
     */
    @Override
    public void payOrder(String obj, String appId) {
        final AlipayOrderRecvJs alipayOrderRecvJs = CommonUtil.jsonToBean(obj, new TypeToken<AlipayOrderRecvJs>() {
        });
        // Kept so paySyncNotify can answer this request after the payment returns.
        this.payOrderRecvJs = alipayOrderRecvJs;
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
                        // PayTask needs the Activity, so mContext must be one here.
                        PayTask alipay = new PayTask((Activity) mContext);
                        Map<String, String> result = alipay.payV2(response.getData(), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // Handed to the main thread, where MyHandler reports the result to the
                        // server and the view.
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFail(String data) {
                super.onFail(data);
                // A server refusal reports the order id with the server's message.
                AlipayOrderFailCallJs alipayOrderFailCallJs = new AlipayOrderFailCallJs(alipayOrderRecvJs.getOrderId(), data);
                callJsParam(alipayOrderRecvJs, alipayOrderFailCallJs, false, true);
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                // An exception reports the order id with the exception reason's name.
                AlipayOrderFailCallJs alipayOrderFailCallJs = new AlipayOrderFailCallJs(alipayOrderRecvJs.getOrderId(), reason.name());
                callJsParam(alipayOrderRecvJs, alipayOrderFailCallJs, false, true);
            }
        });
    }

    /**
     * Asks the server for a new order id for appId and returns it in a code-0 JsCallResult.
     */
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


    /**
     * Unlike payOrder, the order string comes from JS. ALI runs PayTask and is answered by
     * MyHandler's SDK_ON_PAY branch. WX goes to wechatpay and is answered later by onPaySuccess,
     * onPayFail or onPayCancel.
     */
    @Override
    public void onPay(String obj) {
        final OnPayCallJs onPayCallJs = CommonUtil.jsonToBean(obj, new TypeToken<OnPayCallJs>() {
        });
        // The request stays here until one of the result methods answers and clears it.
        this.payCallJs = onPayCallJs;
        if (ALI.equals(onPayCallJs.getOrderType())) {

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) mContext);
                    // The worker reads the field, not the local. A null orderInfo is passed to
                    // payV2 as an empty string.
                    Map<String, String> result = alipay.payV2(payCallJs.getOrderInfo() == null ? "" : payCallJs.getOrderInfo(), true);
                    Message msg = new Message();
                    msg.what = SDK_ON_PAY;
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

    /**
     * Each result method answers the stored request once and then clears it. A second result for
     * the same payment finds null, and callJsParam returns without sending.
     */
    @Override
    public void onPaySuccess() {
        callJsParam(payCallJs, new JsCallResult(0), true, true);
        this.payCallJs = null;
    }

    @Override
    public void onPayFail(int code) {
        // The code comes from the caller: MyHandler's Alipay mapping, wechatpay's -2506, or the
        // outside caller of this method.
        callJsParam(payCallJs, new JsCallResult(code), false, true);
        this.payCallJs = null;
    }

    @Override
    public void onPayCancel() {
        // -2501 marks a cancelled payment on the onFail path.
        callJsParam(payCallJs, new JsCallResult(-2501), false, true);
        this.payCallJs = null;
    }

    /**
     * Opens the given URL in a new WebViewActivityV2 with the given title, and tells it not to
     * load a small app.
     */
    @Override
    public void onPayH5(String obj) {
        RnPayBean bean = CommonUtil.jsonToBean(obj, new TypeToken<RnPayBean>() {
        });
        Bundle bundle = new Bundle();
        bundle.putString("activity_nav_title", bean.getTitle());
        bundle.putString("activity_nav_url", bean.getUrl());
        // The referer extra carries the request's wxReferer value.
        bundle.putString("referer",bean.getWxReferer());
        bundle.putBoolean("activity_nav_need_load_smallapp", false);
        Intent i = new Intent();
        i.setClass(mActivity, WebViewActivityV2.class);
        i.putExtras(bundle);
        mActivity.startActivity(i);
        AnimationUtil.animationRunIn(mActivity);
    }

    /**
     * Reports the raw PayTask result to the server, then tells JS through payOrderRecvJs. The
     * result is also parsed as AilipayInfo, so an exception can carry the payment response message
     * instead of the reason name.
     */
    private void paySyncNotify(Map<String, String> result) {
        PayResult payResult = new PayResult(result);
        AilipayInfo bean = new Gson().fromJson(payResult.getResult(), AilipayInfo.class);
        Map<String, String> param = new HashMap<>();
        // Each of the three fields is trimmed and passed through CommonUtil.specialCharFilter
        // before it is sent.
        param.put("resultStatus", CommonUtil.specialCharFilter(payResult.getResultStatus().trim()));
        param.put("result", CommonUtil.specialCharFilter(payResult.getResult().trim()));
        param.put("memo", CommonUtil.specialCharFilter(payResult.getMemo().trim()));
        RetrofitHelper.getApiService().payNotify(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<PayOrderResult.PayOrder>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<PayOrderResult.PayOrder> returnT) {
                        // Success sends a new bean holding only the order id.
                        callJsParam(payOrderRecvJs, new AlipayOrderRecvJs(payOrderRecvJs.getOrderId()), true, true);
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        callJsParam(payOrderRecvJs, new AlipayOrderFailCallJs(payOrderRecvJs.getOrderId(), msg), false, true);
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        // If AilipayInfo parsed, its response message is sent; otherwise the
                        // exception reason's name is sent.
                        callJsParam(payOrderRecvJs, new AlipayOrderFailCallJs(payOrderRecvJs.getOrderId(), bean == null ? reason.name() : bean.getAlipay_trade_app_pay_response().getMsg()), false, true);
                    }
                });
    }

    /**
     * The bean carries its own callback names. On success onDone fires first and onSuccess second.
     * onFail fires on error and onProgressUpdate on progress. Each payload carries the request id
     * so JS can tell transfers apart.
     */
    @Override
    public void uploadFile(String param) {
        final UploadBean uploadBean = CommonUtil.jsonToBean(param, new TypeToken<UploadBean>() {
        });
        // Kept for stopUploadFile, which aborts only the most recent upload.
        this.uploadBean = uploadBean;
        // The request's param field is turned into the string map of form fields sent with the
        // file.
        Map<String, String> params = CommonUtil.getMap(uploadBean.param);
        uploadImpl.doUpload(uploadBean, params, new COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel>() {
            @Override
            public void onSuccess(EventBusModel po) {
                Log.d("JmInteraction", "recvFileNetOperateTag: devuser收到onSuccess");
                Log.e("JmInteraction", "调用doUploadFile，onSuccess:" + po.toString());
                DownloadDoneCallJs downloadCallJs = new DownloadDoneCallJs();
                downloadCallJs.id = uploadBean.id;
                // Both spellings of the path are filled, so the page may read either key.
                downloadCallJs.filepath = uploadBean.filePath;
                downloadCallJs.filePath = uploadBean.filePath;
                callJsParam(uploadBean.onDone, downloadCallJs);
                DownloadSuccessCallJs downloadSuccessCallJs = new DownloadSuccessCallJs();
                downloadSuccessCallJs.id = uploadBean.id;
                // The success payload must be a String, because of this cast.
                downloadSuccessCallJs.result = (String) po.data;
                callJsParam(uploadBean.onSuccess, downloadSuccessCallJs);
            }

            @Override
            public void onError(EventBusModel po) {
                Log.e("JmInteraction", "调用doUploadFile，onError:" + po.toString());
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = uploadBean.id;
                // The error code is sent as text, for example 404 becomes "404".
                downloadCallJs.code = po.code + "";
                callJsParam(uploadBean.onFail, downloadCallJs);
            }

            @Override
            public void onProgressChanged(EventBusModel po) {
                Log.e("JmInteraction", "调用doUploadFile，onProgressChanged:" + po.toString());
                // Progress events carry an OkGo Progress as data. Total and current sizes are
                // copied in bytes.
                Progress progress = (Progress) po.data;
                DownloadProgressCallJs download = new DownloadProgressCallJs();
                download.id = uploadBean.id;
                download.totalSize = progress.totalSize;
                download.currSize = progress.currentSize;
                callJsParam(uploadBean.onProgressUpdate, download);
            }
        });
    }

    /**
     * Replies with status 0 straight after requesting the abort, without waiting for it to take
     * effect. The reply uses the stored upload's id and onStatue, so an upload must have been
     * started first.
     */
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

    /**
     * onDone receives the saved file path, taken from po.data as text. onFail receives the error
     * code as text.
     */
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


    /**
     * Unlike uploads, both the abort and the reply use the request's own id and onStatue. The
     * reply is sent even when downloadImpl is already gone.
     */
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

    /**
     * Same behaviour as clearCache: delete the path and report success or failure with a message.
     */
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

    /**
     * Always answers onSuccess with the request bean as payload. Code 1 means the file exists and
     * 0 that it does not.
     */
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

    /**
     * Turns on sensor-driven switching and may report the current side. A reading of -1, meaning
     * no event yet, or of the maximum range counts as away. A callback goes out only if that side
     * was already recorded, so a first call while away sends nothing and a second call sends
     * speaker true.
     */
    @Override
    public void openVoiceModeChange(String param) {
        audioModeRecvJs = CommonUtil.jsonToBean(param, new TypeToken<AudioModeRecvJs>() {
        });
        // Without a sensor the request is echoed to onFail. The flag below is still set.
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
                // The near branch mirrors the away branch, reporting earpiece only when near was
                // already recorded.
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

    /**
     * Forces the speaker, releases the wake lock and stops sensor-driven switching.
     * setReferenceCounted(false) makes a single release drop the lock however often it was
     * acquired, and lets release run when the lock is not held.
     */
    @Override
    public void closeVoiceModeChange(String param) {
        AudioModeRecvJs audioModeRecvJs = CommonUtil.jsonToBean(param, new TypeToken<AudioModeRecvJs>() {
        });
        localWakeLock.setReferenceCounted(false);
        localWakeLock.release();
        // The reply always reports speaker mode, whatever the sensor last read.
        audioModeRecvJs.setSpeaker(true);
        callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
        isOpenVoiceMode = false;
        AudioManagerUtil.getInstance().pauseMusic(false);
    }

    /**
     * SpeakerMode calls pauseMusic(true) and EarpieceMode calls pauseMusic(false). A missing or
     * unknown mode echoes the request to onFail. A null request sends nothing, because callJsParam
     * ignores null beans.
     */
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

    /**
     * Uses a throwaway MediaPlayer. prepare() loads the file synchronously on the calling thread,
     * getDuration returns milliseconds, and finally releases the player on every path.
     */
    @Override
    public void audioDuration(String param) {
        MediaDuationJs bean = CommonUtil.jsonToBean(param, new TypeToken<MediaDuationJs>() {
        });
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();//重置为初始状态
            mediaPlayer.setDataSource(bean.filePath);
            mediaPlayer.prepare();
            bean.setDuration(mediaPlayer.getDuration());
            callJsParam(bean, bean, true, true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing file, sets code 0 and sends the request to onFail.
            bean.setCode(0);
            callJsParam(bean, bean, false, true);
        } finally {
            mediaPlayer.release();
        }
    }

    /**
     * Stores every reading, even with voice mode off, so openVoiceModeChange can use the latest
     * one. Away switches to speaker and releases the screen-off lock. Near switches to earpiece
     * and holds the lock, which blanks the screen.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        f_proximiny = event.values[0];
        // An open voice mode also needs a stored request to answer through.
        if (!isOpenVoiceMode) return;
        if (audioModeRecvJs == null) {
            return;
        }
        if (mProximiny == null || mSensorManager == null) {
            callJsParam(audioModeRecvJs, audioModeRecvJs, false, true);
        } else {
            if (f_proximiny == mProximiny.getMaximumRange()) {
                // A callback fires only on a change of side, so repeated far readings send nothing
                // more.
                if (!isAway) {
                    //切换到扬声器模式
                    audioModeRecvJs.setSpeaker(true);
                    callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                    Log.e("SensorChange", "changeToSpeakerMode");
                }
                isAway = true;
                isNear = false;
                // Nothing to release when the lock is not held. The non-counted mode lets one
                // release clear it.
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
                // Already held, so the lock is not acquired again.
                if (localWakeLock.isHeld()) return;
                // 10 × 60 × 1000 = 600000 ms, so the system drops the lock by itself after ten
                // minutes even if no far reading arrives.
                localWakeLock.acquire(10 * 60 * 1000L /*超时时间*/);
            }
        }
    }

    /**
     * Pauses other music, starts playback and reports progress through a TimerTask that first runs
     * after 1000 ms and then every 100 ms, at 1.0 s, 1.1 s, 1.2 s and so on. Player status 1 or 2
     * sends onComplete with that status and resumes music. Status 3 sends nothing.
     */
    @Override
    public void playAudio(String param) {
        if (isPause) return;
        // Replaces the stored request, so status and progress of the new play go to the new
        // request's callbacks.
        audioRecvJs = CommonUtil.jsonToBean(param, new TypeToken<AudioRecvJs>() {
        });

        if (mAudioImpl == null) {
            mAudioImpl = new AudioImpl();
        }
        // A new status callback is installed on every play and replaces the previous one.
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
        // Music is paused before playback starts and resumed by status 1 or 2 or by stopAudioPlay.
        AudioManagerUtil.getInstance().pauseMusic(true);
        mAudioImpl.playAudio(audioRecvJs.getAudioPath(), true);
        // One Timer is reused across plays. Only its task is replaced, so a single timer thread
        // serves every play until stop or pause cancels it.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so the progress call to the view is made from that
                    // thread, not from the main thread.
                    MediaDuationJs dt = new MediaDuationJs();
                    dt.setDuration(mAudioImpl.getCurrentPosition());
                    callJsParam(audioRecvJs.onProgressUpdate, dt);
                }
            };
        }
        // 每间隔100ms执行一次
        timer.schedule(timerTask, 1000, 100);
        // Sends onSuccess, not onComplete, with status 2 as soon as playback has been started.
        callJsParam(audioRecvJs, new AudioCallJs(audioRecvJs.getUserData(), 2), true, false);

    }


    /**
     * Replaces the stored request with this one, so the stop reply goes to the stop request's own
     * onSuccess. The timer is then cancelled as in onPause.
     */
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

    /**
     * Needs both a player and a request, or nothing is stopped or sent. It sends onSuccess, not
     * onComplete, with only the request's userData.
     */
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

    /**
     * Opens the gallery for exactly one video. onActivityResult answers chooseVideoBean once the
     * picker returns, guided by mediaType.
     */
    @Override
    public void chooseVideo(String param) {
        chooseVideoBean = CommonUtil.jsonToBean(param, new TypeToken<BaseBean>() {
        });
        mediaType = "video";
        // mContext must be the Activity that will receive the picker result.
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
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * The file is not copied. The media scanner is only asked to index it where it is, and
     * onSuccess is sent as soon as the broadcast goes out.
     */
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

    /**
     * landscapeRight sends 0 to the view, landscapeLeft sends 8 and portrait sends 1. Any other
     * orientation name echoes the request to onFail without a change.
     */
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

    /**
     * Sends the label from NetworkUtil.getNetType, the same label NetBroadcastReceiver reports on
     * changes.
     */
    @Override
    public void getNetType(String json) {
        BaseBean baseBean = CommonUtil.jsonToBean(json,
                new TypeToken<BaseBean>() {
                });
        String netType = NetworkUtil.getNetType(mContext);
        callJsParam(baseBean, new NetTypeCallJs(netType), true, true);
    }

    /**
     * Only stores the listener. NetBroadcastReceiver later calls its onChange name on each
     * connectivity broadcast, and a new call replaces the old listener.
     */
    @Override
    public void setStatusChange(String json) {
        netChangeRecvJs = CommonUtil.jsonToBean(json,
                new TypeToken<NetChangeRecvJs>() {
                });
    }

    /**
     * getCount sets the maximum number of images. Images are compressed, and onActivityResult
     * returns their compressed paths.
     */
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
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    /**
     * Opens the scan screen. onActivityResult sends the scanned device's encoding to scanCodeBean
     * when the screen returns result code 101.
     */
    public void scanCode(String json) {
        scanCodeBean = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });
        // the scan screen's hand-back mode: the code comes back instead of being bound
        ((Activity) mContext).startActivityForResult(new Intent(mContext, ZXScanActivity.class).putExtra("udesk", 1), WebViewActivityV2.REQUEST_SCAN_CODE);
    }

    /**
     * Asks for the camera permission, then starts the camera with an output file named by the
     * current time in milliseconds under the app's cache/image folder. A denial goes to onFail
     * with a message.
     */
    public void takePhoto(String json) {
        takePhotoBean = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });
        new RxPermissions((AppCompatActivity) mContext).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                File dir = new File(Constant.APP_ROOT_FOLDER_PATH + "cache/image/");
                dir.mkdirs();
                // Stored so onActivityResult can report the same path once the camera returns
                // RESULT_OK.
                photoPath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                ((Activity) mContext).startActivityForResult(intent, WebViewActivityV2.REQUEST_TAKE_PHOTO);
            } else {
                callJsParam(takePhotoBean, new JsCallResult(0, "", "相机权限被拒绝"), false, true);
            }
        });
    }

    /**
     * Reads "state" straight from the raw JSON rather than from the bean, and switches the torch
     * of the first camera id. Any failure, including no camera, goes to onFail with the exception
     * message.
     */
    public void setFlashlightOnOrOff(String json) {
        BaseBean baseBean = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });
        try {
            CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], new JSONObject(json).optBoolean("state"));
            callJsParam(baseBean, new JsCallResult(0), true, true);
        } catch (Exception e) {
            callJsParam(baseBean, new JsCallResult(0, "", e.getMessage()), false, true);
        }
    }

    /**
     * Expects a data URL in filePath. Only the part after the first comma is Base64-decoded. The
     * image is saved under a fixed name in the app root folder, replacing any earlier save.
     */
    @Override
    public void saveImageToAlbum(String json) {
        SaveImageRecvJs recvJs = CommonUtil.jsonToBean(json,
                new TypeToken<SaveImageRecvJs>() {
                });
        try {
            byte[] bitmapArray;
            // A string without a comma makes index 1 throw, and the catch turns that into onFail.
            bitmapArray = Base64.decode(recvJs.getFilePath().split(",")[1], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            // decodeByteArray returns null for bytes that are not an image.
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
        } catch (Exception e) {
            callJsParam(recvJs, new JsCallResult(0, "", "保存image失败"), false, true);
            e.printStackTrace();
        }
    }

    /**
     * Like saveImageToAlbum, but it reads base64Str, writes a new PNG named by the current
     * milliseconds under cache/image, and returns that path to JS.
     */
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

    /**
     * Decodes the file at reduced size, crops it from the top-left corner to at most the requested
     * width and height, compresses it to JPEG at the requested quality, Base64-encodes it and
     * sends the text in pieces. Every piece goes to onSuccess, and only the last one also fires
     * onComplete.
     */
    @Override
    public void fileToBase64(String json) {
        FileToBase64RecvJs recvJs = CommonUtil.jsonToBean(json,
                new TypeToken<FileToBase64RecvJs>() {
                });
        try {
            // inSampleSize 2 halves each side, so a 4000×3000 image decodes as 2000×1500 and uses
            // a quarter of the memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            //设置采样率
            options.inSampleSize = 2;
            // A missing or unreadable file gives a null bitmap. The next line then throws and the
            // catch answers onFail.
            Bitmap bitmap = BitmapFactory.decodeFile(recvJs.getFilepath(), options);
            Log.e("JmInteraction", "bitmap width:" + bitmap.getWidth() + " ,height:" + bitmap.getHeight());
            // The crop takes the smaller of decoded and requested size on each axis. A request of
            // 0 for either makes createBitmap throw, which also ends in onFail.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth() > recvJs.getWidth() ? recvJs.getWidth() : bitmap.getWidth(),
                    bitmap.getHeight() > recvJs.getHeight() ? recvJs.getHeight() : bitmap.getHeight());
            Log.e("JmInteraction", "newBitmap width:" + newBitmap.getWidth() + " ,height:" + newBitmap.getHeight());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, recvJs.getCompress(), baos);
            baos.flush();
            baos.close();
            byte[] bytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks, so the text JS receives contains newlines.
            String encode = Base64.encodeToString(bytes, Base64.DEFAULT);
            Log.e("JmInteraction", "encode:" + encode);
            if (!TextUtils.isEmpty(encode)) {
                // Pieces of up to 102400 characters each. Each carries its index and the piece
                // count, so JS can join them in order. With 3 pieces the indexes are 0, 1 and 2 of
                // 3, and only index 2 also fires onComplete.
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
        } catch (Exception e) {
            e.printStackTrace();
            callJsParam(recvJs, new JsCallCode(), false, true);
        }
    }

    /**
     * Captures the whole web page, not just the visible part. The view is measured with
     * UNSPECIFIED specs so it lays out at full content size, drawn into a bitmap of that size, and
     * saved as a timestamped PNG under cache/image.
     */
    @Override
    public void longImage(String json) {
        BaseBean baseBean = CommonUtil.jsonToBean(json,
                new TypeToken<BaseBean>() {
                });
        try {
            // getView is not checked for attachment here. A missing view throws, and the catch
            // reports onFail.
            JimiWebView mapView = getView().getMapView();
            mapView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mapView.layout(0, 0, mapView.getMeasuredWidth(), mapView.getMeasuredHeight());
            mapView.setDrawingCacheEnabled(true);
            mapView.buildDrawingCache();
            // ARGB_8888 uses 4 bytes per pixel, so a 1080×10000 page needs about 43 MB.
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
                // The payload is already JSON text. Gson serialises it again as a string, so JS
                // receives a quoted string that it must parse itself.
                callJsParam(baseBean, jsonObject.toString(), true, true);
            } else {
                callJsParam(baseBean, new JsCallResult(0, "", "保存image失败"), false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callJsParam(baseBean, new JsCallResult(0, "", "保存image失败"), false, true);
        }
    }

    /**
     * ScreenModelImpl applies the requested brightness and returns whether it succeeded. Either
     * outcome is reported with a message.
     */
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
        // The model reads the brightness from the raw JSON and the context.
        float brightness = screenModel.getBrightness(mContext, json);
        // -1 from the model means the screen follows the system brightness, which is sent as a
        // text label. Any other value is sent as text, so 0.5 becomes "0.5".
        if (brightness == -1) {
            callJsParam(baseBean, new ScreenRecvJs("跟随系统亮度"), true, true);
        } else {
            callJsParam(baseBean, new ScreenRecvJs("" + brightness), true, true);
        }
    }

    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON on the Activity window. Both branches answer onSuccess
     * with a message.
     */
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

    /**
     * Builds the device description from PhoneManagerUtil. The width and height come from a
     * two-element array, index 0 for width and 1 for height, read by two separate calls.
     */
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
        // The encoding field carries the IMEI from PhoneManagerUtil.
        systemInfoCallJs.setEncoding(PhoneManagerUtil.getIMEI(mContext));
        callJsParam(baseBean, systemInfoCallJs, true, true);
    }

    /**
     * Constant.ABROAD equal to 2 selects the abroad endpoint with country and city. Any other
     * value uses the location field. Only the listed fields of the reply are copied into the JS
     * payload.
     */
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
                        // A server refusal sends its message with code 0. An exception sends its
                        // code with a fixed message.
                        callJsParam(weatherRecvJs, new JsCallResult(0, "", message), false, true);
                    }

                    @Override
                    public void onException(int code) {
                        callJsParam(weatherRecvJs, new JsCallResult(code, "", "天气信息获取失败"), false, true);
                    }
                });
    }

    /**
     * A null appUrl returns with no callback at all. Otherwise both the app URL and the browser
     * URL go to CommonUtil.startAppActivity, and onSuccess is sent as soon as that call returns.
     */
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
        // An empty imei skips the status query and sends nothing back.
        EntryChatBean bean = CommonUtil.jsonToBean(json, new TypeToken<EntryChatBean>() {
        });
        if (!StringUtils.isEmpty(bean.imei))
            searchCustomerServiceStatus(bean);
    }

    /**
     * 聪明神奇圈埋点
     */
    public void getBurying(String json) {
        // Records clickSource as an event through BuryingPointUtils. Nothing is sent back to JS.
        SmartServiceBuringBean bean=CommonUtil.jsonToBean(json, new TypeToken<SmartServiceBuringBean>() {
        });
        BuryingPointUtils.onEvent(mContext,bean.clickSource);
    }

    //查询设备在线客服状态，判断该设备是否有客服系统
    private void searchCustomerServiceStatus(EntryChatBean bean) {
        // Retries up to two more times on error, then opens chat only when the device's status is
        // 1. Other statuses show a not-supported toast. A null data object does nothing.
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

                                // The register id joins the imei and account id with a comma. For
                                // example imei "8601" and account "42" give "8601,42".
                                UdeskSDKManager.getInstance().setRegisterId(mContext, bean.imei + "," + getAccountId());
                                UDeskUtil udeskUtil = new UDeskUtil();
                                // A missing chatType falls back to "Normal".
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
        // Only stores the request. It replaces any earlier one.
        udeskAcceptBean = CommonUtil.jsonToBean(json, new TypeToken<UdeskAcceptBean>() {
        });
    }

    /**
     * Opens the dialer with the number filled in. ACTION_DIAL needs no call permission and does
     * not place the call. Only an empty number gets a reply, through onFail.
     */
    @Override
    public void callPhone(String json) {
        PhoneRecvJs phoneRecvJs = CommonUtil.jsonToBean(json,
                new TypeToken<PhoneRecvJs>() {
                });
        if (phoneRecvJs.getPhoneNumber().isEmpty()) {
            callJsParam(phoneRecvJs, new JsCallResult(0, "", "电话号码不能为空"), false, true);
        } else {
            // 用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneRecvJs.getPhoneNumber()));
            // NEW_TASK lets the dialer start from whatever context mContext is.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * A state of "qq" or "qZone" hands the whole JSON to shareQQ. Otherwise WeChat must be
     * installed, or onFail gets -103. A successful share sends nothing. Only failures reach JS.
     */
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
        // Parsed a second time as ThirdPartyShareBean, which is the target of the failure replies
        // below.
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


    /**
     * qq分享
     *
     * @param jsStr
     */
    public boolean shareQQ(final String jsStr) {
        // Returns false only when QQ is missing, after sending onFail with -103. Otherwise it
        // starts the share and returns true before the user finishes. Completion, error and cancel
        // each answer later through the listener.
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
            // req_type values sent: 1 for web and for any unknown type, 5 for image, 2 for video.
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
        // Only the first image decides the mode. An address starting with "http" sends the whole
        // list as imageUrl. Otherwise only the first file is decoded, saved as jxtu.png in the
        // app's external Pictures folder and shared by local path.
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
                // Written with JPEG compression even though the name ends in .png. Every share
                // overwrites the same file.
                saveBitmap(image, path, "jxtu.png", Bitmap.CompressFormat.JPEG);
                params.putString("imageLocalUrl", path + "/jxtu.png");
            }
        }
        if (qQshareDao == null) {
            qQshareDao = new QQshareDao(mContext);
        }
        // mActivity hosts the share screen. QQ returns through onActivityResult with codes 10103
        // or 10104, which are passed to qqShareActivityResult.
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

    /**
     * Runs only outside the China build. The Facebook module is created by reflection from its
     * class name. If that fails, or in the China build, the method returns without sharing or
     * replying. web shares the URL, image the image list, and video the first entry of the images
     * array.
     */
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
                // The class is loaded by name, so the module must be in the build for sharing to
                // happen.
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
            // A video share reads its file from the images array. An empty array ends the method
            // without sharing.
            String[] video = shareJS.getImages();
            if (video == null || video.length <= 0) {
                return;
            }
            mFacebookImp.shareVideo(video[0]);
        }
    }

    /**
     * Looks through the installed packages for QQ's package name, ignoring case.
     */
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

    /**
     * Writes the bitmap at quality 100 in the given format. An IOException is only printed and the
     * method returns normally.
     */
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


    /**
     * Returns without any reply while no view is attached. With WeChat missing, the view is told
     * directly when no onPay request is pending, and a pending request fails with -2506. The
     * outcome of a started payment is not reported here.
     */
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
            // optString gives "" for a missing key, so missing fields are sent as empty. Only JSON
            // that does not parse reaches the catch, which only prints.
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

    /**
     * Asks the WeChat SDK first, then falls back to searching installed packages for WeChat's
     * package name.
     */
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
        // Passes the parsed result straight to the view, which decides how to report it.
        Log.d("JmInteraction", "payResultUrl: " + jsonStr);
        PayResultRecvJs payResultRecvJs = CommonUtil.jsonToBean(jsonStr, new TypeToken<PayResultRecvJs>() {
        });
        if (isViewAttached())
            getView().payResult(payResultRecvJs);
    }


    /**
     * Submits the order detail for the applet and shows a toast on success. Errors only close the
     * progress view. Nothing is reported to JS.
     */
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
        // Vibrates for 400 ms and answers at once, without waiting for the vibration to end.
        BaseBean baseBean = CommonUtil.jsonToBean(jsonStr, new TypeToken<BaseBean>() {
        });
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);
        callJsParam(baseBean, new JsCallResult(0, "", "长时间震动"), true, true);
    }

    @Override
    public void shortShake(String jsonStr) {
        // Same as longShake, with a 15 ms pulse.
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
        // isGlobalPhoneNumber is false for an empty or malformed number. Both cases get the
        // empty-number message.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(recvJs.getPhoneNumber())) {
            callJsParam(recvJs, new JsCallResult(0, "", "电话号码不能为空"), false, true);
            return;
        }
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + recvJs.getPhoneNumber()));
        smsIntent.putExtra("sms_body", recvJs.getContent());
        // Opens the messaging app with number and body filled in. Sending is left to the user, and
        // no success reply is sent.
        mContext.startActivity(smsIntent);
    }

    /**
     * Only stores the request. onActivityResult answers it under REQUEST_SELECT_CONTACT and then
     * clears it.
     */
    public void selectContact(String jsonStr) {
        selectContactBean = CommonUtil.jsonToBean(jsonStr, new TypeToken<BaseBean>() {
        });
    }

    /**
     * Saves a contact after asking for the contacts permissions. Replies go by name to the
     * request's onSuccess and onFail, with a text message as payload.
     */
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
                        // Refused without "don't ask again": the failure goes straight to onFail.
                        if (permission.shouldShowRequestPermissionRationale) {
                            //拒绝授权
                            callJsParam(recvJs.onFail, "联系人权限被拒绝");
                            return;
                        }
                        //没有权限并且不在提示，跳转setting界面
                        String message = String.format(activity.getResources().getString(R.string.request_permission), activity.getResources().getString(R.string.read_contacts));
                        new CommonDialog(activity).createDialog()
                                .setContentText(message).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                activity.startActivityForResult(intent, REQUEST_SETTING);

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


    /**
     * Dispatches one WiFi command and reports to the fixed JS function jmDeviceWifiCallback with
     * numeric codes. WifiManager here is the app's own wrapper. The platform class is always
     * written with its full package name.
     */
    @Override
    public void wifiCommand(String jsonStr) {
        BaseCommand baseCommand = CommonUtil.jsonToBean(jsonStr, new TypeToken<BaseCommand>() {
        });
        // Runs before every command, so the wrapper is ready whatever command arrives.
        WifiManager.getInstance(MyApplication.getContext()).init();
        // The command must be present, because switching on a null String throws
        // NullPointerException.
        switch (baseCommand.getCommand()) {
            // Reports 1004 when WiFi is unsupported but carries on. If WiFi is off it reports 1002
            // and turns it on. The receiver registered last then reports the state changes that
            // follow.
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
                // freqLevel 0 turns the wrapper's filter off through setNotFilter(true). Any other
                // value turns it on.
                if (baseCommand.getFreqLevel() == 0) {
                    WifiManager.getInstance(MyApplication.getContext()).setNotFilter(true);
                } else {
                    WifiManager.getInstance(MyApplication.getContext()).setNotFilter(false);
                }
                // The scan itself starts only after the permission check succeeds, through the
                // view's openLocationPermissionSuccess with type 2.
                checkLocationPermission(2);
                break;
            // A secured network, judged from capabilities, goes to connectWifiByPassword. An open
            // network, or empty capabilities, reuses a saved configuration for the SSID or builds
            // an open one.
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
                // Open-network path: any saved configuration for the SSID is tried first.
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
            // SSIDs from WifiInfo come wrapped in double quotes, so removing the first and last
            // character turns "\"Home\"" into "Home". The result is sent as a one-element array
            // with 1300. Without connection info, 1201 is sent with a message.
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
            // 1001 when WiFi is on and 1003 when off. These are the same codes
            // WifiBroadcastReceiver uses for enabled and disabled.
            case "getWiFiState":
                if (WifiManager.getInstance(MyApplication.getContext()).isOpenWifi()) {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1001, "wifi已打开"));
                } else {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1003, "wifi已关闭"));
                }
                break;
        }
    }

    /**
     * True when called on the thread of the main looper. Only used for logging.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * False means GPS is off, which is reported as 1103 and ends here. Otherwise the wrapper's
     * latest scan results, with duplicate names removed by noSameName, go out with 1100. An empty
     * list sends 1100 with null data.
     */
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
                // level is the signal strength in dBm, sent as text, so -55 becomes "-55".
                wifiScanInfo.setLevel(scanResult.level + "");
                data[i] = wifiScanInfo;
            }
            // These two calls pass isMine false, unlike the other WiFi replies.
            callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1100, data), false);
        } else {
            callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1100, null), false);
        }
    }

    @Override
    public void connectWifiByPassword(String wifi, String pwd, String encryptMethod) {
        // An existing configuration for this SSID is reused as it is. Otherwise a new one is built
        // with the cipher derived from encryptMethod.
        WifiConfiguration wifiConfiguration = WifiManager.getInstance(MyApplication.getContext()).isExsits(wifi);
        // The password is used only when a new configuration is built. A saved one for this SSID
        // is used as it was stored.
        if (wifiConfiguration == null) {
            WifiConfiguration wcg = WifiManager.getInstance(MyApplication.getContext())
                    .createWifiConfig(wifi, pwd, WifiManager.getWifiCipher(encryptMethod));
            WifiManager.getInstance(MyApplication.getContext()).addNetWork(wcg);
        } else {
            WifiManager.getInstance(MyApplication.getContext()).addNetWork(wifiConfiguration);
        }
    }

    /**
     * True only when a bleType has been set and its data type is exactly "Hex", with case
     * significant.
     */
    private boolean isBlePetTreasure() {
        return bleType != null && !TextUtils.isEmpty(bleType.getDataType()) && bleType.getDataType().equals("Hex");
    }

    /**
     * Dispatches one Bluetooth command. Replies go to the fixed JS function jmDeviceBlueCallback
     * with numeric codes. Some commands answer later from BLE callbacks, and several return with
     * no reply when their input or device is missing.
     */
    @Override
    public void bleCommand(String msg) {
        final BleRecvJs bleRecvJs = CommonUtil.jsonToBean(msg, new TypeToken<BleRecvJs>() {});
        // Runs before every command, so BleManager has the application context whatever command
        // arrives. initBle calls init again only to use its boolean result.
        BleManager.getInstance().init(((Activity) mContext).getApplication());

        // The message must parse to a bean with a non-null command. Switching on a null String
        // throws NullPointerException.
        switch (bleRecvJs.getCommand()) {
            case "initBle":
                //初始化
                Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙初始化");
                if (BleManager.getInstance().init(((Activity) mContext).getApplication())) {
                    // These options are applied only when init reports success. The page is then
                    // told 1000, or 1001 on failure.
                    BleManager.getInstance()
                            .enableLog(true)
                            .setSplitWriteNum(300)
                            .setReConnectCount(1, 5000)
                            .setConnectOverTime(20000)
                            .setOperateTimeout(5000);
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1000, ""));
                } else {
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1001, ""));
                }
                break;
            // 1008 when enabled and 1007 when off. The enable result in onActivityResult and the
            // adapter-off broadcast use the same codes.
            case "getAdapterState":
                //获取适配器状态
                if (BleManager.getInstance().isBlueEnable()) {
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1008, ""));
                } else {
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1007, ""));
                }
                break;
            // data is itself a JSON string holding the type. 7000 confirms it was set, and 7001
            // reports missing data. The read, write and notify helpers check it through
            // isBlePetTreasure.
            case "bleType":
                //设置蓝牙数据类型
                if (null != bleRecvJs.getData() && !TextUtils.isEmpty(bleRecvJs.getData())) {
                    bleType = CommonUtil.jsonToBean(bleRecvJs.getData(), new TypeToken<BleType>() {});
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(7000, ""));
                } else {
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(7001, ""));
                }
                break;
            case "openAdapter":
                //打开蓝牙
                if (!BleManager.getInstance().isSupportBle()) {
                    Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙不支持");
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1005, ""));
                    return;
                }
                Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙开启");
                // No callback is sent for success here. The user's answer reaches the Activity as
                // a result with request code 101.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) mContext).startActivityForResult(enableBtIntent, 101);
                return;
            // The same two calls as closeBle, followed by the 1002 reply.
            case "clearAdapter":
                //关闭蓝牙
                Log.e("JmInteraction", "BLUETOOTH_CLOSE 清除蓝牙数据、连接");
                BleManager.getInstance().cancelScan();
                BleManager.getInstance().destroy();
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1002, ""));
                break;
            // data may carry a services filter that isChoseBle later applies to each scan result.
            case "startDevicesDiscovery":
                //开始搜索蓝牙设备
                BleScanRecvJs recvJs = CommonUtil.jsonToBean(bleRecvJs.getData(), new TypeToken<BleScanRecvJs>() {});
                // When data does not parse to a bean, the service filter from the previous
                // discovery request stays in effect.
                if (null != recvJs) {
                    bleScanServices = recvJs.getServices();
                }
                checkLocationPermission(1);
                break;
            // 2001 is also what onScanFinished sends, so JS sees the same code whether the scan
            // was stopped or ended by itself.
            case "stopDevicesDiscovery":
                //停止搜索蓝牙设备
                Log.e("JmInteraction", "BLUETOOTH_STOP_DISCOVERY 停止搜索蓝牙设备");
                BleManager.getInstance().cancelScan();
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(2001, ""));
                break;
            case "createBLEConnection":
                //连接蓝牙设备
                String mac = getDeviceMac(bleRecvJs);
                // An empty mac ends the command without any callback to the page.
                if (TextUtils.isEmpty(mac)) {
                    Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES mac错误");
                    return;
                }
                // An already connected device is left alone and gets no callback. Scanning is
                // stopped before connecting.
                if (!BleManager.getInstance().isConnected(mac)) {
                    BleManager.getInstance().cancelScan();
                    Log.d("JmInteraction", "hdyip_bleCommand: 开始链接");
                    connectBluetoothDevice(mac);
                }
                break;
            case "closeBLEConnection":
                //断开蓝牙设备连接
                BleDevice device = getBleDevice(bleRecvJs);
                if (null == device) {
                    Log.e("JmInteraction", "BLUETOOTH_DISCONNECT_DEVICES 设备不存在");
                    return;
                }
                // 3005 is sent only when the device was connected. Otherwise nothing is sent.
                if (BleManager.getInstance().isConnected(device)) {
                    Log.e("JmInteraction", "BLUETOOTH_DISCONNECT_DEVICES 设备断开连接");
                    BleManager.getInstance().disconnect(device);

                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3005, ""));
                }
                break;
            case "getConnectedDevices":
                //获取已连接设备列表
                List<BleDevice> list = BleManager.getInstance().getAllConnectedDevice();
                // No devices means no callback at all. When several are connected, only the first
                // one in the list is reported.
                if (null == list || list.size() == 0) {
                    Log.e("JmInteraction", "BLUETOOTH_DISCONNECT_DEVICES 设备不存在");
                    return;
                }
                BleDevice mBleDevice = list.get(0);
                BleBroadcastBean broadcastBean = ParsedAdUtils.parseData(mBleDevice.getScanRecord());

                BleInfoCallJs bleInfoCallJs = new BleInfoCallJs();
                bleInfoCallJs.setName(mBleDevice.getName());
                bleInfoCallJs.setDeviceId(mBleDevice.getMac());
                bleInfoCallJs.setRSSI(mBleDevice.getRssi());
                // Concatenation turns the manufacturer value into text, so a null value becomes
                // the text "null". All three advert fields fall back to "" when the scan record
                // does not parse.
                bleInfoCallJs.setAdvertisData(broadcastBean == null ? "" : broadcastBean.getManufacturer() + "");
                bleInfoCallJs.setLocalName(broadcastBean == null ? "" : broadcastBean.getLocalName());
                bleInfoCallJs.setServiceData(broadcastBean == null ? "" : broadcastBean.getServiceData());
                Log.e("JmInteraction", "BLUETOOTH_GET_CONNECT_DEVICES 获取蓝牙连接的设备" + bleInfoCallJs.toString());
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3006, bleInfoCallJs));
                break;
            // Lists the services of a connected device as UUID and primary flag, reported with
            // 4001.
            case "getBLEDeviceServices":
                //获取蓝牙设备Services
                BleDevice bleDevice = getBleDevice(bleRecvJs);
                if (null == bleDevice) {
                    Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 设备不存在");
                    return;
                }
                List<BluetoothGattService> bluetoothGattServices = BleManager.getInstance().getBluetoothGatt(bleDevice).getServices();
                // An empty service list returns without a callback. The array order follows
                // getServices().
                if (null == bluetoothGattServices || bluetoothGattServices.size() == 0) {
                    return;
                }
                BleServiceCallJs[] bleServiceCallJs = new BleServiceCallJs[bluetoothGattServices.size()];
                for (int i = 0; i < bluetoothGattServices.size(); i++) {
                    BleServiceCallJs bleServiceCallJ = new BleServiceCallJs();
                    bleServiceCallJ.setUuid(bluetoothGattServices.get(i).getUuid().toString());
                    // 0 is BluetoothGattService.SERVICE_TYPE_PRIMARY. Any other type, such as
                    // secondary, is reported as not primary.
                    if (bluetoothGattServices.get(i).getType() == 0) {
                        bleServiceCallJ.setPrimary(true);
                    } else {
                        bleServiceCallJ.setPrimary(false);
                    }
                    bleServiceCallJs[i] = bleServiceCallJ;
                }
                Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 获取蓝牙设备Services");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(4001, bleServiceCallJs));

                break;
            // Reports every characteristic of one service with its read, write, notify and
            // indicate flags, under 5001.
            case "getBLEDeviceCharacteristics":
                //获取蓝牙设备Characteristic
                List<BluetoothGattCharacteristic> characteristics = getCharacteristics(bleRecvJs);
                if (null == characteristics || characteristics.size() == 0) {
                    // Empty or missing characteristics are answered with 5002 and null data.
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5002, null));
                    return;
                }
                BleCharacteristicGetCallJs[] bleCharacteristicGetCallJsList = new BleCharacteristicGetCallJs[characteristics.size()];
                for (int i = 0; i < characteristics.size(); i++) {
                    // Each property bit is tested with a mask. For example properties 0x12 is READ
                    // 0x02 plus NOTIFY 0x10, which gives read and notify true. Write counts any of
                    // WRITE, WRITE_NO_RESPONSE or SIGNED_WRITE.
                    int charaProp = characteristics.get(i).getProperties();
                    UUID uuid = characteristics.get(i).getUuid();
                    BleCharacteristicGetCallJs.Property property = new BleCharacteristicGetCallJs.Property();
                    //可读
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                        property.setRead(true);
                    }
                    //可写
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                            || (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0
                            || (charaProp & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) > 0) {
                        property.setWrite(true);
                    }
                    //通知
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        property.setNotify(true);
                    }
                    //指示
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                        property.setIndicate(true);
                    }
                    BleCharacteristicGetCallJs bleCharacteristicGetCallJs = new BleCharacteristicGetCallJs();
                    bleCharacteristicGetCallJs.setUuid(uuid.toString());
                    bleCharacteristicGetCallJs.setProperties(property);
                    bleCharacteristicGetCallJsList[i] = bleCharacteristicGetCallJs;
                }
                Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_CHARACTERISTICS 获取蓝牙设备Characteristic");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5001, bleCharacteristicGetCallJsList));
                break;
            // These three hand off to helpers, which answer asynchronously from the BLE callbacks.
            case "readBLECharacteristicValue":
                //读取低功耗蓝牙设备的特征值的二进制数据值
                readCharacteristics(bleRecvJs);
                break;
            case "writeBLECharacteristicValue":
                //向低功耗蓝牙设备特征值中写入二进制数据
                writeCharacteristics(bleRecvJs);
                break;
            case "notifyBLECharacteristicValueChange":
                //启用低功耗蓝牙设备特征值变化时的 notify 功能，订阅特征值。
                nofityCharacteristics(bleRecvJs);
                break;
            case "dfuUpdate":
                // The device address, device name and zip file name are fixed. The zip must
                // already be in the app's external Downloads directory. setKeepBond(true) keeps
                // the bond after the update.
                DfuServiceInitiator self_dfuSerInit = new DfuServiceInitiator("01:01:C9:A4:93:57")
                        .setDeviceName("WET01A-GS")
                        .setKeepBond(true);

                // Lets the Nordic library use the experimental buttonless service to switch the
                // device into its bootloader under Secure DFU.
                self_dfuSerInit.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
                self_dfuSerInit.setZip(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "WET01A-GS_APP_V2_2_2_DFU.zip");
                self_dfuSerInit.start(mContext, DfuService.class);

                break;
            default:

                break;
        }


    }

    /**
     * The same teardown as the clearAdapter command, but it sends no reply to JS.
     */
    @Override
    public void closeBle() {
        // Teardown errors are only printed, so closing never throws to the caller.
        try {
            BleManager.getInstance().cancelScan();
            BleManager.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void openWebSocket(String msg, final String appId) {
        // Both appId and an account id are needed to build the URL. Without them the page gets
        // 3000 and no connection is tried.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(getAccountId())) {
            callJsParam("jmWebSocketCallback", new JsCallCodeData(3000, ""));
            return;
        }
        // The session token is passed to the WebSocket manager as a parameter named token.
        String token = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        Log.i("WebSocket", "appId:" + appId);
        // Base URL, then appId, a slash and the account id. For example appId "a1" and account
        // "42" give <base>a1/42.
        String wsUrl = Constant.setWebSocketUrl() + appId + "/" + getAccountId();
        // 1003 tells the page a connection is in progress. It is sent before connect and again on
        // every reconnect.
        callJsParam("jmWebSocketCallback", new JsCallCodeData(1003, ""));
        WebSocketManager.getInstance(mContext).connect(wsUrl, params, new WebSocketManager.WebSocketListener() {

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.e("JmInteraction",
                        "WebSocketManager onOpen:(" + handshakedata.getHttpStatus() + "," + handshakedata.getHttpStatusMessage() + ")");
                callJsParam("jmWebSocketCallback", new JsCallCodeData(1000, ""));
            }

            @Override
            public void onMessage(String message) {
                Log.e("JmInteraction", "WebSocketManager onMessage:(" + message + ")");
                Gson gson = new Gson();
                // Each message must be a JSON object that maps onto DataEndpoint.
                DataEndpoint mDataEndpoint = gson.fromJson(message, DataEndpoint.class);
                // Any code carried in the server message is overwritten. 2000 marks pushed data
                // for the page.
                mDataEndpoint.setCode(2000);
                callJsParam("jmWebSocketCallback", mDataEndpoint);
            }

            @Override
            public void reconnect() {
                Log.e("JmInteraction", "WebSocketManager reconnect");
                callJsParam("jmWebSocketCallback", new JsCallCodeData(1003, ""));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e("JmInteraction", "WebSocketManager onClose:(" + code + "," + reason + "," + remote + ")");
                // Only a normal close (1000) maps to 1002. Every other close code is reported as
                // 1001, the same as an error.
                if (code == CloseFrame.NORMAL) {
                    callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));
                } else {
                    callJsParam("jmWebSocketCallback", new JsCallCodeData(1001, ""));
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.e("JmInteraction", "WebSocketManager onError:(" + ex.getMessage() + ")");
                callJsParam("jmWebSocketCallback", new JsCallCodeData(1001, ""));
            }
        });
    }

    @Override
    public void closeWebSocket() {
        // Close and release run on their own thread and off the caller's thread. The 1002 callback
        // below is sent at once, before they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebSocketManager.getInstance(mContext).close();
                WebSocketManager.getInstance(mContext).release();
            }
        }).start();
        callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));
    }

    /**
     * When not connected, the data is dropped and the page gets 1002, the same code a normal close
     * produces.
     */
    @Override
    public void sendWebsocketData(String msg) {
        if (WebSocketManager.getInstance(mContext).isConnected()) {
            WebSocketManager.getInstance(mContext).sendData(msg);
        } else {
            callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));
        }
    }

    /**
     * Fetches the template config for deviceId. The reply carries the text as data with code 0, or
     * the observer's code on exception.
     */
    @Override
    public void getTemplateConfig(String msg, String deviceId) {
        final TemplateConfigRecvJs templateConfigRecvJs = CommonUtil.jsonToBean(msg, new TypeToken<TemplateConfigRecvJs>() {});
        RetrofitHelper.getApiService()
                .getTemplateConfig(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data)) {
                            // Config values come back as JSON held inside strings, so the quote
                            // before an opening brace or bracket and after a closing one is
                            // dropped, and then every backslash is removed. For example
                            // {"cfg":"{\"a\":1}"} becomes {"cfg":{"a":1}}. An empty or null result
                            // skips this and is passed on as it is.
                            data = data.replace("\"{", "{")
                                    .replace("}\"", "}")
                                    .replace("\"[", "[")
                                    .replace("]\"", "]")
                                    .replace("\\", "");
                        }
                        // When data is empty or null it is passed on unchanged, and JsCallCodeData
                        // carries it as is.
                        callJsParam(templateConfigRecvJs, new JsCallCodeData(0, data), true, true);
                    }

                    @Override
                    public void onException(int code) {
                        callJsParam(templateConfigRecvJs, new JsCallCode(code), false, true);
                    }
                });
    }

    /**
     * Requests the template endpoints. deviceId goes in a map here, while getTemplateConfig passes
     * it on its own.
     */
    @Override
    public void getTemplateListEndPoint(String msg, String deviceId) {
        final TemplateEndPointRecvJs recvTemplateJs = CommonUtil.jsonToBean(msg, new TypeToken<TemplateEndPointRecvJs>() {});
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        RetrofitHelper.getApiService()
                .templateEndPoint(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<TemplateEndPointData[]>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<TemplateEndPointData[]> result) {
                        // The endpoint array is passed through unchanged with code 0. Failures
                        // pass the observer's code instead.
                        callJsParam(recvTemplateJs, new JsCallCodeData(0, result.getData()), true, true);
                    }

                    @Override
                    public void onException(int code) {
                        callJsParam(recvTemplateJs, new JsCallCode(code), false, true);
                    }
                });
    }

    @Override
    public void templateBindUser(String msg, String imeiOrMimei) {
        final BaseBean recvTemplateJs = CommonUtil.jsonToBean(msg, new TypeToken<BaseBean>() {});
        String mimei = imeiOrMimei;
        if (!TextUtils.isEmpty(mimei) && mimei.contains("mimei:")) {
            // Keeps only the text between the first and second colon. For example "mimei:86012"
            // becomes "86012". A value without the "mimei:" marker is sent unchanged.
            mimei = mimei.split(":")[1];
        }
        // The account id read here is the same value getAccountId returns.
        String accountId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        Map<String, Object> map = new HashMap<>();
        map.put("imei", mimei);
        map.put("userId", accountId);
        RetrofitHelper.getApiService()
                .templateAppletBind(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        // The bind result is delivered only while the view is still attached. A
                        // late reply after detach is dropped.
                        if (isViewAttached()) {
                            // Gson turns the empty string into the two-character text "", so JS
                            // receives a quoted empty string rather than an empty payload.
                            callJsParam(recvTemplateJs, "", true, true);
                        }
                    }

                    @Override
                    public void onException(int code) {
                        if (isViewAttached()) {
                            callJsParam(recvTemplateJs, new JsCallCode(code), false, true);
                        }
                    }
                });
    }

    /**
     * Same shape as getTemplateConfig, but it fetches the real device config for deviceId.
     */
    @Override
    public void getRealConfig(String msg, String deviceId) {
        final TemplateConfigRecvJs templateConfigRecvJs = CommonUtil.jsonToBean(msg, new TypeToken<TemplateConfigRecvJs>() {});
        RetrofitHelper.getApiService()
                .getRealConfig(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data)) {
                            // Same unwrapping as getTemplateConfig. For example "[\"x\"]" becomes
                            // ["x"]. Keep the two in step if the server format changes.
                            data = data.replace("\"{", "{")
                                    .replace("}\"", "}")
                                    .replace("\"[", "[")
                                    .replace("]\"", "]")
                                    .replace("\\", "");
                        }
                        callJsParam(templateConfigRecvJs, new JsCallCodeData(0, data), true, true);
                    }

                    @Override
                    public void onException(int code) {
                        callJsParam(templateConfigRecvJs, new JsCallCode(code), false, true);
                    }
                });
    }


    /**
     * 获取物模型列表
     * @param productId
     */
    @Override
    public void getRealListEndPoint(String jsCallAjaxData, String productId) {
        // The request is parsed before the network call, so both callbacks reply to the request
        // that started it.
        final TemplateEndPointRecvJs templateEndPointRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<TemplateEndPointRecvJs>(){});
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        RetrofitHelper.getApiService()
                .realEndPoint(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<TemplateEndPointData[]>(getRxManager()) {

                    @Override
                    public void onSuccess(ResponseResult<TemplateEndPointData[]> result) {
                        // The endpoint array is passed through with code 0, the same shape
                        // getTemplateListEndPoint sends.
                        callJsParam(templateEndPointRecvJs, new JsCallCodeData(0, result.getData()), true, true);
                    }

                    @Override
                    public void onException(int CODES) {
                        callJsParam(templateEndPointRecvJs, new JsCallCode(CODES), false, true);
                    }
                });
    }


    /**
     *
     * 订阅特征值的通知监听
     */
    private void nofityCharacteristics(BleRecvJs bleRecvJs) {
        // A missing request or data ends the call with no reply to the page.
        if(bleRecvJs == null) return;
        String jsCallAjaxData = bleRecvJs.getData();

        if(TextUtils.isEmpty(jsCallAjaxData)) return;

        final BleCharacteristicNotifyRecvJs  characteristicRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleCharacteristicNotifyRecvJs>(){});
        // All three ids are required. If any is empty, the method returns without sending anything
        // to the page.
        if(characteristicRecvJs == null || TextUtils.isEmpty(characteristicRecvJs.getDeviceId()) || TextUtils.isEmpty(characteristicRecvJs.getServiceId()) || TextUtils.isEmpty(characteristicRecvJs.getCharacteristicId()))return;

        List<BleDevice> bleDeviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        // The same lookup loop appears in the read, write and characteristics helpers and in
        // getBleDevice. A change to how devices are matched must be made in all of them.
        BleDevice mCurrentBleDevice = null;

        // Only devices already held by the multiple-device controller can be used. The match is an
        // exact, case-sensitive equals on the MAC string.
        for(int i = 0; i< bleDeviceList.size();i++){
            if(bleDeviceList.get(i).getMac().equals(characteristicRecvJs.getDeviceId())){
                mCurrentBleDevice = bleDeviceList.get(i);
                break;
            }
        }

        if(mCurrentBleDevice == null) {
            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }

        // A true state subscribes and reports 5004 or 5005. A false state unsubscribes and reports
        // 5006.
        if(characteristicRecvJs.isState()) {

            // Each subscribe registers a new callback. Every later change arrives as 5003 with
            // serviceId, characteristicId and the value as text from bleByte2Str.
            BleManager.getInstance().notify(
                    mCurrentBleDevice,
                    characteristicRecvJs.getServiceId(),
                    characteristicRecvJs.getCharacteristicId(),
                    new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 订阅nofity成功");
                            callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5004, ""));
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 订阅nofity失败");
                            callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5005, exception.getDescription()));
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS nofity值变化--原始值:"+ Arrays.toString(data));
                            // For this device type the notified bytes are decrypted before
                            // reporting. If decryption gives null, the check below drops the
                            // change and the page is never told.
                            if(isBlePetTreasure()){
                                data = BleDataUtil.Decrypt(data, BleDataUtil.KEY);
                                Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS nofity值变化--解密后:"+ Arrays.toString(data));
                            }
                            if (data != null) {
                                BleCharacteristicReadCallJs bleCharacteristicReadCallJs = new BleCharacteristicReadCallJs();
                                bleCharacteristicReadCallJs.setValue(CommonUtil.bleByte2Str(data));
                                bleCharacteristicReadCallJs.setCharacteristicId(characteristicRecvJs.getCharacteristicId());
                                bleCharacteristicReadCallJs.setServiceId(characteristicRecvJs.getServiceId());

                                Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS nofity值变化-转16进制:" + CommonUtil.bleByte2Str(data));

                                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5003, bleCharacteristicReadCallJs));
                            }
                        }
                    });
        }else{

            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 停止订阅nofity");
            BleManager.getInstance().stopNotify(
                    mCurrentBleDevice,
                    characteristicRecvJs.getServiceId(),
                    characteristicRecvJs.getCharacteristicId());

            // 5006 is sent right after stopNotify returns, without waiting for any confirmation
            // from the device.
            callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5006, ""));
        }
    }

    /**
     * 写入characteristic
     * @param bleRecvJs
     */
    private void writeCharacteristics(BleRecvJs bleRecvJs) {
        // Like the notify helper, a missing request, data, id or device ends the call with no
        // reply to JS.
        if(bleRecvJs == null) return;
        String jsCallAjaxData = bleRecvJs.getData();
        if(TextUtils.isEmpty(jsCallAjaxData)) return;

        final BleCharacteristicWriteRecvJs writeCharacteristicRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleCharacteristicWriteRecvJs>(){});
        if(writeCharacteristicRecvJs == null || TextUtils.isEmpty(writeCharacteristicRecvJs.getDeviceId()) || TextUtils.isEmpty(writeCharacteristicRecvJs.getServiceId()) || TextUtils.isEmpty(writeCharacteristicRecvJs.getCharacteristicId()))return;

        List<BleDevice> bleDeviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        BleDevice mCurrentBleDevice = null;

        for(int i = 0;i<bleDeviceList.size();i++){
            if(bleDeviceList.get(i).getMac().equals(writeCharacteristicRecvJs.getDeviceId())){
                mCurrentBleDevice = bleDeviceList.get(i);
                break;
            }
        }

        if(mCurrentBleDevice == null){
            Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }

        // The page sends the value as a string, which is converted to bytes and, for this device
        // type, encrypted before writing. The same isBlePetTreasure check must guard both this
        // step and the decrypt in onWriteSuccess.
        byte[] bytes = CommonUtil.bleStr2byte(writeCharacteristicRecvJs.getValue());
        if(isBlePetTreasure()){
            bytes = BleDataUtil.Encrypt(bytes, BleDataUtil.KEY);
        }
        // true asks BleManager to split the value into packets. The packet size comes from
        // setSplitWriteNum(300), applied by the initBle command.
        BleManager.getInstance().write(
                 mCurrentBleDevice,
                 writeCharacteristicRecvJs.getServiceId(),
                 writeCharacteristicRecvJs.getCharacteristicId(),
                 bytes,
                 true,
                 new BleWriteCallback() {
                     @Override
                     public void onWriteSuccess(int current, int total, byte[] justWrite) {
                         // The bytes reported here are decrypted for this device type before they
                         // are shown to the page. A null result is reported as a failure with code
                         // 6002.
                         byte[] data = justWrite;
                         if(isBlePetTreasure()){
                             data = BleDataUtil.Decrypt(justWrite, BleDataUtil.KEY);
                         }
                         if(data != null){
                             Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 写入蓝牙设备Characteristic成功:" + CommonUtil.bleByte2Str(data));
                             // The reply holds the written bytes as text, after decryption for the
                             // Hex data type, so JS sees what it sent rather than the bytes on the
                             // air.
                             callJsParam("jmDeviceBlueCallback", new JsCallCodeData(6001,CommonUtil.bleByte2Str(data)));
                         }else{
                             Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 写入蓝牙设备Characteristic失败");
                             callJsParam("jmDeviceBlueCallback", new JsCallCodeData(6002, "data=null"));
                         }
                     }

                     @Override
                     public void onWriteFailure(BleException exception) {
                         Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 写入蓝牙设备Characteristic失败");
                         callJsParam("jmDeviceBlueCallback", new JsCallCodeData(6002, exception.getDescription()));
                     }
                 }
         );
    }

    /**
     * 读取Characteristic
     * @param bleRecvJs
     */
    private void readCharacteristics(BleRecvJs bleRecvJs) {
        // Same silent returns as the write helper for missing input or an unknown device.
        if(bleRecvJs == null) return;
        String jsCallAjaxData = bleRecvJs.getData();
        if(TextUtils.isEmpty(jsCallAjaxData)) return;

        final BleCharacteristicReadRecvJs characteristicRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleCharacteristicReadRecvJs>(){});
        if(characteristicRecvJs == null || TextUtils.isEmpty(characteristicRecvJs.getDeviceId()) || TextUtils.isEmpty(characteristicRecvJs.getServiceId()) || TextUtils.isEmpty(characteristicRecvJs.getCharacteristicId()))return;

        List<BleDevice> bleDeviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        BleDevice mCurrentBleDevice = null;

        for(int i = 0; i< bleDeviceList.size();i++){
            if(bleDeviceList.get(i).getMac().equals(characteristicRecvJs.getDeviceId())){
                mCurrentBleDevice = bleDeviceList.get(i);
                break;
            }
        }

        if(mCurrentBleDevice == null){
            Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }

        BleManager.getInstance().read(
                 mCurrentBleDevice,
                 characteristicRecvJs.getServiceId(),
                 characteristicRecvJs.getCharacteristicId(),
                 new BleReadCallback() {
                     @Override
                     public void onReadSuccess(byte[] data) {
                         byte[] readData = data;
                         if(isBlePetTreasure()){
                             readData = BleDataUtil.Decrypt(data, BleDataUtil.KEY);
                         }
                         BleCharacteristicReadCallJs bleCharacteristicReadCallJs = new BleCharacteristicReadCallJs();
                         // The decrypted bytes are converted back to a string, the same form used
                         // for notify values.
                         bleCharacteristicReadCallJs.setValue(CommonUtil.bleByte2Str(readData));
                         bleCharacteristicReadCallJs.setCharacteristicId(characteristicRecvJs.getCharacteristicId());
                         bleCharacteristicReadCallJs.setServiceId(characteristicRecvJs.getServiceId());

                         Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 读取蓝牙设备Characteristic成功");
                         // A read success reuses 5001, the same code as the characteristics list,
                         // so JS must tell the two apart by payload shape.
                         callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5001, bleCharacteristicReadCallJs));
                     }

                     @Override
                     public void onReadFailure(BleException exception) {
                         Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 读取蓝牙设备Characteristic失败");
                         // Unlike write failure, no exception description reaches the page; the
                         // data is null.
                         callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5002, null));
                     }
                 }
         );
    }

    /**
     * 获取某个service所包含的所有characteristic
     */
    private List<BluetoothGattCharacteristic> getCharacteristics(BleRecvJs bleRecvJs) {
        // Returns null for a missing request, unparsable JSON, an empty deviceId or serviceId, or
        // a device that is not in the connected list.
        if(bleRecvJs == null) return null;
        // Empty data returns null, which bleCommand reports as 5002.
        String jsCallAjaxData = bleRecvJs.getData();
        if(TextUtils.isEmpty(jsCallAjaxData)) return null;

        BleCharacteristicGetRecvJs characteristicRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleCharacteristicGetRecvJs>(){});
        if(characteristicRecvJs == null || TextUtils.isEmpty(characteristicRecvJs.getDeviceId()) || TextUtils.isEmpty(characteristicRecvJs.getServiceId()))return null;

        List<BleDevice> bleDeviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        BleDevice mCurrentBleDevice = null;

        for(int i = 0; i< bleDeviceList.size();i++){
            if(bleDeviceList.get(i).getMac().equals(characteristicRecvJs.getDeviceId())){
                mCurrentBleDevice = bleDeviceList.get(i);
                break;
            }
        }

        if(mCurrentBleDevice == null){
            Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 设备不存在");
            return null;
        }

        // serviceId must be a UUID string, because UUID.fromString throws on any other format. The
        // list returned comes straight from the GATT service, or null when the device lacks it.
        BluetoothGattService gattService = BleManager.getInstance().getBluetoothGatt(mCurrentBleDevice).getService(UUID.fromString(characteristicRecvJs.getServiceId()));
        if (gattService == null) {
            return null;
        }
        List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();

        return characteristics;
    }


    /**
     * 解析出mac地址
     * @param bleRecvJs
     * @return
     */
    private String getDeviceMac(BleRecvJs bleRecvJs) {
        // Besides returning the id, this installs a scan rule on the shared BleManager, so it also
        // governs later scans and connects until something else calls initScanRule. An empty
        // string means the request was missing, unparsable or had no deviceId, and in that case
        // the rule is left unchanged.
        if(bleRecvJs == null) return "";
        // Empty data yields "", and createBLEConnection then returns without a reply.
        String jsCallAjaxData = bleRecvJs.getData();
        if(TextUtils.isEmpty(jsCallAjaxData)) return "";

        BleConnectRecvJs bleConnectRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleConnectRecvJs>(){});
        if(bleConnectRecvJs == null || TextUtils.isEmpty(bleConnectRecvJs.getDeviceId())) return "";

        // The 1000000 timeout is about 33 times the 30000 used by blueToothStartDiscovery, and
        // autoConnect comes from the page's request.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(bleConnectRecvJs.isAutoConnect())
                .setScanTimeOut(1000000)
                .build();

        BleManager.getInstance().initScanRule(scanRuleConfig);

        return bleConnectRecvJs.getDeviceId();
    }

    private BleDevice getBleDevice(BleRecvJs bleRecvJs) {
        BleDevice mCurrentBleDevice = null;
        // null goes back to bleCommand, which logs and sends nothing.
        if(bleRecvJs == null) return null;
        String jsCallAjaxData = bleRecvJs.getData();
        if(TextUtils.isEmpty(jsCallAjaxData)) return null;

        BleConnectRecvJs bleConnectRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleConnectRecvJs>(){});
        // Unlike the other lookups, an empty deviceId is not rejected here. It simply matches no
        // device, and equals(null) is false, so the result is null.
        if(bleConnectRecvJs == null) return null;

        List<BleDevice> bleDeviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for(int i = 0; i< bleDeviceList.size();i++){
            if(bleDeviceList.get(i).getMac().equals(bleConnectRecvJs.getDeviceId())){
                mCurrentBleDevice = bleDeviceList.get(i);
                break;
            }
        }
        return  mCurrentBleDevice;
    }


    /**
     * Every stage of the connection is reported through jmDeviceBlueCallback, and the page tells
     * the stages apart only by code: 3000 for start, 3001 for success, 3002 for failure and 3005
     * for disconnect.
     */
    public void connectBluetoothDevice(String mac) {
        // The MAC string goes to BleManager's connect. Each stage reply carries empty data, so a
        // 3002 holds no detail from the exception.
        BleManager.getInstance().connect(mac, false, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 开始连接");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3000, ""));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 连接失败");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3002, ""));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 连接成功");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3001, ""));
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 取消连接");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3005, ""));
            }
        });
    }

    /**
     * 扫描蓝牙设备
     */
    public void blueToothStartDiscovery(boolean enable) {
        // enable carries the GPS state. When it is false, no scan starts and only 1010 is
        // reported.
        if(!enable){//判断GPS是否开启
            callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1010, ""));
            Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY GPS未开启");
            return;
        }

        // This replaces whatever rule getDeviceMac installed, so its autoConnect setting and long
        // timeout no longer apply once discovery starts.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(30000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        // Results arrive through onScanning while the scan runs. onScanFinished sends 2001 when
        // the scan ends.
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 开始搜索蓝牙设备");
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                // Devices are reported to the page from onScanning, not from here.
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                // A null result is skipped without logging.
                if(result == null){
                    return;
                }
                // A device is reported only if its advertisement parses and lists at least one
                // service UUID that isChoseBle accepts. All others are only logged.
                String[] ImUUIDs =null;
                // The scan record is parsed to get the advertised service UUIDs that isChoseBle
                // matches against.
                BleBroadcastBean bleBroadcastBean  = ParsedAdUtils.parseData(result.getScanRecord());
                if(bleBroadcastBean != null){
                    List<UUID> uuids = bleBroadcastBean.getUuids();
                    if(uuids != null && uuids.size() > 0){
                        ImUUIDs = new String[uuids.size()];
                        for(int z=0;z< uuids.size();z++){
                            ImUUIDs[z] = uuids.get(z).toString();
                        }
                    }
                }
                if(ImUUIDs != null&&ImUUIDs.length>0){
                    //服务id匹配
                    if(isChoseBle(ImUUIDs)){
                        // The UUIDs are joined without separators, and only for the log line
                        // below.
                        String ImUUIDs2 = "";
                        for(int j=0;j< ImUUIDs.length;j++){
                                   ImUUIDs2 = ImUUIDs2+ImUUIDs[j];
                        }
                        Log.d("JmInteraction","onScanning:bletag蓝牙类型匹配"+ImUUIDs2+" 名字"+result.getDevice().getName());

                        BleInfoCallJs bleInfo = new BleInfoCallJs();
                        // A null or empty name or MAC becomes an empty string, and any other value
                        // is trimmed.
                        bleInfo.setName(TextUtils.isEmpty(result.getName()) ? "" : result.getName().trim());
                        bleInfo.setDeviceId(TextUtils.isEmpty(result.getMac()) ? "" : result.getMac().trim());
                        // RSSI is the signal strength in dBm, passed as the number from the scan.
                        bleInfo.setRSSI(result.getRssi());
                        // The manufacturer value is sent as decimal text.
                        bleInfo.setAdvertisData(bleBroadcastBean == null ? "" : bleBroadcastBean.getManufacturer()+"");
                        bleInfo.setAdvertisServiceUUIDs(ImUUIDs);
                        bleInfo.setLocalName(bleBroadcastBean != null && !TextUtils.isEmpty(bleBroadcastBean.getLocalName()) ? bleBroadcastBean.getLocalName().trim(): "");
                        bleInfo.setServiceData(bleBroadcastBean != null && !TextUtils.isEmpty(bleBroadcastBean.getServiceData()) ? bleBroadcastBean.getServiceData().trim() : "");

                        Log.e("JmInteraction","BLUETOOTH_START_DISCOVERY:"+bleInfo.toString()+"-------"+(bleBroadcastBean == null ? "" : bleBroadcastBean.toString()));
                        // Each match is sent as a one-element array, so the page gets one callback
                        // per matching scan result rather than a batch.
                        callJsParam("jmDeviceBlueCallback", new JsCallCodeData(2000, new BleInfoCallJs[]{bleInfo}));

                    }else{
                        Log.d("JmInteraction","onScanning:bletag蓝牙不匹配");
                    }
                }else{
                    Log.d("JmInteraction","onScanning:bletag蓝牙等于空");
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 搜索蓝牙设备结束");
                // Every device found has already been reported from onScanning, so the final list
                // is not sent.
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(2001, ""));
            }
        });
    }


    /**
     * Returns true when any entry of bleScanServices equals any entry of services, compared after
     * trimming and lower-casing both. A null or empty bleScanServices counts as a match for every
     * device, so no filter means accept all. services must not be null when a filter is set.
     */
    private boolean isChoseBle(String[] services) {
        boolean isChose = false;
        if (bleScanServices != null && bleScanServices.length > 0) {
            for (int i = 0; i < bleScanServices.length; i++) {
                String a = bleScanServices[i].trim().toLowerCase();

                for (int j = 0; j < services.length; j++) {
                    String b = services[j].trim().toLowerCase();

                    Log.d("JmInteraction", "isChoseBle: a:" + a + "   b:" + b);
                    if (a.equals(b)) {
                        // The first match ends the search. isChose is only used for the no-filter
                        // case.
                        return true;
                    }
                }

            }

        } else {
            Log.d("JmInteraction", "isChoseBle: 匹配异常");
            isChose = true;
        }

        return isChose;
    }


    /**
     * Stores type in currentOperateType so that returning from the settings screen (request code
     * 100 in onActivityResult) can run this same check again. Type 1 is the Bluetooth flow and
     * type 2 the WiFi flow. Any other type skips both radio checks and only requests permissions.
     */
    private void checkLocationPermission(final int type) {
        currentOperateType = type;
        // Reset on every call, because requestEach emits one result per permission and success is
        // counted toward exactly four.
        permissCount = 0;
        // Bluetooth and location permissions are requested together for both flows, WiFi included.
        ArrayList<String> permissList = new ArrayList<>();
        permissList.add(Manifest.permission.BLUETOOTH);
        permissList.add(Manifest.permission.BLUETOOTH_ADMIN);
        permissList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        permissList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);

        if (type == 1) {
            // If the radio is off, JS gets the radio-off code and no permission prompt is shown.
            // Bluetooth reports 1007 and WiFi reports 1103.
            if (!BleManager.getInstance().isBlueEnable()){
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 蓝牙未开启");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1007, ""));
                return;
            }

        } else if (type == 2) {
            if (!WifiManager.getInstance(MyApplication.getContext()).isWifiEnable()) {
                callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1103, ""));

                return;
            }
        }

        // The list always holds exactly four entries, so this array is filled in place.
        String[] permission = permissList.toArray(new String[4]);
        // mContext must be an AppCompatActivity. RxPermissions needs one to host the request.
        RxPermissions rxPermission = new RxPermissions((AppCompatActivity) mContext);
        // Each permission produces its own onNext, so one request with four grants leads to
        // exactly one success call.
        rxPermission.requestEach(permission)
                .subscribe(new Observer<Permission>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            permissCount++;
                            // 四项权限全部授予后才开始
                            if (permissCount >= 4) {
                                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 定位权限打开");
                                Log.d("JmInteraction", "devlog_bleCommand: 开始扫描");

                                // Fires once, when the fourth grant arrives. Any denial keeps the
                                // count below four, so that request reports no success.
                                getView().openLocationPermissionSuccess(type);
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 定位权限被拒绝");
                            // A refusal without "don't ask again" is reported at once, with 1009
                            // for Bluetooth or 1102 for WiFi.
                            if (type == 1) {
                                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1009, ""));
                            } else if (type == 2) {
                                callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1102, ""));
                            }
                        } else {
                            // Denied with "don't ask again". Only the settings screen can grant it
                            // now, so the dialog offers to open it.
                            Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 定位权限被拒绝，并且选中『不再询问』");

                            String locationPer = String.format(mContext.getResources().getString(R.string.request_permission), mContext.getResources().getString(R.string.location_permission));
                            new CommonDialog(mContext).createDialog().setContentText(locationPer).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                    ((Activity) mContext).startActivityForResult(intent, REQUEST_SETTING);
                                }
                            }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(View view) {
                                    if (type == 1) {
                                        callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1009, ""));
                                    } else if (type == 2) {
                                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1102, ""));
                                    }
                                }
                            }).showDialog();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }


    // 通过反射读取回调方法名后调用 JS
    private <T> void callJsParam(T jsBean, T result, boolean isSuccess, boolean isComplete, boolean isMine) {
        // A null bean means there is nothing to answer, such as a request that did not parse, so
        // it returns quietly.
        if (jsBean == null) {
            return;
        }
        try {
            Class clz = jsBean.getClass();
            // getField finds only public fields, inherited ones included. Each bean type, or a
            // superclass such as BaseBean, needs public String fields onSuccess, onFail and
            // onComplete, or NoSuchFieldException is printed and nothing is sent.
            Field fieldOnSuccess = clz.getField("onSuccess");
            fieldOnSuccess.setAccessible(true);
            String onSuccess = (String) fieldOnSuccess.get(jsBean);

            Field fieldFail = clz.getField("onFail");
            fieldFail.setAccessible(true);
            String onFail = (String) fieldFail.get(jsBean);

            Field fieldOnComplete = clz.getField("onComplete");
            fieldOnComplete.setAccessible(true);
            String onComplete = (String) fieldOnComplete.get(jsBean);

            // A null result becomes an empty payload instead of the JSON text "null".
            String resultStr = "";
            if (result != null) {
                // disableHtmlEscaping keeps characters such as <, > and = as they are rather than
                // escaping them, so URLs and HTML reach JS unchanged.
                resultStr = new GsonBuilder().disableHtmlEscaping().create().toJson(result);
            }

            if (isViewAttached()) {
                // onSuccess or onFail is called first. onComplete follows only when isComplete is
                // true. Empty names are skipped, and nothing is sent while no view is attached.
                if (isSuccess) {
                    if (!TextUtils.isEmpty(onSuccess)) {
                        getView().callJsMethod(onSuccess, isMine, resultStr);
                    }
                    if (isComplete && !TextUtils.isEmpty(onComplete)) {
                        getView().callJsMethod(onComplete, isMine, resultStr);
                    }

                } else {
                    if (!TextUtils.isEmpty(onFail)) {
                        getView().callJsMethod(onFail, isMine, resultStr);
                    }
                    if (isComplete && !TextUtils.isEmpty(onComplete)) {
                        getView().callJsMethod(onComplete, isMine, resultStr);
                    }
                }
            }


        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the five-argument form with isMine fixed to true, plus logging of the payload.
     */
    private <T> void callJsParam(T jsBean, T result, boolean isSuccess, boolean isComplete) {
        // Both parameters share T, which Java infers as a common supertype, usually Object, so any
        // bean and result pair compiles.
        if (jsBean == null) {
            return;
        }
        try {
            Class clz = jsBean.getClass();
            Field fieldOnSuccess = clz.getField("onSuccess");
            fieldOnSuccess.setAccessible(true);
            String onSuccess = (String) fieldOnSuccess.get(jsBean);

            Field fieldFail = clz.getField("onFail");
            fieldFail.setAccessible(true);
            String onFail = (String) fieldFail.get(jsBean);

            Field fieldOnComplete = clz.getField("onComplete");
            fieldOnComplete.setAccessible(true);
            String onComplete = (String) fieldOnComplete.get(jsBean);

            String resultStr = "";
            if (result != null) {
                resultStr = new GsonBuilder().disableHtmlEscaping().create().toJson(result);
            }
            Log.d("devlogjs", "callJsParam: " + resultStr);

            if (isViewAttached()) {
                if (isSuccess) {
                    if (!TextUtils.isEmpty(onSuccess)) {
                        getView().callJsMethod(onSuccess, true, resultStr);
                    }
                    if (isComplete && !TextUtils.isEmpty(onComplete)) {
                        getView().callJsMethod(onComplete, true, resultStr);
                    }

                } else {
                    if (!TextUtils.isEmpty(onFail)) {
                        getView().callJsMethod(onFail, true, resultStr);
                    }
                    if (isComplete && !TextUtils.isEmpty(onComplete)) {
                        getView().callJsMethod(onComplete, true, resultStr);
                    }
                }
            }


        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires only the onComplete callback. The bean needs a public onComplete field but not
     * onSuccess or onFail.
     */
    private <T> void callJsParam(T jsBean, T result, boolean isComplete) {
        if (jsBean == null) {
            return;
        }
        try {
            Class clz = jsBean.getClass();
            Field fieldOnComplete = clz.getField("onComplete");
            fieldOnComplete.setAccessible(true);
            String onComplete = (String) fieldOnComplete.get(jsBean);

            String resultStr = "";
            if (result != null) {
                resultStr = new GsonBuilder().disableHtmlEscaping().create().toJson(result);
            }

            if (isViewAttached()) {
                // With isComplete false this sends nothing, apart from the reflection lookup.
                if (isComplete && !TextUtils.isEmpty(onComplete)) {
                    getView().callJsMethod(onComplete, true, resultStr);
                }
            }

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls a JS function by name with isMine true. An empty name sends nothing.
     */
    private <T> void callJsParam(String jsMethod, T data) {
        // Replies by function name. The request's onSuccess, onFail and onComplete fields play no
        // part here.
        if (TextUtils.isEmpty(jsMethod)) {
            return;
        }

        String content = "";
        if (data != null) {
            content = new GsonBuilder().disableHtmlEscaping().create().toJson(data);
        }
        if (isViewAttached()) {
            getView().callJsMethod(jsMethod, true, content);
        }

    }

    /**
     * Like the two-argument form, but the caller chooses isMine. Overload resolution picks this
     * form whenever the first argument is a String, even though the bean form would also accept
     * it.
     */
    private <T> void callJsParam(String jsMethod, T data, boolean isMine) {
        if (TextUtils.isEmpty(jsMethod)) {
            return;
        }

        String content = "";
        if (data != null) {
            content = new GsonBuilder().disableHtmlEscaping().create().toJson(data);
        }
        if (isViewAttached()) {
            getView().callJsMethod(jsMethod, isMine, content);
        }

    }

    @Override
    public void fileMove(String fileSrc) {

    }

    @Override
    public void chooseLocation(String locationTitle) {

    }

    /**
     * The single entry for every Activity result this presenter started. After the QQ check, an
     * else-if chain handles at most one result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 10103 and 10104 are passed on to the QQ share handler. They also fall
        // through to the checks below, which ignore them.
        if (requestCode == 10103 || requestCode == 10104) {
            QQshareDao.qqShareActivityResult(requestCode, resultCode, data);
        }

        Log.d("JmInteraction", "onActivityResult: devlog188 ok-1  resultCode" + resultCode);
        // -1 is Activity.RESULT_OK. mediaType picks the branch, and while it is still empty
        // neither bean is answered.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // 图片、视频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> imagePaths = new ArrayList<>();
            // An image selection is answered only if chooseImageRecvJs was stored by chooseImage.
            if (mediaType.equals("image")) {
                for (LocalMedia media : selectList) {
                    // Sends the compressed file path for each selected image, not the original
                    // path.
                    imagePaths.add(media.getCompressPath());
                }

                if (chooseImageRecvJs != null) {
                    callJsParam(chooseImageRecvJs, new ChooseImageCallJs(imagePaths), true, true);
                }
            } else if (mediaType.equals("video")) {
                if (chooseVideoBean != null) {
                    // Only the first selected item is reported, so the selection must hold at
                    // least one entry.
                    callJsParam(chooseVideoBean, new VideoCallJs(selectList.get(0).getPath()), true, true);
                }
            }

        } else if (requestCode == 101) {
            // Request code 101 reports 1008 only when the result is RESULT_OK. Any other result
            // sends nothing.
            if (resultCode == Activity.RESULT_OK) {
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1008, ""));
            }
        } else if (requestCode == WebViewActivityV2.REQUEST_SCAN_CODE && resultCode == 101) {
            // The scan screen signals a scanned device with result code 101, not RESULT_OK. Its
            // UserDevice extra supplies the encoding sent to JS.
            callJsParam(scanCodeBean, new JsCallResult(0, "", ((UserDevice) data.getSerializableExtra("userDevice")).getEncoding()), true, true);
        } else if (requestCode == WebViewActivityV2.REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // Reported as a one-item list, the same shape chooseImage uses.
            callJsParam(takePhotoBean, new ChooseImageCallJs(Arrays.asList(photoPath)), true, true);
        } else if (requestCode == WebViewActivityV2.REQUEST_SELECT_CONTACT && selectContactBean != null) {
            // 100 is also the settings return below; a pending contact pick tells them apart
            Cursor cursor = resultCode == Activity.RESULT_OK ? mContext.getContentResolver().query(data.getData(), null, null, null, null) : null;
            // Reads number and name from the legacy Contacts.People columns. Only the first row
            // and a single phone are sent. A cancelled pick sends nothing but still clears the
            // request.
            if (cursor != null && cursor.moveToFirst()) {
                ContactInfo.PhoneInfo phone = new ContactInfo.PhoneInfo();
                phone.setNumber(cursor.getString(cursor.getColumnIndex(Contacts.People.NUMBER)));
                ContactInfo contact = new ContactInfo();
                contact.setName(cursor.getString(cursor.getColumnIndex(Contacts.People.NAME)));
                contact.setPhones(new ContactInfo.PhoneInfo[]{phone});
                callJsParam(selectContactBean, contact, true, true);
            }
            if (cursor != null) {
                cursor.close();
            }
            selectContactBean = null;
        } else if (requestCode == REQUEST_SETTING) {

            // On return from settings the same check runs again. If the user granted access, the
            // grants now come back without a prompt and the flow continues.
            checkLocationPermission(currentOperateType);

        }
    }

    private void initBle() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Holds the presenter through a WeakReference, so queued payment messages do not keep it
     * alive. Messages arriving after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {

        public WeakReference<WebPresenter> weakReference = null;

        public MyHandler(WebPresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // The presenter may already be collected when a late payment result arrives.
            WebPresenter owner = weakReference.get();
            if (owner == null) {
                return;
            }

            switch (msg.what) {

                case SDK_PAY_FLAG:
                    // msg.obj must be a Map<String, String>. The unchecked cast fails at run time
                    // otherwise.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // The raw result map is passed on whatever the status. alipaySuccess is called
                    // only for status "9000".
                    owner.paySyncNotify((Map<String, String>) msg.obj);


                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (owner.isViewAttached()) {
                            owner.getView().alipaySuccess();
                        }
                    }
                    break;

                case SDK_AUTH_FLAG:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus1 = authResult.getResultStatus();

                    // 授权结果目前不作处理
                    if (TextUtils.equals(resultStatus1, "9000")) {
                        TextUtils.equals(authResult.getResultCode(), "200");
                    }
                    break;

                // Maps the status string to callbacks: "9000" means success and "6001" means
                // cancel. For failures, "8000" gives -2504, "6004" gives -2503 and "6002" gives
                // -2502. Any other status, null included, gives -2505.
                case SDK_ON_PAY:
                    // The Alipay status string picks the reply. The mapping is listed above this
                    // case.
                    PayResult payResult1 = new PayResult((Map<String, String>) msg.obj);
                    payResult1.getResult();
                    resultStatus = payResult1.getResultStatus();
                    Log.e("resultStatus 支付宝返回码", resultStatus);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        owner.onPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        owner.onPayCancel();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        owner.onPayFail(-2504);
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        owner.onPayFail(-2503);
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        owner.onPayFail(-2502);
                    } else {
                        // 其他支付错误
                        owner.onPayFail(-2505);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Registered in the constructor for connectivity and Bluetooth adapter state, and unregistered
     * in onDestroy.
     */
    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The connectivity callback is sent only when netChangeRecvJs has been set. connected
            // is false only when getNetType returns the no-network label exactly.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                String netType = NetworkUtil.getNetType(context);
                NetChangeCallJs netChangeCallJs = new NetChangeCallJs();
                if (netChangeRecvJs != null) {
                    if (netType.equals("无网络")) {
                        netChangeCallJs.setConnected(false);
                    } else {
                        netChangeCallJs.setConnected(true);
                    }
                    netChangeCallJs.setNetworkType(netType);
                    // Sent by name to the listener's onChange, through the two-argument form with
                    // isMine true.
                    callJsParam(netChangeRecvJs.getOnChange(), netChangeCallJs);
                }


            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // Only STATE_OFF is reported, with 1007, the same code used when Bluetooth is
                // found off before a scan. Other states are ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    // The EXTRA_STATE default of 0 matches no case, so a broadcast without the
                    // extra is ignored.
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("JmInteraction", "onReceive---------蓝牙已经关闭");
                        callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1007, ""));
                        break;

                }

            }
        }
    }

    // WiFi网络状态检测
    public class WifiBroadcastReceiver extends BroadcastReceiver {

        /**
         * Registered when openWifi runs. Reports radio and connection changes to
         * jmDeviceWifiCallback.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // EXTRA_WIFI_STATE defaults to 0 here when missing.
            if (android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // wifi状态改变的广播
                int wifiState = intent.getIntExtra(android.net.wifi.WifiManager.EXTRA_WIFI_STATE, 0);
                // Radio state codes sent to JS: enabling is 1000, enabled 1001, disabling 1002,
                // disabled 1003 and unknown 1005.
                switch (wifiState) {
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLING:
                        Log.e("JmInteraction", "正在打开");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1000, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLING:
                        Log.e("JmInteraction", "正在关闭");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1002, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLED:
                        Log.e("JmInteraction", "已经打开");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1001, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLED:
                        Log.e("JmInteraction", "已经关闭");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1003, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN:
                        Log.e("JmInteraction", "未知状态");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1005, ""));
                        break;
                    default:
                        break;
                }
            } else if (android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // 网络状态改变的广播
                NetworkInfo networkInfo = intent.getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO);
                Log.e("JmInteraction", "--NetworkInfo--" + networkInfo.toString());
                // Connection codes sent to JS: connecting is 1200, connected 1201 and disconnected
                // 1202. Other states send nothing.
                if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                    // 断开状态
                    Log.e("JmInteraction", "wifi没连接上");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1202, ""));
                } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                    // 连接状态
                    Log.e("JmInteraction", "wifi连接上了");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1201, ""));
                } else if (NetworkInfo.State.CONNECTING == networkInfo.getState()) {
                    // 正在连接状态
                    Log.e("JmInteraction", "wifi正在连接");
                    WifiManager.getInstance(MyApplication.getContext()).getConnectedWifiInfo();

                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1200, ""));
                }
            } else if (android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // 网络列表变化的广播
                Log.e("JmInteraction", "网络列表变化了");
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * One instance per getLocation call, bound to that call's request. Every fix it receives sends
     * another onSuccess and onComplete to that request.
     */
    public class MyOnLocationListener extends OnJimiBaseMapLocationListener {

        @Override
        public void onLocationResult2(JimiMapLatLng latLng, String type) {

        }

        @Override
        public void onLocationResult(JimiMapLatLng latLng, float accuracy, float speed) {
            String latitude = String.valueOf(latLng.latitude);
            String longitude = String.valueOf(latLng.longitude);
            // km/h 换算为 m/s
            float speed_ms = speed * 1000.0F / 3600.0F;

            // The last fix is stored as strings before JS is told. Latitude and longitude use
            // String.valueOf of the double, and radius holds the accuracy.
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLatitude("" + latitude);
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLongitude("" + longitude);
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRadius("" + accuracy);
            // Speed is stored in m/s. For example 36 km/h gives 36 × 1000 / 3600 = 10.0, stored as
            // "10.0".
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSpeed("" + speed_ms);

            // locationRecvJs must be set before a fix arrives, because it is dereferenced here.
            Log.d("devlog", "onLocationResult: " + latitude + " 维度" + longitude + locationRecvJs.onComplete);
            // Accuracy and speed are sent as text, so accuracy 12.5 becomes "12.5".
            callJsParam(locationRecvJs, new LocationCallJs(latitude, longitude, "" + accuracy, "" + speed_ms, 0), true, true);
            // Marked complete only after the JS callback has been sent.
            setLocationonComplete(true);

        }

        @Override
        public void onAddress(JimiMapAddress jimiMapAddress) {

        }

        /**
         * Set by getLocation right after the listener is created and before the location engine is
         * started.
         */
        private LocationRecvJs locationRecvJs;

        public LocationRecvJs getLocationRecvJs() {
            return locationRecvJs;
        }

        public void setLocationRecvJs(LocationRecvJs locationRecvJs) {
            this.locationRecvJs = locationRecvJs;
        }
    }


}
