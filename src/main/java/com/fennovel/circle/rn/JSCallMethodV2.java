package com.fennovel.circle.rn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.reflect.TypeToken;
import com.fennovel.ble.BleManager;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.ServerResponseException;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallCode;
import com.fennovel.circle.mvp.h5.bean.JsCallCodeData;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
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
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateConfigRecvJs;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateEndPointData;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateEndPointRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.model.WechatShareModelImpl;
import com.fennovel.circle.pay.ailipay.demo.AuthResult;
import com.fennovel.circle.pay.ailipay.demo.PayResult;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.rn.bean.BaseFromJSBean;
import com.fennovel.circle.udesk.UdeskAcceptBean;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.FileUtils;
import com.fennovel.webengine.audio.AudioImpl;
import com.fennovel.webengine.audio.AudioManagerUtil;
import com.fennovel.webengine.bean.download.DownloadImpl;
import com.fennovel.webengine.bean.upload.UploadBean;
import com.fennovel.webengine.bean.upload.UploadImpl;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.fennovel.base.map.JimiMapCoordinateCorrectionTools;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.base.map.imp.JimiBaseMapLocationImp;
import com.fennovel.circle.R;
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
import com.fennovel.circle.permission.RequestPermissionLisener;
import com.fennovel.circle.permission.RequestPermissionManager;
import com.fennovel.circle.utils.UIUtils;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.libbasemap.JimiBaseMapSdk;
import java.util.ArrayList;
import java.util.List;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Settings;
import android.hardware.SensorEvent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.COKHttpUtilsWithCallBack;
import com.fennovel.circle.commonlib.net.NetworkUtil;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.mvp.h5.jscall.fileedit.bean.FileDeleteRecvJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadCallJs;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean.DownloadProgressCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.AudioCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.SaveVideoRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.ScreenOrientationRecvJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetTypeCallJs;
import com.fennovel.circle.rn.bean.FromJSBean;
import com.fennovel.circle.rn.bean.callback.MediaDuationJs;
import com.fennovel.circle.udesk.EntryChatBean;
import com.fennovel.webengine.bean.download.DownloadAbortBean;
import com.fennovel.webengine.bean.download.DownloadBean;
import com.fennovel.webengine.bean.upload.UploadAbortBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.lzy.okgo.model.Progress;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;
import cn.udesk.UdeskSDKManager;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.base.facebook.FacebookImp;
import com.fennovel.base.facebook.FacebookListener;
import com.fennovel.circle.mvp.h5.jscall.image.bean.SaveImageRecvJs;
import com.fennovel.circle.mvp.h5.jscall.phone.bean.PhoneRecvJs;
import com.fennovel.circle.mvp.h5.jscall.qq.bean.QQShareJs;
import com.fennovel.circle.mvp.h5.jscall.qq.bean.ThirdPartyShareBean;
import com.fennovel.circle.mvp.h5.jscall.screen.bean.ScreenRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.WechatShareRecvJs;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.udesk.UDeskManager;
import com.fennovel.circle.udesk.UDeskUtil;
import com.fennovel.circle.utils.ToastUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import com.belverio.bl.ble.bean.BleBroadcastBean;
import com.fennovel.ble.data.BleDevice;
import com.fennovel.ble.utils.ParsedAdUtils;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicGetCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleInfoCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleScanRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleServiceCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.service.DfuService;
import com.fennovel.circle.mvp.h5.jscall.sms.bean.SmsRecvJs;
import com.fennovel.circle.mvp.h5.jscall.thirdpartyplayer.bean.ThirdPlayerRecvJs;
import com.fennovel.circle.mvp.h5.jscall.websocket.bean.DataEndpoint;
import com.fennovel.circle.mvp.h5.jscall.websocket.bean.WebsocketConnectRecvJs;
import com.fennovel.circle.websocket.WebSocketManager;
import java.util.UUID;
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
import com.fennovel.circle.rn.bean.EngineVersion;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.provider.ContactsContract;
import com.alibaba.fastjson.JSON;
import com.fennovel.circle.commonlib.net.model.CResponse;
import com.fennovel.circle.commonlib.wifi.WifiManager;
import com.fennovel.circle.mvp.h5.jscall.wifi.bean.WifiScanInfo;
import com.fennovel.circle.rn.bean.ContactInfo;
import com.fennovel.circle.rn.bean.callback.AddContactRecvJs;
import com.fennovel.circle.rn.utlis.ContactUtil;
import com.fennovel.circle.utils.LanguageUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import org.greenrobot.eventbus.EventBus;
import android.content.BroadcastReceiver;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.base.map.imp.OnJimiBaseMapLocationListener;
import com.fennovel.circle.mvp.h5.base.BaseCommand;
import com.fennovel.circle.mvp.h5.jscall.image.bean.ChooseImageCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.VideoCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetChangeCallJs;
import com.fennovel.circle.mvp.h5.jscall.wifi.bean.WifiConnectInfo;
import com.fennovel.circle.rn.bean.ToJSBean;
import com.luck.picture.lib.entity.LocalMedia;
import java.lang.reflect.Field;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR;

/**
 * Bridges JavaScript calls to native features.
 *
 * ReactNativeJS方法调用帮助类
 *
 * Carries JS Bluetooth requests to BleManager. Results go back through callJsParam, either under
 * "jmDeviceBlueCallback" with a numeric code or, for the engine version, to the calling request.
 *
 * Bridges JS commands to native Wi-Fi, media picking, location and phone events, and sends every
 * result back to JS as a JSON device event. mReactContext must be set before any callback is sent,
 * because every send path goes through it.
 */
public class JSCallMethodV2 implements SensorEventListener {
	/**
	 * Log tag used by the DFU progress listener. The other log calls in this class pass the same
	 * text "JmInteraction" as a literal, so all of them can be filtered together.
	 */
	private static final String TAG = "JmInteraction";

	/**
	 * Application context taken from the activity in the constructor. It serves system services,
	 * receiver registration for Wi-Fi and the DFU helper, and startActivity calls; those calls add
	 * FLAG_ACTIVITY_NEW_TASK because this is not an activity context. onDestroy does not clear it.
	 */
	private Context mContext;
	/**
	 * Host activity. Picker launches, dialogs, runOnUiThread and startActivityForResult need it.
	 * onDestroy sets it to null after unregistering the phone receiver, and the BLE and Wi-Fi scan
	 * paths check it for null and for isFinishing before posting work to it.
	 */
	private Activity mActivity;
	/**
	 * Bridge to the JavaScript runtime. sendEventToJS and the phone-ringing emit both go through
	 * it, so it must be set before any callback is delivered.
	 */
	private ReactContext mReactContext;

	/**
	 * Value of Message.what that payOrder's background thread sends to mHandler with the raw
	 * Alipay result map. MyHandler matches it to run paySyncNotify.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Value of Message.what for an Alipay authorisation result. MyHandler's auth branch matches it
	 * and reads the map with AuthResult.
	 */
	private static final int SDK_AUTH_FLAG = 2;

	/**
	 * Public counterpart of the type argument 1 that checkLocationPermission and
	 * openLocationPermissionSuccess take for a Bluetooth scan.
	 */
	public static final int OPERATE_BLE_TYPE = 1;
	/**
	 * Public counterpart of the type argument 2 used for a Wi-Fi scan in checkLocationPermission
	 * and openLocationPermissionSuccess.
	 */
	public static final int OPERATE_WIFI_TYPE = 2;

	/**
	 * Request code for the contact picker that requestContactsPermission starts. onActivityResult
	 * recognises it with RESULT_OK and hands the intent to getContacts.
	 */
	public static final int REQUEST_SELECT_CONTACT = 100;
	/**
	 * Request code used when a permanent permission denial sends the user to the application
	 * settings list from one of the permission dialogs.
	 */
	public static final int REQUEST_SETTING = 101;

	/**
	 * Rebound on every getCache, setCache and deleteCache call to the preference file named by the
	 * caller's userKey, so each user key gets its own file.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Editor taken from the current sharedPreferences on each cache call. setCache and deleteCache
	 * apply their change through it.
	 */
	SharedPreferences.Editor editor;

	/**
	 * Request stored by requestContactsPermission with its methodName filled in. getContacts reads
	 * it after the picker returns to choose the method and success callback names, and the denial
	 * paths read it for the fail name.
	 */
	private BaseFromJSBean mBaseFromJSBean;

	/**
	 * Most recent play or stop request. onPause passes it to stopAudioPlay, so pausing the host
	 * sends that request's onSuccess callback.
	 */
	private AudioRecvJs audioRecvJs;
	/**
	 * Set by openVoiceModeChange. onSensorChanged sends speaker or earpiece changes to this
	 * request's callbacks, and only while it is non-null and isOpenVoiceMode is true.
	 */
	private AudioModeRecvJs audioModeRecvJs; //切换为听筒模式bean
	/**
	 * Player wrapper created on the first playAudio call and reused afterwards. stopAudioPlay and
	 * onDestroy stop it, and the progress timer reads its current position.
	 */
	private AudioImpl mAudioImpl;

	/**
	 * Callback holder set by setStatusChange. PhoneBroadcastReceiver reports connectivity changes
	 * to its onSuccess name and stays silent while it is null.
	 */
	private NetChangeRecvJs netChangeRecvJs;

	/**
	 * Upload helper created in the constructor and set to null in onDestroy. stopUploadFile checks
	 * it for null before aborting.
	 */
	private UploadImpl uploadImpl;
	/**
	 * Download helper with the same lifetime as uploadImpl. stopDownloadFile checks it for null
	 * before aborting.
	 */
	private DownloadImpl downloadImpl;
	/**
	 * Last upload request. stopUploadFile passes it to uploadAbort together with the abort bean,
	 * so with two uploads running only the later one's request is kept here.
	 */
	private UploadBean uploadBean;

	/**
	 * Pending image-picker request. onActivityResult sends the chosen paths to its callbacks when
	 * mediaType is "image".
	 */
	private ChooseImageRecvJs chooseImageRecvJs;
	/**
	 * Pending video-picker request. It is answered in onActivityResult when mediaType is "video".
	 */
	private BaseBean chooseVideoBean;

	//----------------udesk-----------------------
	private UdeskAcceptBean udeskAcceptBean;

	/**
	 * cancelAudioTimer cancels and nulls both this timer and its task, so playAudio builds a new
	 * pair for every playback.
	 */
	private Timer timer; //获取语音文件进度的定时器
	/**
	 * Task that posts the playback position to the request's onProgressUpdate name. A cancelled
	 * TimerTask cannot be scheduled again, which is why it is rebuilt rather than reused.
	 */
	private TimerTask timerTask;

	/**
	 * Guard flag that locationNavigation sets around showNavigationListview.
	 */
	private boolean isNavigationPopShow = false;

	//传感器管理对象
	private SensorManager mSensorManager = null;
	// 距离传感器对象
	private Sensor mProximiny = null;
	// 记录传感器的值，作用有两个：1、判断是否有值回传；2、作为变声开关的一个依据
	private float f_proximiny = -1;

	/**
	 * True between onPause and onResume. While it is set, playAudio returns at once and sends no
	 * callback.
	 */
	private boolean isPause = false;
	/**
	 * Used only in the constructor to create localWakeLock.
	 */
	private PowerManager localPowerManager;
	//电源唤醒锁
	private PowerManager.WakeLock localWakeLock;

	//标记为近还是远，近为true
	private boolean isNear = false;
	/**
	 * Together with isNear, records which side the proximity sensor last reported. A speaker or
	 * earpiece change is then sent to JS only when the side flips.
	 */
	private boolean isAway = false;
	/**
	 * openVoiceModeChange sets it to true even when the device has no proximity sensor, and
	 * closeVoiceModeChange sets it to false. onSensorChanged acts only while it is true.
	 */
	private boolean isOpenVoiceMode = false; //是否开启切换为听筒模式
	/**
	 * Set to "image" or "video" just before a picker opens. onActivityResult compares it to decide
	 * which pending request receives the picker result.
	 */
	private String mediaType = "";

	/**
	 * Selects how notify payloads are turned into text. When it is null, payloads are formatted
	 * with bleByte2Str.
	 */
	private BleType bleType = null;

	/**
	 * Service UUID fragments used to filter scan results. An empty array lets every device that
	 * advertises a UUID through.
	 */
	private String[] bleScanServices = new String[0];
	/**
	 * A non-null value means mDfuProgressListener is registered. closeBLEConnection and the start
	 * of a new dfuUpdate unregister it and set this to null, and onDestroy unregisters it when
	 * this is still set.
	 */
	private DfuServiceInitiator dfuServiceInitiator = null;
	/**
	 * Percentage last reported by the DFU library. It is reset to 0 when a run starts and on
	 * completion, abort or error, and onDeviceDisconnected compares it with 100.
	 */
	private int dfuUpdateProgress = 0;

	// Reports each firmware update stage to JS with codes 8000..8007
	private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
		// Each DFU callback sends its result with the callback name "jmDeviceBlueCallback" and the
		// method field "dfuUpdate", which is how JS tells these events apart from other Bluetooth
		// results.
		@Override
		public void onDeviceConnecting(String deviceAddress) {
			Log.e(TAG, "onDeviceConnecting: " + deviceAddress);
			// 8000 reports that the library has begun connecting to the device for the update.
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8000, "", ""));
		}

		// Connection and process-start events are only logged, so JS receives nothing between 8000
		// and the 8001 from onDfuProcessStarted.
		@Override
		public void onDeviceConnected(String deviceAddress) {
			Log.e(TAG, "onDeviceConnected: " + deviceAddress);
		}

		@Override
		public void onDfuProcessStarting(String deviceAddress) {
			Log.e(TAG, "onDfuProcessStarting: " + deviceAddress);
		}

		@Override
		public void onDfuProcessStarted(String deviceAddress) {
			Log.e(TAG, "onDfuProcessStarted: " + deviceAddress);
			// 8001 reports that the update process has started on the device.
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8001, "", ""));
		}

		@Override
		public void onEnablingDfuMode(String deviceAddress) {
			Log.e(TAG, "onEnablingDfuMode: " + deviceAddress);
			// 8002 reports that the device is being switched into its update mode.
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8002, "", ""));
		}

		// Called repeatedly during transfer. It sends code 8003 with a JSON string in the data
		// field.
		@Override
		public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
			Log.e(TAG, "onProgressChanged: " + deviceAddress);
			// The percentage is stored before the event is sent, so a disconnect arriving later
			// sees the latest value.
			dfuUpdateProgress = percent;
			// The payload is built as a string, for example
			// {"progress":42,"currentSpeedBytesPerSecnd":1.5,"avgSpeedBytesPerSecond":1.2}. JS
			// must read the keys exactly as they are spelled here.
			JSONObject object = new JSONObject();
			try {
				object.put("progress", percent);
				object.put("currentSpeedBytesPerSecnd", speed);
				object.put("avgSpeedBytesPerSecond", avgSpeed);
				callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8003, "", object.toString()));
			} catch (JSONException e) {
				// JSONObject.put throws for a NaN or infinite number, so a non-finite speed skips
				// that progress event. The next progress call can still send one.
				e.printStackTrace();
			}
		}

		@Override
		public void onFirmwareValidating(String deviceAddress) {
			Log.e(TAG, "onFirmwareValidating: " + deviceAddress);
			// 8004 reports that the device is validating the received firmware.
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8004, "", ""));
		}

		@Override
		public void onDeviceDisconnecting(String deviceAddress) {
			// Only logged. The disconnect event below is the one that may reach JS.
			Log.e(TAG, "onDeviceDisconnecting: " + deviceAddress);
		}

		@Override
		public void onDeviceDisconnected(String deviceAddress) {
			Log.e(TAG, "onDeviceDisconnected: " + deviceAddress);
			// A disconnect before the percentage reached 100 is reported as 8005. For example,
			// progress at 57 followed by a disconnect sends 8005, while progress at 100 followed
			// by a disconnect sends nothing here.
			if (dfuUpdateProgress != 100) {
				callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8005, "", ""));
			}
		}

		@Override
		public void onDfuCompleted(String deviceAddress) {
			Log.e(TAG, "onDfuCompleted: " + deviceAddress);
			// The percentage is cleared before 8006 is sent, so the next run starts from 0.
			dfuUpdateProgress = 0;
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8006, "", ""));
		}

		@Override
		public void onDfuAborted(String deviceAddress) {
			Log.e(TAG, "onDfuAborted: " + deviceAddress);
			// Aborts and errors both send 8007, so JS cannot tell them apart. The error code and
			// message appear only in the log.
			dfuUpdateProgress = 0;
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
		}

		@Override
		public void onError(String deviceAddress, int error, int errorType, String message) {
			Log.e(TAG, "onError: " + deviceAddress + " message:" + message);
			dfuUpdateProgress = 0;
			// Same code as an abort. The error, errorType and message arguments go only to the log
			// line above.
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
		}
	};

	/**
	 * Set by checkLocationPermission to the type it was called with.
	 */
	private int currentOperateType = -1; // 当前权限检查的类型 1：蓝牙扫描 2：扫wifi
	/**
	 * Reset to 0 at the start of each permission check and increased by one for each granted
	 * permission. The scan starts once it reaches the number of permissions requested.
	 */
	private int permissCount = 0; // 权限检查通过的数量

	/**
	 * Created on the first setBrightness or getBrightness call and reused after that.
	 */
	private ScreenModelImpl screenModel = null;
	/**
	 * Created on the first shareWX call and reused after that.
	 */
	private WechatShareModelImpl wechatShareModel = null;
	/**
	 * Created on the first QQ or Qzone share and reused after that.
	 */
	private QQshareDao qQshareDao = null;

	/**
	 * Passed to the observers of the OAuth and order requests. searchCustomerServiceStatus uses
	 * its own new RxManager instead.
	 */
	private RxManager rxManager = new RxManager();

	/**
	 * 监听网络变化
	 */
	private WifiBroadcastReceiver wifiReceiver;
	/**
	 * Holds the connectivity-change and phone-state actions that phoneStateReceiver is registered
	 * for in the constructor.
	 */
	private IntentFilter intentFilter;
	/**
	 * Receives network and phone-state broadcasts on the activity from construction until
	 * onDestroy unregisters it.
	 */
	private PhoneBroadcastReceiver phoneStateReceiver;

	/**
	 * Order id that paySyncNotify reports to JS in both its success and failure callbacks.
	 */
	private String orderId = "";
	/**
	 * Keeps wechatpay from stacking a second dialog. It is set when the dialog opens and cleared
	 * only by the positive button.
	 */
	private boolean isShowPayDialogFirst = false;

	/**
	 * A Handler built with no Looper argument binds to the thread that constructs this object, so
	 * construction must happen on a thread with a Looper. payOrder's worker thread posts the pay
	 * result here.
	 */
	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Constructor. It wires the receivers, sensor and wake lock that onResume, onPause and
	 * onDestroy later depend on.
	 */
	@SuppressLint("InvalidWakeLockTag")
	public JSCallMethodV2(Activity activity, ReactContext reactContext) {
		mActivity = activity;
		// Services, receivers and activity launches use the application context, so they do not
		// keep the activity itself referenced.
		mContext = activity.getApplicationContext();
		mReactContext = reactContext;
		// The shared audio helper is initialised here, before changeVoiceMode, playAudio or the
		// voice-mode methods call pauseMusic on it.
		AudioManagerUtil.getInstance().init(activity.getApplicationContext());
		intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		phoneStateReceiver = new PhoneBroadcastReceiver();
		// The receiver is registered on the activity. onDestroy unregisters it through mActivity
		// before clearing that field, so that order must be kept.
		activity.registerReceiver(phoneStateReceiver,intentFilter);
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Devices without a sensor service leave mProximiny null. onResume and the voice-mode
		// paths test for that before using it.
		if (null != mSensorManager) {
			// The default proximity sensor may also be null. openVoiceModeChange and
			// onSensorChanged then report failure to the voice-mode request.
			mProximiny = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
		localPowerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		if (null != localPowerManager) {
			// The lock is only created here. onSensorChanged acquires it when the sensor reads
			// near, and it is released on far, by closeVoiceModeChange and by onDestroy.
			localWakeLock = localPowerManager.newWakeLock(0x20, "MyPower");
		}
		// Both transfer helpers exist from construction, so uploadFile and downloadFile can call
		// them without a null check until onDestroy.
		downloadImpl = new DownloadImpl();
		uploadImpl = new UploadImpl();
		initBle();
	}

	/**
	 * Must be called from the host's onResume. It clears the pause flag so playAudio works again
	 * and starts proximity updates.
	 */
	public void onResume() {
		isPause = false;

		if (null != mSensorManager && null != mProximiny) {
			// This object is the listener. Readings arrive in onSensorChanged at normal delay
			// until onPause unregisters it.
			mSensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void onPause() {
		// Set first, so a playAudio call arriving during the pause is ignored.
		isPause = true;
		if (null != mSensorManager) {
			// Unregisters every sensor this listener holds, so no voice-mode switch happens while
			// paused.
			mSensorManager.unregisterListener(this);
		}
		// Stops the current sound and sends onSuccess to the last audio request. A null request or
		// player sends nothing.
		stopAudioPlay(audioRecvJs);
		// Stops position updates, so no progress events are sent while paused.
		cancelAudioTimer();
	}

	public void onDestroy() {
		// The release happens only while the lock is held, and the field is cleared so no later
		// code path uses a released lock.
		if ((null != localWakeLock) && localWakeLock.isHeld()) {
			localWakeLock.release();
			localWakeLock = null;
		}

		if (null != mAudioImpl) {
			// Playback is stopped directly, without the JS callback that stopAudioPlay sends on
			// pause.
			mAudioImpl.stopPlay(true);
		}
		cancelAudioTimer();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and that is ignored so the rest of the cleanup still runs.
		try {
			if (phoneStateReceiver != null && mActivity != null){
				mActivity.unregisterReceiver(phoneStateReceiver);
			}
		} catch (Exception e) {}
		// The helpers are dropped, and stopUploadFile and stopDownloadFile skip the abort once
		// they are null.
		uploadImpl = null;
		downloadImpl = null;
		// Cleared after the receiver above is unregistered, because that step needs the activity.
		mActivity = null;

		try{
			// The listener is registered only while an initiator exists, so the check avoids
			// unregistering a listener that was never added.
			if (dfuServiceInitiator != null){
				DfuServiceListenerHelper.unregisterProgressListener(mContext, mDfuProgressListener);
			}
		}catch (Exception e){}

		try{
			// Exceptions from removing the Wi-Fi receiver are ignored here as well, so the
			// Bluetooth shutdown below still runs.
			uninitWifiBroadcastReceiver();
		}catch (Exception e){}

		// Connections are closed before the manager is torn down, so no device link outlives the
		// bridge.
		BleManager.getInstance().disconnectAllDevice();
		BleManager.getInstance().destroy();
	}

	/**
	 * Fetches a template configuration for a product and returns it as one JSON text.
	 */
	public void getTemplateConfig(String params,String productId){
		// The "mimei:" prefix is stripped wherever it occurs, so "mimei:123" is sent as "123".
		// getRealConfig passes its id unchanged.
		productId = productId.replace("mimei:","");
		// The parsed request supplies only the callback names for the reply.
		TemplateConfigRecvJs templateConfigRecvJs = CommonUtil.jsonToBean(params,new TypeToken<TemplateConfigRecvJs>(){});
		RetrofitHelper.getApiService()
				.getTemplateConfig(productId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<String>(){

					@Override
					public void onSuccess(ResponseResult<String> result) {
						// Data arrives with nested JSON stored as quoted strings.
						String data = result.getData();
						// The quotes around nested objects and arrays are removed, and then every
						// backslash. For example {"cfg":"{\"x\":1}"} becomes {"cfg":{"x":1}}. Any
						// other escaped character in the text also loses its backslash.
						if (!TextUtils.isEmpty(data)){
							data = data.replace("\"{","{").replace("}\"","}").replace("\"[","[").replace("]\"","]").replace("\\","");
						}
						// Success sends code 0 with the cleaned text to onSuccess and then
						// onComplete.
						callJsParam(templateConfigRecvJs,new JsCallCodeData(0,data),true, true);
					}

					@Override
					public void onException(int code) {
						// A failure sends only the code from DefaultObserver to onFail and
						// onComplete.
						callJsParam(templateConfigRecvJs,new JsCallCode(code),false, true);
					}
				});

	}

	/**
	 * Same request and cleanup as getTemplateConfig, but for the real configuration and with no
	 * prefix removed from productId.
	 */
	public void getRealConfig(String params,String productId){
		TemplateConfigRecvJs templateConfigRecvJs = CommonUtil.jsonToBean(params,new TypeToken<TemplateConfigRecvJs>(){});
		RetrofitHelper.getApiService()
				.getRealConfig(productId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<String>(){

					@Override
					public void onSuccess(ResponseResult<String> result) {
						String data = result.getData();
						// The same unwrapping as in getTemplateConfig is applied, so both methods
						// give JS the same shape of text.
						if (!TextUtils.isEmpty(data)){
							data = data.replace("\"{","{").replace("}\"","}").replace("\"[","[").replace("]\"","]").replace("\\","");
						}
						callJsParam(templateConfigRecvJs,new JsCallCodeData(0,data),true, true);
					}

					@Override
					public void onException(int code) {
						callJsParam(templateConfigRecvJs,new JsCallCode(code),false, true);
					}
				});
	}

	/**
	 * Asks the server for a device's template endpoints, posting the device id as the only body
	 * field.
	 */
	public void getTemplateListEndPoint(String params,String deviceId){
		TemplateEndPointRecvJs templateEndPointRecvJs = CommonUtil.jsonToBean(params,new TypeToken<TemplateEndPointRecvJs>(){});
		Map<String,Object> map = new HashMap<>();
		map.put("deviceId",deviceId);
		RetrofitHelper.getApiService()
				.templateEndPoint(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<TemplateEndPointData[]>(){

					@Override
					public void onSuccess(ResponseResult<TemplateEndPointData[]> result) {
						// The endpoint array goes back as it was received, under code 0.
						callJsParam(templateEndPointRecvJs,new JsCallCodeData(0,result.getData()),true, true);
					}

					@Override
					public void onException(int code) {
						callJsParam(templateEndPointRecvJs,new JsCallCode(code),false, true);
					}
				});
	}

	/**
	 * Same pattern as getTemplateListEndPoint, keyed by product id instead of device id.
	 */
	public void getRealListEndPoint(String params,String productId){
		TemplateEndPointRecvJs templateEndPointRecvJs = CommonUtil.jsonToBean(params,new TypeToken<TemplateEndPointRecvJs>(){});
		Map<String,Object> map = new HashMap<>();
		map.put("productId",productId);
		RetrofitHelper.getApiService()
				.realEndPoint(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<TemplateEndPointData[]>(){

					@Override
					public void onSuccess(ResponseResult<TemplateEndPointData[]> result) {
						// The endpoint array is returned unchanged under code 0.
						callJsParam(templateEndPointRecvJs,new JsCallCodeData(0,result.getData()),true, true);
					}

					@Override
					public void onException(int code) {
						callJsParam(templateEndPointRecvJs,new JsCallCode(code),false, true);
					}
				});
	}

	/**
	 * Read fresh from shared preferences on each call. The OAuth calls, the WebSocket URL and the
	 * chat registration id use this value.
	 */
	public String getAccountId(){
		return SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
	}

	/**
	 * Reads one string from the preference file named userKey and returns it to the request's
	 * callbacks.
	 */
	public void getCache(String strParams, String userKey) {
		CacheRecvJs recvJs = CommonUtil.jsonToBean(strParams, new TypeToken<CacheRecvJs>() {
		});
		// Without a user key no preference file is opened, and failure is reported with code 0.
		if (TextUtils.isEmpty(userKey)) {
			callJsParam(recvJs, new JsCallResult(0, ""), false, true);
			return;
		}
		// The file name is the user key itself, so different keys never see each other's entries.
		sharedPreferences = mActivity.getSharedPreferences(userKey, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// A missing key yields "". That case and an empty stored value both go down the failure
		// branch, so JS cannot tell an empty value from an absent one.
		String value = sharedPreferences.getString(recvJs.getKey(), "");
		if (!TextUtils.isEmpty(value)) {
			// The stored string is sent as the result data, with code 0 and an empty message.
			callJsParam(recvJs, new JsCallResult(0, "", value), true, true);
		} else {
			callJsParam(recvJs, new JsCallResult(0, ""), false, true);
		}
	}

	/**
	 * Stores the request's data under its key in the preference file named userKey.
	 */
	public void setCache(String strParams, String userKey) {
		CacheRecvJs recvJs = CommonUtil.jsonToBean(strParams, new TypeToken<CacheRecvJs>() {
		});
		if (TextUtils.isEmpty(userKey)) {
			// The message text is fixed and reaches JS as the data of a failure.
			callJsParam(recvJs, new JsCallResult(0, "", "\u4fdd\u5b58\u5931\u8d25"), false, true);
			return;
		}
		sharedPreferences = mActivity.getSharedPreferences(userKey, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// SharedPreferences treats putString with a null value like remove, so a request without
		// data deletes the key.
		editor.putString(recvJs.getKey(), recvJs.getData());
		// apply updates memory at once and writes to disk in the background, so success is
		// reported before the write reaches storage.
		editor.apply();
		callJsParam(recvJs, new JsCallResult(0, "", "\u4fdd\u5b58\u6210\u529f"), true, true);
	}

	/**
	 * Removes one key from the preference file named userKey.
	 */
	public void deleteCache(String strParams, String userKey) {
		CacheRecvJs recvJs = CommonUtil.jsonToBean(strParams, new TypeToken<CacheRecvJs>() {
		});
		if (TextUtils.isEmpty(userKey)) {
			callJsParam(recvJs, new JsCallResult(0, "", "\u79fb\u9664\u5931\u8d25"), false, true);
			return;
		}
		sharedPreferences = mActivity.getSharedPreferences(userKey, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Removing a key that does not exist is not an error, so success is reported either way.
		editor.remove(recvJs.getKey());
		editor.apply();
		callJsParam(recvJs, new JsCallResult(0, "", "\u79fb\u9664\u6210\u529f"), true, true);
	}

	/**
	 * 清空缓存
	 */
	public void clearCache(String strParams,String userKey) {
		// Deletes the path given in the request through FileUtils.deleteFile. The user key is not
		// used in this method.
		FileRecvJs recvJs = CommonUtil.jsonToBean(strParams, new TypeToken<FileRecvJs>() {
		});
		// The boolean result alone chooses the success or failure callback, each carrying a fixed
		// message.
		boolean isSuccess = FileUtils.deleteFile(recvJs.getFilePath());
		if (isSuccess){
			callJsParam(recvJs, new JsCallResult(0, "", "\u5220\u9664\u6210\u529f"), true, true);
		} else {
			callJsParam(recvJs, new JsCallResult(0, "", "\u5220\u9664\u5931\u8d25"), false, true);
		}
	}

	/**
	 * Requests the prospectus text for an app key on behalf of the stored account.
	 */
	public void oauthProspectus(String params){
		OauthProspectusRecvJs recvJs = CommonUtil.jsonToBean(params, new TypeToken<OauthProspectusRecvJs>() {
		});
		Map<String,Object> map = new HashMap<>();
		map.put("appKey",recvJs.getAppKey());
		// The user id is the stored account id rather than anything sent by the page.
		map.put("userId",getAccountId());
		RetrofitHelper.getApiService()
				.prospectus(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<String>(rxManager){
					@Override
					public void onSuccess(ResponseResult<String> result) {
						// Success passes the server's code, message and data through unchanged.
						callJsParam(recvJs,new JsCallResult(result.getCode(), result.getMessage(), result.getData()),true, true);
					}

					@Override
					public void onError(Throwable e) {
						// A server error reports its own code and message. Any other throwable
						// reports a default JsCallResult.
						if(e instanceof ServerResponseException){
							//服务器返回的错误信息
							ServerResponseException responseThrowable = (ServerResponseException) e;
							int code = responseThrowable.mErrorCode;
							callJsParam(recvJs,new JsCallResult(code, e.getMessage()),false, true);
						} else {
							callJsParam(recvJs,new JsCallResult(),false, true);
						}
					}
				});
	}


    /**
     * Requests an OAuth authorization code for the app key, response type, scope and state given
     * by the page.
     */
    public void oauthCode(final String json) {

        final OauthCodeRecvJs authorizeCode = CommonUtil.jsonToBean(json, new TypeToken<OauthCodeRecvJs>() {
        });

        // The four fields are copied as sent, so a field the page left out goes to the server as
        // null.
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

    /**
     * Fetches OAuth user data for an app key. withCredentials is sent as the page gave it.
     */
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
                        // Same error mapping as oauthCode: a server error keeps its code and
                        // message, and any other error sends a default result.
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

    /**
     * Asks the user in a dialog before granting the app the requested scope. The server is
     * contacted only after the positive button.
     */
    public void oauthObtainPermission(final Activity activity, final String json) {

        final OauthObtainPermissionRecvJs oauthObtainPermission = CommonUtil.jsonToBean(json, new TypeToken<OauthObtainPermissionRecvJs>() {
        });

        // The dialog is built on the activity, which showDialog needs.
        new CommonDialog(activity).createDialog()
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

    /**
     * Returns the IMEI that the caller passes in. No device lookup happens in this method.
     */
    public void getImei(final String json,String mImei) {
        final BaseBean imeiRequest = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });

        // An empty or null IMEI is reported as a failure with an empty string in place of the
        // value.
        if (!TextUtils.isEmpty(mImei)) {
            callJsParam(imeiRequest, new UserInfoRecvJs(mImei), true, true);
        } else {
            callJsParam(imeiRequest, new UserInfoRecvJs(""), false, true);
        }

    }

    /**
     * Sends the cached position at once when one exists, then requests location permission and a
     * fresh fix for the page.
     */
    public void getLocation(final String json) {
        Log.d("hdyip","hdyip: 获取定位接口被小程序调用1");

        final LocationRecvJs locationJS = CommonUtil.jsonToBean(json, new TypeToken<LocationRecvJs>() {
        });

        // Coordinates are stored as strings by MyOnLocationListener. "0" is the value this method
        // treats as no cached fix.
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
            // Fine and coarse location are requested together, and the refusal branch runs when
            // they are not granted.
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            // Copied into a final local so the anonymous listener can use it.
            final String finalType = type;
            RequestPermissionManager.requestPermission(mActivity, permissions, new RequestPermissionLisener() {
                @Override
                public void requestPermissionSucces() {

                    // A new listener is built per call and carries this request's callbacks, so
                    // the fresh fix is reported to the page that asked.
                    MyOnLocationListener listener = new MyOnLocationListener();
                    listener.setLocationRecvJs(locationJS);
                    // The map SDK's location object is fetched from JimiBaseMapSdk, given the
                    // listener and asked for a fix in the chosen coordinate type.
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
            // Exceptions while requesting permission are only printed, and the page then gets no
            // callback.
            e.printStackTrace();
        }
    }

    /**
     * Opens a chooser of installed map apps to navigate to the given latitude and longitude.
     */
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

        // The map app list and the later launch calls both go through this one MapAppUtils
        // instance.
        final MapAppUtils mapAppUtils = new MapAppUtils(mActivity);
        final List<MapAppEntity> vList = mapAppUtils.getMapDatas();
        // With no map app found, a toast is shown and no dialog is built.
        if (vList == null || vList.size() == 0) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_map_client), Toast.LENGTH_LONG).show();
            return;
        }
        // Inflated without a parent. The size is applied through the layout parameters passed to
        // setContentView.
        LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.mapui_map_picker_layout, null);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width. For example a 1080 by 2340 px screen at 3x density gives a dialog of
        // 1080 by 2220 px, since 40 dp is 120 px.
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

        // The list shows the same vList, so a click position indexes straight into vList.
        ListView mapList = (ListView) dialog.findViewById(R.id.lv_map_list);
        NavigationAppAdapter adapter = new NavigationAppAdapter(mActivity);
        adapter.setData(vList);
        mapList.setAdapter(adapter);
        mapList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // vList is final and captured, so the entity read here is the one shown at that
                // row.
                MapAppEntity entity = vList.get(position);
                // The entity id selects the map app. Google gets the raw coordinates. Baidu's
                // helper takes longitude before latitude. Gaode and Tencent both get coordinates
                // converted by gpsToGaode. Any other id launches nothing, but the dialog is still
                // dismissed.
                switch (entity.id) {
                    case 0:
                        // Google Maps receives the raw latitude and longitude without conversion.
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
                            // The converted coordinates are turned into strings and passed to the
                            // Gaode helper.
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
                // The dialog closes after any row click, whether or not a map app was launched.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        // The cancel view is the dialog's own close control, since outside touches and Back are
        // disabled.
        View vCancle = dialog.findViewById(R.id.select_pop_cancle);
        vCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Shown last, after the list and cancel listeners are attached, so the first touch is
        // already handled.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The page-navigation calls here only report success with no data back to the page. None of
     * them changes pages in this method.
     */
    public void newPage(final String json) {
        // The parsed request is used only for its callback names.
        final PageNavigationRecvJs pageNavigationJS = CommonUtil.jsonToBean(json, new TypeToken<PageNavigationRecvJs>() {
        });
        // Gson leaves out null fields by default, so the event JSON carries no data key for this
        // call.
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

    /**
     * Looks up one order by the id the page sends and returns the server's order data.
     */
    public void getDetailOrder(final String json) {

        final AlipayOrderRecvJs jsRequst = CommonUtil.jsonToBean(json, new TypeToken<AlipayOrderRecvJs>() {
        });

        Map<String, Object> hostPa = new HashMap<String, Object>();
        // Only the order id is sent. The other fields of AlipayOrderRecvJs are ignored here.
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

    /**
     * Creates a payment order on the server, then runs the Alipay SDK with the signed string the
     * server returns.
     */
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
                                // PayTask is built on mActivity, so the activity must still exist
                                // when the server responds.
                                PayTask alipay = new PayTask(mActivity);
                                // response.getData() is the signed order string returned by the
                                // server. The true argument lets the SDK show its loading UI.
                                Map<String, String> result = alipay.payV2(response.getData(), true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // The result is posted to mHandler, which runs handleMessage on
                                // the thread that constructed this bridge.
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

    /**
     * Asks the server for a new order id for the app key.
     */
    public void getOrderId(final String json,String appKey) {

        final BaseBean jsCall = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });

        Map<String, Object> hostPa = new HashMap<String, Object>();
        // The app key is sent as appId, the same field name payOrder uses.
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

    /**
     * 异步通知：支付结果通知同步回调
     */
    private void paySyncNotify(Map<String, String> map) {
        // The Alipay result is parsed twice: as PayResult for the three notify fields, and as
        // AilipayInfo for the message the failure callbacks report.
        PayResult payResult = new PayResult(map);
        // Gson parses the result text as AilipayInfo. The failure callbacks below read the message
        // from that parsed object.
        final AilipayInfo ailipayInfo = new Gson().fromJson(payResult.getResult(), AilipayInfo.class);
        Map<String, String> hostPa = new HashMap<String, String>();
        // Each field is trimmed and passed through specialCharFilter before it is sent to the
        // server.
        hostPa.put("resultStatus", CommonUtil.specialCharFilter(payResult.getResultStatus().trim()));
        hostPa.put("result", CommonUtil.specialCharFilter(payResult.getResult().trim()));
        hostPa.put("memo", CommonUtil.specialCharFilter(payResult.getMemo().trim()));

        // The notify request goes through the shared rxManager like the other order calls.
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

    //文件操作
    /**
     * 上传文件
     * @param json
     */
    public void uploadFile(String json) {
        // Starts an upload and reports done, fail and progress to the callback names carried on
        // the request.
        final UploadBean uploadBean = CommonUtil.jsonToBean(json, new TypeToken<UploadBean>() {
        });
        // Kept so stopUploadFile can tell the helper which upload to abort.
        this.uploadBean = uploadBean;
        // All three callbacks use the two-argument callJsParam, which sends to the named callback
        // with an empty method and skips a null or empty name.
        uploadImpl.doUpload(uploadBean, new COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel>() {
            @Override
            public void onSuccess(EventBusModel data) {
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                // Success echoes the request's id and its original file path, not a server path.
                downloadCallJs.id = uploadBean.id;
                downloadCallJs.filepath = uploadBean.filePath;
                callJsParam(uploadBean.onDone, downloadCallJs);
            }

            @Override
            public void onError(EventBusModel data) {
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = uploadBean.id;
                // The status code is sent as text, so 404 becomes "404".
                downloadCallJs.code = "" + data.code;
                callJsParam(uploadBean.onFail, downloadCallJs);
            }

            @Override
            public void onProgressChanged(EventBusModel progress) {
                // The progress payload is a Progress object. Its total and current sizes are
                // copied to the JS bean.
                Progress data = (Progress) progress.data;
                DownloadProgressCallJs downloadCallJs = new DownloadProgressCallJs();
                downloadCallJs.id = uploadBean.id;
                downloadCallJs.totalSize = data.totalSize;
                downloadCallJs.currSize = data.currentSize;
                callJsParam(uploadBean.onProgressUpdate, downloadCallJs);
            }
        });
    }

    /**
     * 停止上传文件
     * @param json
     */
    public void stopUploadFile(String json) {
        // Parses the abort request and hands it to the helper along with the last upload request.
        UploadAbortBean uploadAbortBean = CommonUtil.jsonToBean(json, new TypeToken<UploadAbortBean>() {
        });
        // After onDestroy the helper is null and the abort is skipped with no callback.
        if (uploadImpl != null) {
            uploadImpl.uploadAbort(uploadBean, uploadAbortBean);
        }
    }

    /**
     * app download files
     *
     * @param json
     */
    public void downloadFile(String json) {
        // Starts a download and reports done, fail and progress to the names on the request.
        final DownloadBean downloadBean = CommonUtil.jsonToBean(json, new TypeToken<DownloadBean>() {
        });
        downloadImpl.doDownload(downloadBean, new COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel>() {
            @Override
            public void onSuccess(EventBusModel data) {
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = downloadBean.id;
                // The saved path is set on both filepath and filePath, so JS can read either
                // spelling. A null result becomes the text "null".
                downloadCallJs.filepath = data.data + "";
                downloadCallJs.filePath = data.data + "";
                callJsParam(downloadBean.onDone, downloadCallJs);
            }

            @Override
            public void onError(EventBusModel data) {
                DownloadCallJs downloadCallJs = new DownloadCallJs();
                downloadCallJs.id = downloadBean.id;
                // Failure carries the request id and the status code as text.
                downloadCallJs.code = "" + data.code;
                callJsParam(downloadBean.onFail, downloadCallJs);
            }

            @Override
            public void onProgressChanged(EventBusModel progress) {
                Progress data = (Progress) progress.data;
                DownloadProgressCallJs downloadCallJs = new DownloadProgressCallJs();
                downloadCallJs.id = downloadBean.id;
                downloadCallJs.totalSize = data.totalSize;
                // Progress carries the id with current and total sizes, so JS can compute a
                // fraction such as 512 of 2048 bytes.
                downloadCallJs.currSize = data.currentSize;
                callJsParam(downloadBean.onProgressUpdate, downloadCallJs);
            }
        });
    }

    /**
     * 停止下载文件
     *
     * @param json
     */
    public void stopDownloadFile(String json) {
        // Parses the abort bean and passes it straight to the download helper.
        DownloadAbortBean downloadBean = CommonUtil.jsonToBean(json, new TypeToken<DownloadAbortBean>() {
        });
        if (downloadImpl != null) {
            downloadImpl.dowloadAbort(downloadBean);
        }
    }

    /**删除文件*/
    public void fileDelete(String json) {
        // Deletes one or more files and answers with a single success or failure.
        boolean isDelete = false;
        FileDeleteRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<FileDeleteRecvJs>() {});
        // A comma-separated filePath takes priority over the filePaths list.
        if (recvJs.getFilePath() != null) {
            String[] delpaths = recvJs.getFilePath().split(",");
            for (int i = 0; i < delpaths.length; i++) {
                // deleteFile runs before the &&, so every path is tried even after a failure. For
                // "a,b,c" with results true, false, true, isDelete goes true, false, false and the
                // reply is failure.
                isDelete = FileUtils.deleteFile(delpaths[i]) && (i == 0 || isDelete);
            }
        } else {
            // Without filePath, the filePaths list is handed to FileUtils.deleteFiles, and its
            // boolean decides the reply.
            isDelete = FileUtils.deleteFiles(recvJs.getFilePaths());
        }
        if (isDelete) {
            // Both replies carry code 0. Only the callback chosen and the fixed message differ.
            callJsParam(recvJs, new JsCallResult(0, "", "删除成功"), true, true);
        } else {
            callJsParam(recvJs, new JsCallResult(0, "", "删除失败"), false, true);
        }
    }

    /** 文件列表:将某个文件夹下的文件放在list中 */
    public static List<String> getFileList(String path) {
        // Returns the absolute paths of the direct children of a folder.
        List<String> filenamelist = new ArrayList<String>();
        File f = new File(path);
        // A path that is missing or is not a directory gives an empty list rather than null.
        if (!f.exists() || !f.isDirectory()) {
            return filenamelist;
        }
        // File.listFiles makes no ordering promise, so callers must not rely on the order of the
        // returned list.
        File[] flist = f.listFiles();
        for (File file : flist) {
            filenamelist.add(file.getAbsolutePath());
        }
        return filenamelist;
    }

    /** 文件移动*/
    public boolean fileMove(String json) {
        // Moves or renames a file and returns the result to the caller. No JS callback is sent
        // here.
        boolean isMove = false;
        Gson gson = new Gson();
        // Parsed with plain Gson into FromJSBean, which carries srcFilePath and dstFilePath.
        FromJSBean js = gson.fromJson(json, FromJSBean.class);
        isMove = FileUtils.reNameFile(js.srcFilePath, js.dstFilePath);
        return isMove;
    }

    //音频操作
    /** 开启听筒/扬声器自动切换模式 */
    public void openVoiceModeChange(String json) {
        // Turns on automatic speaker and earpiece switching and reports the current side when the
        // sensor already has a reading.
        audioModeRecvJs = CommonUtil.jsonToBean(json, new TypeToken<AudioModeRecvJs>() {
        });
        if (null != mProximiny && null != mSensorManager) {
            // -1 means no reading has arrived yet. A reading below the sensor's maximum range
            // counts as near.
            if (f_proximiny != -1 && f_proximiny != mProximiny.getMaximumRange()) {
                //靠近时使用听筒
                if (isNear) {
                    // A change is sent only if the same side was already recorded. For example, a
                    // first call with a near reading and isNear false sends nothing and just
                    // records near.
                    audioModeRecvJs.setSpeaker(false);
                    callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                }
                isAway = false;
                isNear = true;
            } else {
                //远离时使用扬声器
                if (isAway) {
                    audioModeRecvJs.setSpeaker(true);
                    callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                }
                isAway = true;
                isNear = false;
            }
        } else {
            // Without a proximity sensor the request is echoed to onFail and onComplete. The mode
            // flag below is still set.
            callJsParam(audioModeRecvJs, audioModeRecvJs, false, true);
        }
        isOpenVoiceMode = true;
    }

    /** 关闭听筒/扬声器自动切换模式 */
    public void closeVoiceModeChange(String json) {
        // Turns automatic switching off and reports speaker mode.
        AudioModeRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<AudioModeRecvJs>() {
        });
        // With reference counting off, the single release below drops the lock no matter how many
        // times it was acquired. A non-counted lock that is not held can be released without
        // error.
        localWakeLock.setReferenceCounted(false);
        //释放电源唤醒锁
        localWakeLock.release();
        // The request itself is the payload, with speaker set to true.
        recvJs.setSpeaker(true);
        callJsParam(recvJs, recvJs, true, true);
        isOpenVoiceMode = false;
        // Lets other audio resume once switching is off.
        AudioManagerUtil.getInstance().pauseMusic(false);
    }

    /** 切换声音模式 */
    public void changeVoiceMode(String json) {
        // Switches audio between speaker and earpiece as the page names it.
        AudioModeRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<AudioModeRecvJs>() {
        });
        // When parsing fails, recvJs is null, so callJsParam returns at once and the page gets no
        // reply. An empty mode gets a failure.
        if (recvJs == null || TextUtils.isEmpty(recvJs.getMode())) {
            callJsParam(recvJs, recvJs, false, true);
            return;
        }
        // The mode names are compared case-sensitively. "speakermode" falls to the default and is
        // reported as a failure.
        switch (recvJs.getMode()) {
            case "SpeakerMode":
                AudioManagerUtil.getInstance().pauseMusic(true);
                callJsParam(recvJs, recvJs, true, true);
                break;
            case "EarpieceMode":
                AudioManagerUtil.getInstance().pauseMusic(false);
                callJsParam(recvJs, recvJs, true, true);
                break;
            default:
                callJsParam(recvJs, recvJs, false, true);
                break;
        }
    }

    /** 获取媒体文件时长 */
    public void audioDuration(String json) {
        // Opens the file with a MediaPlayer only to read its length.
        MediaDuationJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<MediaDuationJs>() {
        });
        // prepare runs synchronously and blocks the calling thread until the file is ready.
        MediaPlayer player = new MediaPlayer();
        try {
            player.reset();
            player.setDataSource(recvJs.filePath);
            player.prepare();
            // getDuration returns milliseconds, so a 3.5 s clip reports 3500.
            int duration = player.getDuration();
            recvJs.setDuration(duration);
            callJsParam(recvJs, recvJs, true, true);
        } catch (Exception e) {
            e.printStackTrace();
            // A file that cannot be opened or prepared is answered with code 0 on the failure
            // callbacks.
            recvJs.setCode(0);
            callJsParam(recvJs, recvJs, false, true);
        } finally {
            // The player is released on both paths, so reading a length never keeps a player open.
            player.release();
        }
    }

    /** 播放音频*/
    public void playAudio(String json) {
        // Plays an audio file, streams the position to JS and reports start and end.
        if(isPause){
            return;
        }
        final AudioRecvJs audioRecvJs = CommonUtil.jsonToBean(json, new TypeToken<AudioRecvJs>() {
        });
        // Stored so onPause can stop this playback and answer its request.
        this.audioRecvJs = audioRecvJs;
        if (mAudioImpl == null) {
            mAudioImpl = new AudioImpl();
        }
        // Tags 1 and 2 send onComplete only, through the three-argument overload, then resume
        // other audio and stop the position timer. Tag 3 sends nothing.
        mAudioImpl.initMediaPlay(new AudioImpl.PlayAudioCallBack() {
            @Override
            public void palyStatus(int tag) {
                if (tag == 3) {
                } else if (tag == 1) {
                    callJsParam(audioRecvJs, new AudioCallJs(audioRecvJs.getUserData(), 1), true);
                    AudioManagerUtil.getInstance().pauseMusic(false);
                    cancelAudioTimer();
                } else if (tag == 2) {
                    callJsParam(audioRecvJs, new AudioCallJs(audioRecvJs.getUserData(), 2), true);
                    AudioManagerUtil.getInstance().pauseMusic(false);
                    cancelAudioTimer();
                }
            }
        });
        //开始播放音频时暂停音乐，退出时开启音乐
        AudioManagerUtil.getInstance().pauseMusic(true);
        // Other audio is paused before playback starts and resumed when it ends or stops.
        mAudioImpl.playAudio(audioRecvJs.getAudioPath(), true);
        //播放音频时定时回传当前播放位置
        try {
            // Clearing first stops any earlier playback's timer. After that both fields are null,
            // so a new Timer and task are always built here.
            cancelAudioTimer();
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        MediaDuationJs js = new MediaDuationJs();
                        js.setDuration(mAudioImpl.getCurrentPosition());
                        // Runs on the Timer's own thread, so these progress events are emitted off
                        // the main thread.
                        callJsParam(audioRecvJs.onProgressUpdate, js);
                    }
                };
            }
            // First position after 1000 ms, then every 100 ms until cancelAudioTimer runs.
            timer.schedule(timerTask, 1000, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends onSuccess without onComplete as soon as playback starts. The status value 2 is the
        // same one the tag-2 callback uses.
        callJsParam(audioRecvJs, new AudioCallJs(audioRecvJs.getUserData(), 2), true, false);
    }

    /**
     * Stops playback at the page's request and answers that request.
     */
    public void stopAudio(String json) {
        // Other audio is resumed before anything else, even when nothing was playing.
        AudioManagerUtil.getInstance().pauseMusic(false);
        AudioRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<AudioRecvJs>() {
        });
        this.audioRecvJs = recvJs;
        stopAudioPlay(recvJs);
        cancelAudioTimer();
    }

    /**
     * Stops the player and sends onSuccess, without onComplete, to the given request.
     */
    private void stopAudioPlay(AudioRecvJs recvJs) {
        // With no player yet or no request, nothing is stopped and no callback is sent.
        if (mAudioImpl == null || recvJs == null) {
            return;
        }
        AudioRecvJs audioRecvJs = new AudioRecvJs();
        audioRecvJs.setAudioPath(recvJs.getAudioPath());
        audioRecvJs.setUserData(recvJs.getUserData());
        audioRecvJs.setOnComplete("stopAudio.onComplete");
        audioRecvJs.setOnFail("stopAudio.onFail");
        audioRecvJs.setOnSuccess("stopAudio.onSuccess");
        mAudioImpl.stopPlay(true);
        // The reply carries only the request's userData, so the page can match it to the sound it
        // asked to stop.
        callJsParam(recvJs, new AudioCallJs(recvJs.getUserData()), true, false);
        AudioManagerUtil.getInstance().pauseMusic(false);
    }

    /**
     * Stops position updates and drops both objects. A cancelled Timer rejects new schedules, so
     * these must be recreated rather than reused.
     */
    private void cancelAudioTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /** 选择视频*/
    public void chooseVideo(String json) {
        // Opens the gallery for a single video. The path returns through onActivityResult.
        chooseVideoBean = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });
        // Set before the picker opens, so onActivityResult routes the result to chooseVideoBean.
        mediaType = "video";
        // The result comes back under PictureConfig.CHOOSE_REQUEST only if the host forwards
        // onActivityResult.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .previewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** 保存视频到系统相册*/
    public void saveVideoToAlbum(String json) {
        // Copies a video into the app's DCIM/Camera folder and registers it with MediaStore.
        SaveVideoRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<SaveVideoRecvJs>() {});
        if (recvJs.getFilePath().contains("file:///")) recvJs.setFilePath(recvJs.getFilePath().replace("file:///", ""));
        String[] fname = recvJs.getFilePath().split("\\.");
        // The new name is the current millisecond time plus the text after the last dot, so
        // "clip.mp4" becomes "<millis>.mp4".
        String name = System.currentTimeMillis() + "." + fname[fname.length - 1];
        // The folder is app-specific external storage, not the shared camera folder.
        String desFile = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator;
        File file;
        FileInputStream inputStream;
        try {
            File desFileDir = new File(desFile);
            if (!desFileDir.exists()) {
                desFileDir.mkdirs();
            }
            file = new File(desFile + name);
            inputStream = new FileInputStream(recvJs.getFilePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callJsParam(recvJs, new JsCallResult(0, "", "保存video失败"), false, true);
            return;
        }
        // The copy uses the rn.utlis FileUtils helper, not the commonlib one used for deletes.
        com.fennovel.circle.rn.utlis.FileUtils.writeFile(desFile + name, inputStream);
        ContentResolver contentResolver = MyApplication.getApp().getContentResolver();
        // The metadata comes from the copied file, so its size is read after the copy finishes.
        ContentValues contentValues = getVideoContentValues(MyApplication.getApp(), file, System.currentTimeMillis());
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        // The scanner broadcast uses the URI returned by the insert.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        MyApplication.getApp().sendBroadcast(intent);
        // Success is reported once the broadcast is sent.
        callJsParam(recvJs, new JsCallResult(0, "", "保存video成功"), true, true);
    }

    /** 构建写入系统相册的视频ContentValues*/
    public ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        // Builds the MediaStore row for a copied video.
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        // The MIME type is fixed at video/mp4 whatever the source extension.
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // One timestamp fills the taken, modified and added columns.
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
        return localContentValues;
    }

    /** 屏幕切换方向*/
    @SuppressLint("SourceLockedOrientationActivity")
    public void changeSreenDirection(Activity activity, String json) {
        // Sets the activity's requested orientation from a name sent by the page.
        ScreenOrientationRecvJs recvJs = CommonUtil.jsonToBean(json, new TypeToken<ScreenOrientationRecvJs>() {
        });
        // A request that fails to parse is null, so no callback is possible. An empty orientation
        // gets a failure.
        if (recvJs == null || TextUtils.isEmpty(recvJs.getOrientation())) {
            callJsParam(recvJs, recvJs, false, true);
            return;
        }
        String orientation = recvJs.getOrientation();
        // "landscapeRight" maps to normal landscape and "landscapeLeft" to reverse landscape.
        // Names are compared case-sensitively.
        if (orientation.equals("landscapeRight")) {
            activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
            callJsParam(recvJs, recvJs, true, true);
        } else if (orientation.equals("landscapeLeft")) {
            activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            callJsParam(recvJs, recvJs, true, true);
        } else if (orientation.equals("portrait")) {
            activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
            callJsParam(recvJs, recvJs, true, true);
        } else if (orientation.equals("automatic_induction")) {
            // "automatic_induction" hands orientation back to the sensor.
            activity.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR);
            callJsParam(recvJs, recvJs, true, true);
        } else {
            callJsParam(recvJs, recvJs, false, true);
        }
    }

    /** 获取系统网络类型*/
    public void getNetType(String json) {
        // Returns the network type text from NetworkUtil with success.
        BaseBean recvJs = CommonUtil.jsonToBean(json, new TypeToken<BaseBean>() {
        });
        String netType = NetworkUtil.getNetType(mContext);
        callJsParam(recvJs, new NetTypeCallJs(netType), true, true);
    }

    /** 传感器监听*/
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 获取P-sensor的当前值
        float distance = event.values[0];
        // Stored before the mode check, so openVoiceModeChange can read the last value even while
        // switching is off.
        f_proximiny = distance;
        // Switching happens only after openVoiceModeChange has run and stored its request.
        if (isOpenVoiceMode && null != audioModeRecvJs) {//打开语音模式
            //存在距离传感器
            if (null != mProximiny && null != mSensorManager) {
                // 收到的是最大量程值则使用扬声器
                if (f_proximiny == mProximiny.getMaximumRange()) {
                    // Reported only when moving from near to far, so repeated far readings do not
                    // resend speaker mode.
                    if (!isAway) {
                        audioModeRecvJs.setSpeaker(true);
                        callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                        Log.e("SensorChange", "changeToSpeakerMode");
                    }
                    isAway = true;
                    isNear = false;
                    // The lock is released only when held. A far reading with the lock already
                    // free just returns.
                    if (!localWakeLock.isHeld()) {
                        return;
                    }
                    localWakeLock.setReferenceCounted(false);
                    //释放电源唤醒锁
                    localWakeLock.release();
                } else {
                    //使用听筒
                    if (!isNear) {
                        // Reported only when moving from far to near.
                        audioModeRecvJs.setSpeaker(false);
                        callJsParam(audioModeRecvJs, audioModeRecvJs, true, true);
                        Log.e("SensorChange", "changeToEarpieceMode");
                    }
                    isAway = false;
                    isNear = true;
                    // If the lock is already held, nothing more is done.
                    if (localWakeLock.isHeld()) {
                        return;
                    }
                    //重新申请电源唤醒锁
                    localWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                }
            } else {
                // The sensor or its manager is missing, so each reading reports failure to the
                // voice-mode request.
                callJsParam(audioModeRecvJs, audioModeRecvJs, false, true);
            }
        }
    }

    /**客服服务逻辑*/
    public void entryChat(String json, Context context) {
        // Opens customer service chat for the device IMEI in the request.
        EntryChatBean entryChatBean = CommonUtil.jsonToBean(json, new TypeToken<EntryChatBean>() {
        });
        // A request without an IMEI is dropped and the page gets no callback.
        if (entryChatBean != null && !StringUtils.isEmpty(entryChatBean.imei)) {
            //查询客服状态
            searchCustomerServiceStatus(entryChatBean.imei, entryChatBean);
        }
    }

    /**
     * Stores the network-change callback names. The argument is the request JSON despite its name.
     */
    public void setStatusChange(String callbackName) {
        netChangeRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<NetChangeRecvJs>() {
        });
    }

    //连接udes客服
    private void searchCustomerServiceStatus(final String encoding, final EntryChatBean baseBean) {
        // The device IMEI is sent as "encoding".
        Map<String, Object> mStringObjectMap = new HashMap<>();
        mStringObjectMap.put("encoding", encoding);
        // retry(2) resubscribes up to two more times, so one call can make three requests before
        // onFail or onException runs.
        RetrofitHelper.getApiService().searchCustomerServiceStatus(mStringObjectMap)
                .retry(2).subscribeOn(Schedulers.io())//发生失败策略重连两次也失败的情况
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UdeskStatusBean>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UdeskStatusBean> stringResponseResult) {
                        // A response with no data sends no callback at all.
                        if (stringResponseResult.getData() != null) {
                            if (stringResponseResult.getData().status == 1) {
                                // The register id joins the IMEI and account id with a comma, for
                                // example "IMEI1,42".
                                UdeskSDKManager.getInstance().setRegisterId(mContext, encoding + "," + getAccountId());
                                // chatType defaults to "Normal" when the page leaves it empty.
                                new UDeskUtil().createProducts(stringResponseResult.getData().iccid, encoding, stringResponseResult.getData().typeNum, StringUtils.isEmpty(baseBean.chatType) ? "Normal" : baseBean.chatType);
                                UDeskManager.getInstance().startEntry(mContext, stringResponseResult.getData().uuid);
                                callJsParam(baseBean, "", true, true);
                            } else {
                                // Any status other than 1 shows a toast and reports failure with
                                // empty data.
                                ToastUtil.showToast(mContext, R.string.udesk_nosupport);
                                callJsParam(baseBean, "", false, true);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        callJsParam(baseBean, "", false, true);
                    }

                    @Override
                    public void onException(int code) {
                        super.onException(code);
                        callJsParam(baseBean, "", false, true);
                    }
                });

    }

    public void registerChatNotifiy(String callbackName) {
        // Stored until callJsUdeskMsgCome runs. A later registration replaces the earlier one.
        udeskAcceptBean = CommonUtil.jsonToBean(callbackName, new TypeToken<UdeskAcceptBean>() {
        });
    }

    /**
     * 触发注册UDESK通知
     */
    public void callJsUdeskMsgCome() {
        // Each incoming chat message sends onSuccess and then onComplete to the registered names.
        // Before registration nothing is sent.
        if (udeskAcceptBean != null) {
            callJsParam(udeskAcceptBean, "", true, true);
        }
    }

    /**
     * Opens the gallery for images with the page's maximum count. Compressed paths return through
     * onActivityResult.
     */
    public void chooseImage(String callbackName) {
        chooseImageRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<ChooseImageRecvJs>() {
        });
        // Set before the picker opens, so onActivityResult routes the result to chooseImageRecvJs.
        mediaType = "image";

        com.luck.picture.lib.PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(com.fennovel.circle.R.style.picture_default_style)
                .maxSelectNum(chooseImageRecvJs.getCount())// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void saveImageToAlbum(String callbackName) {
        // Copies an image into the shared DCIM/Camera folder and adds it to the gallery.
        SaveImageRecvJs saveImageRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<SaveImageRecvJs>() {
        });
        try {
            if (saveImageRecvJs.getFilePath().contains("file:///")) {
                saveImageRecvJs.setFilePath(saveImageRecvJs.getFilePath().replace("file:///", ""));
            }

            // A file whose header cannot be read as an image ends the call without any callback.
            if (!isImageFile(saveImageRecvJs.getFilePath())) {
                return;
            }

            // The copy is named after the current millisecond time.
            String name = System.currentTimeMillis() + ".png";
            String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // This is the path of the copy, which is then decoded and written into MediaStore.
            File outFile = new File(filePath + name);
            FileInputStream inputStream = new FileInputStream(saveImageRecvJs.getFilePath());
            com.fennovel.circle.rn.utlis.FileUtils.writeFile(filePath + name, inputStream);
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
            // A second, re-encoded copy is written to the row this call inserts into MediaStore.
            addPictureToAlbum(outFile.getAbsolutePath(), name);

            callJsParam(saveImageRecvJs, new JsCallResult(0, "", "保存image成功"), true, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes only the image header to decide whether the path holds an image.
     */
    private boolean isImageFile(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds no pixels are allocated. On error BitmapFactory leaves the width
        // and height at -1, so the size test fails.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * 将图片写入系统相册
     */
    private void addPictureToAlbum(String filePath, String fileName) {

        // Inserts a MediaStore image row and writes the bitmap into it.
        ContentValues newValues = new ContentValues();
        newValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        newValues.put(MediaStore.Images.Media.DESCRIPTION, fileName);
        // The row is declared as JPEG, matching the compress format used below.
        newValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        Uri uri = MyApplication.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValues);
        Bitmap bm = BitmapFactory.decodeFile(filePath);

        try {
            // The stream is opened on the URI of the new row. An exception anywhere in this block
            // is only printed.
            OutputStream outStream = MyApplication.getApp().getContentResolver().openOutputStream(uri);
            // Quality 100 is the highest JPEG quality.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBrightness(String callbackName) {
        // The screen model is created on first use and shared with getBrightness.
        if (screenModel == null)
            screenModel = new ScreenModelImpl();
        ScreenRecvJs screenRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<ScreenRecvJs>() {
        });
        // The model's boolean decides success or failure, each with a fixed message.
        if (screenModel.setBrightness(mActivity, screenRecvJs)) {
            callJsParam(screenRecvJs, new JsCallResult(0, "", "设置成功"), true, true);
        } else {
            callJsParam(screenRecvJs, new JsCallResult(0, "", "设置失败"), false, true);
        }

    }

    /**
     * Reports the window brightness, or a fixed text when it follows the system.
     */
    public void getBrightness(String callbackName) {
        if (screenModel == null)
            screenModel = new ScreenModelImpl();
        BaseBean baseBean = CommonUtil.jsonToBean(callbackName, new TypeToken<BaseBean>() {
        });
        // The raw JSON is passed to the model. -1 is the value this method treats as following the
        // system.
        float brightness = screenModel.getBrightness(mActivity, callbackName);
        if (brightness == -1) {
            callJsParam(baseBean, new ScreenRecvJs("跟随系统亮度"), true, true);
        } else {
            // Other values are sent as text, so 0.5 becomes "0.5".
            callJsParam(baseBean, new ScreenRecvJs(brightness + ""), true, true);
        }

    }

    /**
     * Turns the keep-screen-on window flag on or off.
     */
    public void setKeepOnBrightness(String callbackName) {
        ScreenRecvJs screenRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<ScreenRecvJs>() {
        });
        if (screenRecvJs.isKeepScreenOn()) {
            // The flag applies to the activity window, so it ends with that window.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            callJsParam(screenRecvJs, new JsCallResult(0, "", "屏幕设置常亮"), true, true);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Both branches report success, and only the message differs.
            callJsParam(screenRecvJs, new JsCallResult(0, "", "屏幕不设置常亮"), true, true);
        }

    }

    /**
     * CALL 拨打电话功能
     */
    public void callPhone(String callbackName) {
        // Opens the dialer with the number filled in. The success path sends no callback.
        PhoneRecvJs phoneRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<PhoneRecvJs>() {
        });
        // An empty number gets a failure with a fixed message.
        if (phoneRecvJs.getPhoneNumber().isEmpty()) {
            callJsParam(phoneRecvJs, new JsCallResult(0, "", "电话号码不能为空"), false, true);
        } else {
            // ACTION_DIAL opens the dialer without placing the call, so no call permission is
            // needed.
            Intent cellIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneRecvJs.getPhoneNumber()));
            cellIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(cellIntent);
        }
    }

    public void shareWX(String callbackName) {

        // The first parse supplies the callback names, and a second parse below supplies the share
        // content.
        final ThirdPartyShareBean baseBean = CommonUtil.jsonToBean(callbackName, new TypeToken<ThirdPartyShareBean>() {
        });
        if (!isWeChatAppInstalled(mContext)) {
            // -103 is the code this class uses when the target app is missing.
            callJsParam(baseBean, new JsCallResult(-103, "未安装微信", "未安装微信"), false, true);
            return;
        }
        WechatShareRecvJs wechatShareRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<WechatShareRecvJs>() {
        });
        if (wechatShareModel == null)
            wechatShareModel = new WechatShareModelImpl();

        // Success and failure arrive through the listener. A failure passes the SDK's code and
        // message through.
        wechatShareModel.ShareWX(mContext, wechatShareRecvJs, new WechatShareModelImpl.WechatShareLisener() {
            @Override
            public void shareSuccess() {
                callJsParam(baseBean, new JsCallResult(0, "微信分享操作完成", "微信分享操作完成"), true, true);
            }

            @Override
            public void shareFail(int errorcode, String errormessage) {
                callJsParam(baseBean, new JsCallResult(errorcode, errormessage, errormessage), false, true);
            }
        });
    }

    /**
     * Checks the WeChat SDK first and falls back to scanning installed packages.
     */
    private boolean isWeChatAppInstalled(Context context) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        // Package names are compared ignoring case against "com.tencent.mm".
        List<PackageInfo> infoList = pm.getInstalledPackages(0);
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                String pn = infoList.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans installed packages for the QQ package name, ignoring case.
     */
    public boolean isqqclientavailable(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infoList = pm.getInstalledPackages(0);
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                String packageName = infoList.get(i).packageName;
                if (packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads the Facebook helper by reflection outside China and shares a link, images or a video.
     */
    public void shareFaceBook(String callbackName) {
        FacebookImp facebookImp = null;
        if (!JimiBaseSDK.isIsChina()) {
            try {
                // The helper class is looked up by its full name, so that class must be on the
                // classpath for outside-China builds.
                facebookImp = (FacebookImp) JimiBaseSDK.getReflexInstance("", "jimi.libfacebook.com.FacebookManerger").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (facebookImp != null)
                facebookImp.initShareSdk(mContext);
        }

        final ThirdPartyShareBean baseBean = CommonUtil.jsonToBean(callbackName, new TypeToken<ThirdPartyShareBean>() {
        });
        WechatShareRecvJs wechatShareRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<WechatShareRecvJs>() {
        });
        // loginSuccess is the listener's success callback and is reported to the page as a
        // completed share. Cancel sends -100 and an error sends -1 with the message.
        facebookImp.initFaceBook(new FacebookListener() {
            @Override
            public void loginSuccess(String token, JSONObject profile) {
                callJsParam(baseBean, new JsCallResult(0, "分享成功", "分享成功"), true, true);
            }

            @Override
            public void onCancel() {
                callJsParam(baseBean, new JsCallResult(-100, "操作取消", "操作取消"), false, true);
            }

            @Override
            public void onError(String error) {
                callJsParam(baseBean, new JsCallResult(-1, error, error), false, true);
            }
        });

        // The share type is compared case-sensitively. For "video" only the first item of images
        // is shared, and an unknown type shares nothing.
        if (wechatShareRecvJs.getShareType().equals("web"))
            facebookImp.shareLink(wechatShareRecvJs.getUrl(), mActivity);
        else if (wechatShareRecvJs.getShareType().equals("image"))
            facebookImp.shareImages(wechatShareRecvJs.getImages());
        else if (wechatShareRecvJs.getShareType().equals("video")) {
            if (wechatShareRecvJs.getImages() != null && wechatShareRecvJs.getImages().length > 0)
                facebookImp.shareVideo(wechatShareRecvJs.getImages()[0]);
        }
    }

    public boolean shareQQ(String callbackName) {
        // Shares to QQ and returns whether the share was started, not whether it succeeded.
        final ThirdPartyShareBean baseBean = CommonUtil.jsonToBean(callbackName, new TypeToken<ThirdPartyShareBean>() {
        });
        if (!isqqclientavailable(mContext)) {
            callJsParam(baseBean, new JsCallResult(-103, "未安装QQ", "未安装QQ"), false, true);
            return false;
        }
        QQShareJs qqShareJs = CommonUtil.jsonToBean(callbackName, new TypeToken<QQShareJs>() {
        });
        Bundle params = new Bundle();
        // "web" and unknown types use the default share type. "image" uses the image type and
        // "video" uses the audio type.
        if (qqShareJs.getShareType().equals("web")) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        } else if (qqShareJs.getShareType().equals("image")) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        } else if (qqShareJs.getShareType().equals("video"))
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
        else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        }
        params.putString(QQShare.SHARE_TO_QQ_TITLE, qqShareJs.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, qqShareJs.getText());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, qqShareJs.getUrl());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.app_name));
        if (qqShareJs.getImages() != null && qqShareJs.getImages().size() > 0) {
            ArrayList<String> imageListArray = new ArrayList<>();
            imageListArray.addAll(qqShareJs.getImages());
            // Only the first image decides the source. An http or https URL sends the whole list
            // as URLs.
            if (imageListArray.get(0).startsWith("http")) {
                params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageListArray);
            } else {
                String imageLocalUrl = imageListArray.get(0);
                // A local file is decoded, written as JPEG to a fixed file in the app's pictures
                // folder and shared from there. Each share overwrites that file.
                imageLocalUrl = imageLocalUrl.replaceFirst("file://", "");
                Bitmap shareImageBmp = BitmapFactory.decodeFile(imageLocalUrl);
                String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/pathQQshare";
                File file2 = new File(path);
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                saveBitmap(shareImageBmp, path, "jxtu.png", Bitmap.CompressFormat.JPEG);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path + "/jxtu.png");

            }
        }
        if (qQshareDao == null)
            qQshareDao = new QQshareDao(mContext);
        // The QQ result arrives through the listener. onActivityResult must forward the QQ request
        // codes for it to fire.
        qQshareDao.shareQQ(mActivity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.d("JmInteraction", "onComplete: qq分享成功");
                callJsParam(baseBean, new JsCallResult(0, "分享成功", "分享成功"), true, true);
            }

            @Override
            public void onError(UiError uiError) {
                Log.d("JmInteraction", "onComplete: qq分享失败");
                callJsParam(baseBean, new JsCallResult(uiError.errorCode, uiError.errorMessage, uiError.errorDetail), false, true);
            }

            @Override
            public void onCancel() {
                Log.d("JmInteraction", "onComplete: qq分享取消");
                callJsParam(baseBean, new JsCallResult(-100, "操作取消", "操作取消"), false, true);
            }
        });
        // True means the share was handed to QQ. The outcome reaches the page only through the
        // listener.
        return true;
    }

    public boolean shareToQzone(String callbackName) {
        // Shares to Qzone with the same install check and image handling as shareQQ.
        final ThirdPartyShareBean baseBean = CommonUtil.jsonToBean(callbackName, new TypeToken<ThirdPartyShareBean>() {
        });
        if (!isqqclientavailable(mContext)) {
            callJsParam(baseBean, new JsCallResult(-103, "为安装QQ", "为安装QQ"), false, true);
            return false;
        }
        QQShareJs qqShareJs = CommonUtil.jsonToBean(callbackName, new TypeToken<QQShareJs>() {
        });
        final Bundle params = new Bundle();
        ArrayList<String> imageUrls = new ArrayList<>();
        if (qqShareJs.getImages() != null && qqShareJs.getImages().size() > 0) {
            imageUrls.addAll(qqShareJs.getImages());
            if (imageUrls.get(0).startsWith("http")) {
                params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
            } else {
                String iamgeurl = imageUrls.get(0);
                iamgeurl = iamgeurl.replaceFirst("file://", "");
                Bitmap shareImageBmp = BitmapFactory.decodeFile(iamgeurl);
                // Unlike shareQQ, the local copy goes to a folder in shared external storage.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pathQQshare";
                File file2 = new File(path);
                if (!file2.exists())
                    file2.mkdirs();
                saveBitmap(shareImageBmp, path, "jxtu.png", Bitmap.CompressFormat.JPEG);
                imageUrls.clear();
                imageUrls.add(path + "/jxtu.png");
            }
        }
        // Image shares set only the type, images and title. Other types also add summary, target
        // URL and app name.
        if (qqShareJs.getShareType().equals("image")) {
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, 3);
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
            // A space is appended to the title and summary before they are sent.
            String title = qqShareJs.getTitle() + " ";
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        } else {
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, 1);
            String title = qqShareJs.getTitle() + " ";
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
            String summary = qqShareJs.getText() + " ";
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
            params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, qqShareJs.getUrl());
            params.putString(QzoneShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.app_name));
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);

        }
        if (qQshareDao == null)
            qQshareDao = new QQshareDao(mContext);

        qQshareDao.shareToQzone(mActivity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                callJsParam(baseBean, new JsCallResult(0, "分享成功", "分享成功"), true, true);
            }

            @Override
            public void onError(UiError uiError) {
                callJsParam(baseBean, new JsCallResult(uiError.errorCode, uiError.errorMessage, uiError.errorDetail), false, true);
            }

            @Override
            public void onCancel() {
                callJsParam(baseBean, new JsCallResult(-100, "操作取消", "操作取消"), false, true);
            }
        });
        return true;
    }

    /**
     * Writes a bitmap to path/picName at quality 100. An IOException is printed and the caller is
     * not told.
     */
    public void saveBitmap(Bitmap bm, String path, String picName, Bitmap.CompressFormat compressFormat) {
        File f = new File(path, picName);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // The quality value has no effect for PNG, which is lossless.
            bm.compress(compressFormat, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the bitmap inside a drawable, or null for a null drawable.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;

        // The cast requires a BitmapDrawable. Any other drawable type throws ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        return bitmap;
    }

    /**
     * Shows a "not supported" dialog for WeChat Pay, at most one at a time.
     */
    public void wechatpay(Activity activity) {

        if (!isShowPayDialogFirst) {
            isShowPayDialogFirst = true;
            CommonDialog dialog = new CommonDialog(activity);
            dialog.createDialog()
                    .setContentText(activity.getResources().getString(R.string.not_support_wxpay))
                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(View v) {
                            // Only the positive button clears the flag, so another dialog can be
                            // shown after it.
                            isShowPayDialogFirst = false;
                        }
                    }).showDialog();
        }
    }

    public void longShake(String serCallData) {
        BaseBean baseBean = CommonUtil.jsonToBean(serCallData, new TypeToken<BaseBean>() {
        });
        // Both shake methods use the application context for the vibrator service.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // 400 ms for a long shake and 15 ms for a short one. Both report code 0 right away.
        vibrator.vibrate(400);
        JsCallResult jsCallResult = new JsCallResult(0, "", "长时间震动");
        callJsParam(baseBean, jsCallResult, true, true);
    }

    /**
     * Same as longShake with a 15 ms vibration.
     */
    public void shortShake(String serCallData) {
        BaseBean baseBean = CommonUtil.jsonToBean(serCallData, new TypeToken<BaseBean>() {
        });
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(15);
        JsCallResult jsCallResult = new JsCallResult(0, "", "短时间震动");
        callJsParam(baseBean, jsCallResult, true, true);
    }

    public void sendSms(String serCallData) {
        // Opens the SMS composer for a number given by the page.
        SmsRecvJs smsRecvJs = CommonUtil.jsonToBean(serCallData, new TypeToken<SmsRecvJs>() {
        });
        // isGlobalPhoneNumber returns false for null or empty input as well as for malformed
        // numbers. All of these get the same message.
        if (PhoneNumberUtils.isGlobalPhoneNumber(smsRecvJs.getPhoneNumber())) {
            Uri smsToUri = Uri.parse("smsto:" + smsRecvJs.getPhoneNumber());
            // ACTION_SENDTO with an smsto: URI opens a composer with the body filled in rather
            // than sending. On this path JS gets no callback.
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", smsRecvJs.getContent());
            mContext.startActivity(intent);
        } else {
            JsCallResult jsCallResult = new JsCallResult(0, "", "电话号码不能为空");
            callJsParam(smsRecvJs, jsCallResult, false, true);
        }
    }

    /**
     * Parses the third-party player request. No further action is taken on it here.
     */
    public void mediaCommand(String serCallData) {
        ThirdPlayerRecvJs thirdPlayerRecvJs = CommonUtil.jsonToBean(serCallData, new TypeToken<ThirdPlayerRecvJs>() {
        });
    }

    /**
     * Dispatches a Bluetooth command by name. Direct replies carry callBackFunction as their
     * method field, while the asynchronous scan, connect, read, write and notify results are sent
     * with an empty method.
     */
    public void bleCommand(String serCallData, String callBackFunction) {

        BleRecvJs bleRecvJs = CommonUtil.jsonToBean(serCallData, new TypeToken<BleRecvJs>() {
        });
        // Command names are matched case-sensitively, and a name with no case sends nothing.
        switch (bleRecvJs.getCommand()) {
            case "openAdapter":
                // The system dialog asks the user to turn Bluetooth on.
                if (BleManager.getInstance().isSupportBle()) {
                    Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙开启");
                    Intent openIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // When BLE is supported, JS is not called back here. The outcome arrives
                    // through the activity result for request code 101.
                    mActivity.startActivityForResult(openIntent, 101);
                } else {
                    Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙不支持");
                    // 1005 reports that the device does not support BLE.
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1005, ""));
                }
                break;
            case "clearAdapter":
                Log.e("JmInteraction", "BLUETOOTH_CLOSE 清除蓝牙数据、连接");
                // Scanning is stopped before the manager is destroyed. 1002 is then reported.
                BleManager.getInstance().cancelScan();
                // destroy runs without a prior disconnect here, unlike onDestroy, which
                // disconnects first.
                BleManager.getInstance().destroy();
                callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1002, ""));
                break;
            case "initBle":
                Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙初始化");
                // init takes the Application from mActivity, so this command needs a live
                // activity.
                if (BleManager.getInstance().init(mActivity.getApplication())) {
                    // Reconnect once after 5000 ms, give up connecting after 20000 ms, and time
                    // out single operations after 5000 ms.
                    BleManager.getInstance()
                            .enableLog(true)
                            .setReConnectCount(1, 5000)
                            .setConnectOverTime(20000)
                            .setOperateTimeout(5000);
                    //蓝牙初始化成功
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1000, ""));
                } else {
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1001, ""));
                }
                break;

            case "getAdapterState":
                if (BleManager.getInstance().isBlueEnable()) {
                    // 1008 means the adapter is on and 1007 means it is off. 1007 is also the code
                    // checkLocationPermission sends when a scan is refused because Bluetooth is
                    // off.
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1008, ""));
                } else {
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1007, ""));
                }
                break;
            case "startDevicesDiscovery":
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 搜索蓝牙设备");
                // The scan options arrive as a JSON string inside the command's data.
                BleScanRecvJs bleScanRecvJs = CommonUtil.jsonToBean(bleRecvJs.getData(), new TypeToken<BleScanRecvJs>() {
                });
                if (bleScanRecvJs != null) {
                    // bleScanServices holds the same array returned by getServices, so the
                    // upper-casing changes that array in place. Upper case matches the UUID
                    // strings this class reports at 230 and 266. If the data does not parse, the
                    // previous filter is kept.
                    bleScanServices = bleScanRecvJs.getServices();
                    // The length is read from getServices again on each pass. That is the same
                    // array as bleScanServices.
                    for (int i = 0; i < bleScanRecvJs.getServices().length; i++) {
                        bleScanServices[i] = bleScanServices[i].toUpperCase();
                    }
                }
                // The permission check runs on the UI thread. When the activity is gone or
                // finishing, no scan starts and JS gets no callback.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkLocationPermission(1);
                        }
                    });
                }
                break;
            case "stopDevicesDiscovery":
                Log.e("JmInteraction", "BLUETOOTH_STOP_DISCOVERY 停止搜索蓝牙设备");
                //停止搜索蓝牙
                BleManager.getInstance().cancelScan();
                // 2001 is also what onScanFinished sends, so a manual stop and a timeout look the
                // same to JS.
                callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(2001, ""));
                break;
            case "getConnectedDevices":
                // The list comes from BleManager's connected-device set.
                List<BleDevice> allDevice = BleManager.getInstance().getAllConnectedDevice();
                // Only the first connected device is reported under 3006. With no device, 3006 is
                // sent with null data. Missing advertising data yields empty strings.
                if (allDevice != null && allDevice.size() != 0) {
                    BleDevice bleDevice = allDevice.get(0);
                    BleBroadcastBean broadcast = ParsedAdUtils.parseData(bleDevice.getScanRecord());
                    BleInfoCallJs bleInfoCallJs = new BleInfoCallJs();
                    bleInfoCallJs.setName(bleDevice.getName());
                    bleInfoCallJs.setDeviceId(bleDevice.getMac());
                    bleInfoCallJs.setRSSI(bleDevice.getRssi());
                    bleInfoCallJs.setAdvertisData(broadcast == null ? "" : broadcast.getManufacturer() + "");
                    bleInfoCallJs.setLocalName(broadcast == null ? "" : broadcast.getLocalName());
                    bleInfoCallJs.setServiceData(broadcast == null ? "" : broadcast.getServiceData());
                    Log.e("JmInteraction", "BLUETOOTH_GET_CONNECT_DEVICES 获取蓝牙连接的设备" + bleInfoCallJs.toString());
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(3006, bleInfoCallJs));
                } else {
                    Log.e("JmInteraction", "BLUETOOTH_GET_CONNECT_DEVICES 设备不存在");
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(3006, null));
                }
                break;
            case "createBLEConnection":
                // The MAC and the first-connect flag are both read from the command's data.
                final String mac = getDeviceMac(bleRecvJs);
                final boolean isFirst = getIsFristConnect(bleRecvJs);
                Log.d("JmInteraction", "devuser 的蓝牙bleCommand: "+ mac);
                // An empty MAC ends the command with a log only, and JS gets no callback.
                if (TextUtils.isEmpty(mac)) {
                    Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES mac错误");
                    return;
                }
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //开启连接前先停止搜索
                            if (!BleManager.getInstance().isConnected(mac)) {
                                BleManager.getInstance().cancelScan();
                                connectBluetoothDevice(mac, isFirst);
                            }
                        }
                    });
                }
                break;
            case "closeBLEConnection":
                // The device is found by MAC among the controller's devices.
                BleDevice bleDevice1 = getBleDevice(bleRecvJs);
                // The DFU listener is also dropped here. 3005 is reported even when no device was
                // connected.
                if (bleDevice1 != null && BleManager.getInstance().isConnected(bleDevice1)) {
                    Log.e("JmInteraction", "BLUETOOTH_DISCONNECT_DEVICES 设备断开连接");
                    BleManager.getInstance().disconnect(bleDevice1);
                }
                if(dfuServiceInitiator != null){
                    DfuServiceListenerHelper.unregisterProgressListener(mContext, mDfuProgressListener);
                    dfuServiceInitiator = null;
                }
                callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(3005, ""));
                break;
            case "getBLEDeviceServices":
                // A device missing from the controller's list returns with no reply.
                BleDevice bleDevice2 = getBleDevice(bleRecvJs);
                if (bleDevice2 == null) {
                    Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 设备不存在");
                    return;
                }
                // Services come from the device's existing GATT, so discovery must already have
                // completed for them to appear.
                List<BluetoothGattService> bluetoothGattServices = BleManager.getInstance().getBluetoothGatt(bleDevice2).getServices();
                // With no discovered services the method returns without calling JS, as it also
                // does when the device is missing at 221.
                if (bluetoothGattServices != null && bluetoothGattServices.size() != 0) {
                    // One entry is built for each service, in the order the GATT lists them, with
                    // upper-case UUIDs.
                    BleServiceCallJs[] bleServiceCallJs = new BleServiceCallJs[bluetoothGattServices.size()];
                    for (int i = 0; i < bluetoothGattServices.size(); i++) {
                        BleServiceCallJs bleServiceCallJs1 = new BleServiceCallJs();
                        bleServiceCallJs1.setUuid(bluetoothGattServices.get(i).getUuid().toString().toUpperCase());
                        // 0 is BluetoothGattService.SERVICE_TYPE_PRIMARY, and any other type is
                        // reported as secondary.
                        if (bluetoothGattServices.get(i).getType() == 0) {
                            bleServiceCallJs1.setPrimary(true);
                        } else {
                            bleServiceCallJs1.setPrimary(false);
                        }
                        bleServiceCallJs[i] = bleServiceCallJs1;
                    }
                    Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 获取蓝牙设备Services");
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(4001, bleServiceCallJs));
                } else {
                    return;
                }
                break;
            case "getBLEDeviceCharacteristics":
                // null covers a bad request, an unknown device and an unknown service, and all of
                // these are reported as 5002 below.
                List<BluetoothGattCharacteristic> characteristics = getCharacteristics(bleRecvJs);
                if (characteristics != null && characteristics.size() != 0) {
                    // Each characteristic gets its upper-case UUID and four flags. Flags not set
                    // stay at the bean's default.
                    BleCharacteristicGetCallJs[] bleCharacteristicGetCallJss = new BleCharacteristicGetCallJs[characteristics.size()];
                    for (int i = 0; i < characteristics.size(); i++) {
                        int prop = characteristics.get(i).getProperties();

                        UUID characteristicUUID = characteristics.get(i).getUuid();
                        BleCharacteristicGetCallJs.Property spreties0 = new BleCharacteristicGetCallJs.Property();
                        // Each flag is set on its own, so prop 0x12 (READ 0x02 | NOTIFY 0x10) is
                        // reported as read and notify.
                        if ((prop & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            spreties0.setRead(true);
                        }
                        // Plain writes, writes without response and signed writes all count as
                        // writable.
                        if ((prop & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                                || (prop & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0
                                || (prop & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) > 0) {
                            spreties0.setWrite(true);
                        }
                        if ((prop & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            spreties0.setNotify(true);
                        }
                        if ((prop & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                            spreties0.setIndicate(true);
                        }

                        BleCharacteristicGetCallJs bleCharacteristicGetCallJs = new BleCharacteristicGetCallJs();
                        bleCharacteristicGetCallJs.setUuid(characteristicUUID.toString().toUpperCase());
                        bleCharacteristicGetCallJs.setProperties(spreties0);

                        bleCharacteristicGetCallJss[i] = bleCharacteristicGetCallJs;
                    }
                    Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_CHARACTERISTICS 获取蓝牙设备Characteristic");
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(5001, bleCharacteristicGetCallJss));
                } else {
                    // An empty or missing characteristic list is reported as 5002 with null data.
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(5002, null));
                }
                break;
            case "readBLECharacteristicValue":
                // Read, write and notify report through their own callbacks with the fixed
                // callback name and no method.
                readCharacteristics(bleRecvJs);
                break;
            case "writeBLECharacteristicValue":
                writeCharacteristics(bleRecvJs);
                break;
            case "notifyBLECharacteristicValueChange":
                nofityCharacteristics(bleRecvJs);
                break;
            case "bleType":
                // Empty data keeps the previous bleType and reports 7001.
                if (!TextUtils.isEmpty(bleRecvJs.getData())) {
                    // The type is kept in bleType and decides how later notify payloads are turned
                    // into text.
                    bleType = CommonUtil.jsonToBean(bleRecvJs.getData(), new TypeToken<BleType>() {
                    });
                    //设置完设备类型 回调成功
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(7000, ""));
                } else {//设备类型参数为空
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(7001, ""));
                }

                break;
            //dfu升级
            case "dfuUpdate":
                // The update target is taken from the connected devices, not from the command's
                // data.
                List<BleDevice> allDeviceUpdate = BleManager.getInstance().getAllConnectedDevice();
                if (allDeviceUpdate == null || allDeviceUpdate.size() == 0) {
                    Log.e("JmInteraction", "BLUETOOTH_DISCONNECT_DEVICES 设备不存在");
                    // Every dfuUpdate result is sent with the fixed callback name "dfuUpdate", not
                    // callBackFunction. The code is 8005 when nothing is connected and 8007 for
                    // any file problem.
                    callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8005, "", ""));
                    return;
                }
                // Only the first connected device is updated. Its trimmed name and MAC feed the
                // initiator, and a null or empty name or MAC becomes "".
                BleDevice bleDeviceUpdate = allDeviceUpdate.get(0);

                String deviceNameUpdate = TextUtils.isEmpty(bleDeviceUpdate.getName()) ? "" : bleDeviceUpdate.getName().trim();
                String deviceAddressUpdate = TextUtils.isEmpty(bleDeviceUpdate.getMac()) ? "" : bleDeviceUpdate.getMac().trim();
                //获取文件路径
                String filePath = null;
                // A JSON parse error, or data without "fileName" (getString throws), is reported
                // as 8007. Empty data leaves filePath null, and that case is caught at 323.
                try {
                    if (!TextUtils.isEmpty(bleRecvJs.getData())) {
                        // JS 传入参数中的 dfu 文件名
                        filePath = new JSONObject(bleRecvJs.getData()).getString("fileName");
                        Log.w("JmInteraction", "蓝牙设备固件升级名称：" + filePath);
                    }
                }catch (Exception e){
                    // 数据解析出错
                    callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
                    return;
                }
                //文件路径错误
                if(filePath == null || filePath.isEmpty()){
                    callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
                    return;
                }else{
                    // The file name from JS is resolved under the mini-program root folder.
                    String rootDirPath = JMRNEngineManager.smallAppRootDirPath + "/";
                    filePath = rootDirPath + filePath;
                    Log.w("JmInteraction", "蓝牙设备固件升级地址："+filePath);
                    // The JS file name is joined to the mini-program root without any check of its
                    // own. A name such as "../fw.zip" is only rejected here, after canonical
                    // resolution.
                    if (!isInsideDir(rootDirPath, filePath)) {
                        Log.e("JmInteraction", "蓝牙设备的升级文件不在小程序目录下：" + filePath);
                        callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
                        return;
                    }
                    if(!FileUtils.isFileExist(filePath)) {
                        Log.e("JmInteraction", "不存在蓝牙设备的升级文件：" + filePath);
                        callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
                        return;
                    }
                }

                // The name and MAC logged here are the values passed to the initiator below.
                Log.w("JmInteraction", "蓝牙设备：" + deviceNameUpdate + " , Mac：" + deviceAddressUpdate);
                // Unregisters the listener registered by the previous update before a new
                // initiator replaces it. Without this, each run would add another registration at
                // 357.
                if (dfuServiceInitiator != null) {
                    DfuServiceListenerHelper.unregisterProgressListener(mContext, mDfuProgressListener);
                    dfuServiceInitiator = null;
                }
                // Progress is reset per run, so a new update never starts from the previous run's
                // value.
                dfuUpdateProgress = 0;
                // The initiator targets the trimmed MAC. Buttonless secure DFU is enabled, and the
                // bond is kept after the update.
                dfuServiceInitiator = new DfuServiceInitiator(deviceAddressUpdate)
                        .setDeviceName(deviceNameUpdate)
                        .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                        .setKeepBond(true);

                String mUri = null;
                mUri = filePath;
                // The zip path is the one checked above to lie inside the mini-program folder and
                // to exist.
                dfuServiceInitiator.setZip(mUri);

                // The listener is registered before start so that progress events sent as soon as
                // the service begins are not missed.
                DfuServiceListenerHelper.registerProgressListener(mContext, mDfuProgressListener);
                // The DFU service runs in the background. Results arrive only through
                // mDfuProgressListener.
                dfuServiceInitiator.start(mContext, DfuService.class);
                break;

        }

    }

    /**
     * Opens a WebSocket for the app and account. Every event is reported to "jmWebSocketCallback"
     * with a numeric code.
     */
    public void openWebSocket(String webSocketData, String appID) {

        Log.d("WebSocketManager", "openWebSocket: " + webSocketData + "   appID" + appID);
        // The request is parsed, but only appID and the stored account decide the connection.
        final WebsocketConnectRecvJs bleRecvJs = CommonUtil.jsonToBean(webSocketData, new TypeToken<WebsocketConnectRecvJs>() {
        });
        // Without an appID or an account id no connection is attempted, and JS gets 3000.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(getAccountId())) {
            callJsParam("jmWebSocketCallback", new JsCallCodeData(3000, ""));
        } else {
            // 从sp中取缓存token
            String token = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getToken();
            Map<String, String> headers = new HashMap<>();
            headers.put("token", token);
            // The URL ends in appID and account id. For example, appID "a1" and account "42" give
            // base + "a1/42". The cached token travels as the "token" header.
            String url = Constant.setWebSocketUrl() + appID + "/" + getAccountId();
            // 1003 tells JS the connection is in progress. The same code is sent again on every
            // reconnect.
            callJsParam("jmWebSocketCallback", new JsCallCodeData(1003, ""));
            Log.d("WebSocketManager", "openWebSocket: 地址" + url);
            // The connection manager is a singleton, so a second open replaces the first socket's
            // listener within that manager.
            WebSocketManager.getInstance(mContext).connect(url, headers, new WebSocketManager.WebSocketListener() {

                @Override
                public void onOpen(ServerHandshake serverHandshakeData) {
                    Log.e("JmInteraction", "WebSocketManager onOpen:(" + serverHandshakeData.getHttpStatus() + "," + serverHandshakeData.getHttpStatusMessage() + ")");
                    // 1000 reports that the handshake finished. The HTTP status appears only in
                    // the log.
                    callJsParam("jmWebSocketCallback", new JsCallCodeData(1000, ""));
                }

                @Override
                public void onMessage(String message) {
                    Log.e("JmInteraction", "WebSocketManager onMessage:(" + message + ")");
                    // Gson parses each message as DataEndpoint before its code is overwritten.
                    DataEndpoint dataEndpoint = new Gson().fromJson(message, DataEndpoint.class);
                    // Every incoming message is forwarded with code 2000, whatever code the
                    // payload carried.
                    dataEndpoint.setCode(2000);
                    callJsParam("jmWebSocketCallback", dataEndpoint);
                }
                @Override
                public void reconnect() {
                    Log.e("JmInteraction", "WebSocketManager reconnect");
                    //重连中
                    callJsParam("jmWebSocketCallback", new JsCallCodeData(1003, ""));
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {

                    Log.e("JmInteraction", "WebSocketManager onClose:(" + code + "," + reason + "," + remote + ")");
                    //当前app主动关闭连接状态码为1000（NORMAL_CLOSURE），意味正常关闭、

                    if (code == 1000) {
                        // 1002 reports a normal close, the same code closeWebSocket sends.
                        callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));
                    } else {
                        // Any close code other than 1000 is reported like an error, as 1001.
                        callJsParam("jmWebSocketCallback", new JsCallCodeData(1001, ""));

                    }
                }

                @Override
                public void onError(Exception exception) {
                    Log.e("JmInteraction", "WebSocketManager onError:(" + exception.getMessage() + ")");
                    //连接失败
                    callJsParam("jmWebSocketCallback", new JsCallCodeData(1001, ""));
                }
            });
        }
    }

    /**
     * Both paths are made canonical first, so ".." segments and symlinks are resolved before the
     * prefix test. The separator is appended so a sibling sharing the prefix does not pass. For
     * example, base "/data/app" becomes "/data/app/", which rejects "/data/app2/fw.zip" but
     * accepts "/data/app/fw.zip". Any IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Closes and releases the socket manager and tells JS 1002.
     */
    public void closeWebSocket() {
        // JS gets 1002 even if no socket was open.
        WebSocketManager.getInstance(mContext).close();
        // release runs after close, so the manager's resources are freed for a later open.
        WebSocketManager.getInstance(mContext).release();
        callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));
    }

    //发送数据
    public void sendWebsocketData(String data) {
        // When not connected, the data is dropped and JS is told 1002, the same code as a closed
        // socket.
        if (WebSocketManager.getInstance(mContext).isConnected()) {
            // Sent as given, with no wrapping. No success callback is sent for a send.
            WebSocketManager.getInstance(mContext).sendData(data);
        } else {
            //连接失败
            callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));

        }
    }

    /**
     * 订阅特征值
     */
    private void nofityCharacteristics(BleRecvJs bleRecvJs) {
        // A null request returns silently, like the other bad-input cases below.
        if (bleRecvJs == null) {
            return;
        }
        // The notify options sit as JSON inside the command's data.
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Missing JSON, unparsable JSON or an empty id returns without any callback to JS, so the
        // page gets no failure code for bad input.
        BleCharacteristicNotifyRecvJs bleNotifyJs = CommonUtil.jsonToBean(json, new TypeToken<BleCharacteristicNotifyRecvJs>() {
        });
        if (bleNotifyJs == null || TextUtils.isEmpty(bleNotifyJs.getDeviceId()) || TextUtils.isEmpty(bleNotifyJs.getServiceId())
                || TextUtils.isEmpty(bleNotifyJs.getCharacteristicId())) {
            return;
        }
        BleDevice bleDevice = null;
        // The device is looked up by an exact, case-sensitive MAC match against the controller's
        // device list, and the first match wins. A device that is not in this list cannot be
        // addressed even if it is nearby.
        List<BleDevice> deviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(bleNotifyJs.getDeviceId())) {
                bleDevice = deviceList.get(i);
                break;
            }
        }
        if (bleDevice == null) {
            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }

        // state true subscribes. state false stops the subscription and reports 5006 at once,
        // without waiting for any confirmation from the device.
        if (bleNotifyJs.isState()) {
            // The service and characteristic ids are passed as the page sent them.
            BleManager.getInstance().notify(bleDevice, bleNotifyJs.getServiceId(),
                    bleNotifyJs.getCharacteristicId(), new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 订阅nofity成功");
                            // 5004 reports that the subscription succeeded.
                            callJsParam("jmDeviceBlueCallback",
                                    new JsCallCodeData(5004, ""));
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 订阅nofity失败");
                            // 5005 carries the library's description of the failure.
                            callJsParam("jmDeviceBlueCallback",
                                    new JsCallCodeData(5005, exception.getDescription()));
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS nofity值变化--原始值:" + Arrays.toString(data));
                            String dataStr;
                            // The data type is compared case-insensitively. A null bleType, an
                            // empty type or an unrecognised type all fall back to bleByte2Str.
                            if (bleType != null && !TextUtils.isEmpty(bleType.getDataType())) {
                                if (bleType.getDataType().equalsIgnoreCase("utf8")) {
                                    // "utf8" decodes the payload as UTF-8 text. Bytes that are not
                                    // valid UTF-8 become replacement characters.
                                    dataStr = new String(data, StandardCharsets.UTF_8);
                                } else if (bleType.getDataType().equalsIgnoreCase("Hex")) {
                                    dataStr = CommonUtil.bleByte2Str(data);
                                } else if (bleType.getDataType().equalsIgnoreCase("Hex")) {
                                    data = BleDataUtil.Decrypt(data, BleDataUtil.KEY);
                                    dataStr = CommonUtil.bleByte2Str(data);
                                } else if (bleType.getDataType().equalsIgnoreCase("WMUTF8")) {
                                    dataStr = CommonUtil.bleByte2Str(data);
                                } else {
                                    dataStr = CommonUtil.bleByte2Str(data);
                                }
                            } else {
                                dataStr = CommonUtil.bleByte2Str(data);
                            }

                            // Only non-null payloads are forwarded to JS as code 5003.
                            if (data != null) {
                                // Each notification is sent with the ids from the subscribe
                                // request, so JS can route it to the right characteristic.
                                BleCharacteristicReadCallJs bleCharacteristic = new BleCharacteristicReadCallJs();
                                bleCharacteristic.setValue(dataStr);
                                bleCharacteristic.setCharacteristicId(bleNotifyJs.getCharacteristicId());
                                bleCharacteristic.setServiceId(bleNotifyJs.getServiceId());
                                Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS nofity值变化:" + dataStr);
                                callJsParam("jmDeviceBlueCallback",
                                        new JsCallCodeData(5003, bleCharacteristic));
                            }
                        }
                    });

        } else {
            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 停止订阅nofity");
            // stopNotify is issued, and 5006 follows straight away.
            BleManager.getInstance().stopNotify(bleDevice, bleNotifyJs.getServiceId(), bleNotifyJs.getCharacteristicId());
            callJsParam("jmDeviceBlueCallback",
                    new JsCallCodeData(5006, ""));
        }
    }

    /**
     * 写入特征值
     */
    private void writeCharacteristics(BleRecvJs bleRecvJs) {
        // Bad input returns silently, as in nofityCharacteristics.
        if (bleRecvJs == null) {
            return;
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        BleCharacteristicWriteRecvJs bleWriteJs = CommonUtil.jsonToBean(json, new TypeToken<BleCharacteristicWriteRecvJs>() {
        });
        if (bleWriteJs == null || TextUtils.isEmpty(bleWriteJs.getDeviceId()) || TextUtils.isEmpty(bleWriteJs.getServiceId())
                || TextUtils.isEmpty(bleWriteJs.getCharacteristicId())) {
            return;
        }

        BleDevice bleDevice = null;
        // Same MAC lookup as the notify and read paths.
        List<BleDevice> deviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(bleWriteJs.getDeviceId())) {
                bleDevice = deviceList.get(i);
                break;
            }
        }
        if (bleDevice == null) {
            Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android. A value
        // of "AB" is therefore written as the two bytes 0x41 and 0x42.
        byte[] bytes = bleWriteJs.getValue().getBytes();
        // Write results are reported as 6001 on success and 6002 on failure. Both carry empty
        // data.
        BleManager.getInstance().write(bleDevice, bleWriteJs.getServiceId(), bleWriteJs.getCharacteristicId(),
                bytes, true, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // The log decodes the written bytes as text for debugging.
                        Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 写入蓝牙设备Characteristic成功:" + new String(justWrite));
                        callJsParam("jmDeviceBlueCallback",
                                new JsCallResult(6001, "", ""));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 写入蓝牙设备Characteristic失败");
                        callJsParam("jmDeviceBlueCallback",
                                new JsCallResult(6002, "", ""));
                    }
                });
    }

    /**
     * 读取特征值
     */
    private void readCharacteristics(BleRecvJs bleRecvJs) {
        // Bad input returns silently, as in the other characteristic operations.
        if (bleRecvJs == null) {
            return;
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        BleCharacteristicReadRecvJs bleReadJs = CommonUtil.jsonToBean(json, new TypeToken<BleCharacteristicReadRecvJs>() {
        });
        if (bleReadJs == null || TextUtils.isEmpty(bleReadJs.getDeviceId()) || TextUtils.isEmpty(bleReadJs.getServiceId())
                || TextUtils.isEmpty(bleReadJs.getCharacteristicId())) {
            return;
        }

        BleDevice bleDevice = null;
        // Same exact MAC lookup as the other characteristic operations.
        List<BleDevice> deviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(bleReadJs.getDeviceId())) {
                bleDevice = deviceList.get(i);
                break;
            }
        }
        if (bleDevice == null) {
            Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }

        // Read results are reported as 5001 with the value on success, and as 5002 with null data
        // on failure.
        BleManager.getInstance().read(bleDevice, bleReadJs.getServiceId(), bleReadJs.getCharacteristicId(), new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                BleCharacteristicReadCallJs bleCharacteristic = new BleCharacteristicReadCallJs();
                // The read value goes to JS in Arrays.toString form with signed bytes, for example
                // "[1, -2, 3]". The notify path formats its values with bleByte2Str instead.
                bleCharacteristic.setValue(Arrays.toString(data));
                bleCharacteristic.setCharacteristicId(bleReadJs.getCharacteristicId());
                bleCharacteristic.setServiceId(bleReadJs.getServiceId());
                Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 读取蓝牙设备Characteristic成功");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(5001, "", bleCharacteristic));
            }

            @Override
            public void onReadFailure(BleException exception) {
                Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 读取蓝牙设备Characteristic失败");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(5002, "", null));
            }
        });
    }

    /**
     * Returns the characteristics of one service of a known device. It returns null when the
     * request, its JSON, the device id or the service id is missing, or when the device is not in
     * the list.
     */
    private List<BluetoothGattCharacteristic> getCharacteristics(BleRecvJs bleRecvJs) {
        // Looks up the characteristics for getBLEDeviceCharacteristics.
        if (bleRecvJs == null) {
            return null;
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BleCharacteristicGetRecvJs bleCharacteristicReadJs = CommonUtil.jsonToBean(json,
                new TypeToken<BleCharacteristicGetRecvJs>() {
                });
        if (bleCharacteristicReadJs == null || TextUtils.isEmpty(bleCharacteristicReadJs.getDeviceId())
                || TextUtils.isEmpty(bleCharacteristicReadJs.getServiceId())) {
            return null;
        }

        BleDevice bleDevice = null;
        // The device is matched by exact MAC string.
        List<BleDevice> deviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(bleCharacteristicReadJs.getDeviceId())) {
                bleDevice = deviceList.get(i);
                break;
            }
        }
        if (bleDevice == null) {
            Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 设备不存在");
            return null;
        }
        BluetoothGatt bluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        // UUID.fromString throws IllegalArgumentException for a malformed service id, so the id
        // must be in the standard UUID form.
        BluetoothGattService gattService =
                bluetoothGatt.getService(UUID.fromString(bleCharacteristicReadJs.getServiceId()));
        // A service that the GATT does not hold returns null, which the caller reports as 5002.
        if (gattService == null) {
            return null;
        }
        List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
        return characteristics;
    }

    /**
     * Returns "" rather than null whenever the request, its JSON or the device id is missing.
     */
    private String getDeviceMac(BleRecvJs bleRecvJs) {
        // An empty result makes createBLEConnection stop without a reply.
        if (bleRecvJs == null) {
            return "";
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        BleConnectRecvJs bleConnectRecvJs = CommonUtil.jsonToBean(json, new TypeToken<BleConnectRecvJs>() {
        });
        if (bleConnectRecvJs == null || TextUtils.isEmpty(bleConnectRecvJs.getDeviceId())) {
            return "";
        }
        return bleConnectRecvJs.getDeviceId();
    }

    /**
     * Returns the engine version string to the request's callbacks.
     */
    public void getEngineVersion(String jsCallObject) {
        BaseBean jsCallBace = CommonUtil.jsonToBean(jsCallObject, new TypeToken<BaseBean>() {
        });
        EngineVersion bean = new EngineVersion();
        // The engine version sent to JS is the fixed string "1.2.3".
        bean.version = "1.2.3";
        callJsParam(jsCallBace, bean, true, true);
    }

    /**
     * 是否首次连接
     */
    private boolean getIsFristConnect(BleRecvJs bleRecvJs) {
        // Reads the first-connect flag from the connect request and returns false when there is no
        // data.
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // The connect JSON is parsed again here, separately from getDeviceMac.
        BleConnectRecvJs bleConnectRecvJs = CommonUtil.jsonToBean(json, new TypeToken<BleConnectRecvJs>() {
        });
        boolean isConnected = bleConnectRecvJs.isFristConnect();
        return isConnected;
    }

    /**
     * Returns null when there is no request, no JSON or no device with the given MAC.
     */
    private BleDevice getBleDevice(BleRecvJs bleRecvJs) {
        // Finds the device named in a close or services request.
        if (bleRecvJs == null) {
            return null;
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BleConnectRecvJs bleConnectRecvJs = CommonUtil.jsonToBean(json, new TypeToken<BleConnectRecvJs>() {
        });

        BleDevice bleDevice = null;
        // The MAC is compared exactly, so case must match the controller's device list.
        List<BleDevice> deviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(bleConnectRecvJs.getDeviceId())) {
                bleDevice = deviceList.get(i);
                break;
            }
        }
        return bleDevice;
    }

    /**
     * Connection progress is reported as 3000 (start), 3001 (success), 3002 (failure) and 3005
     * (disconnect). Only 3002 carries data: the device's first-connect flag as the string "true"
     * or "false".
     */
    public void connectBluetoothDevice(String macString, boolean isFristConnect) {
        // Connects by MAC with the first-connect flag. The results go to "jmDeviceBlueCallback"
        // with an empty method.
        BleManager.getInstance().connect(macString, isFristConnect, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 开始连接");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(3000, "", ""));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 连接失败" + bleDevice.isFristConnect());
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(3002, "", "" + bleDevice.isFristConnect()));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 连接成功");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(3001, "", ""));
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 断开连接");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(3005, "", ""));
            }
        });
    }

    /**
     * 搜索蓝牙设备
     */
    public void blueToothStartDiscovery(boolean gpsIsOpen) {
        // Without GPS the scan is never started. JS receives 1010 instead.
        if (!gpsIsOpen) {
            // 1010 is this method's code for GPS being off.
            callJsParam("jmDeviceBlueCallback",
                    new JsCallCodeData(1010, ""));
            Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY GPS未开启");
            return;
        }
        // Auto-connect is enabled, and the scan stops after 30000 ms, that is 30 seconds.
        // onScanFinished then sends 2001.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(true)
                .setScanTimeOut(30000L)   // 扫描超时时间
                .build();
        // The scan rule has to be installed before scan() so that this timeout applies to the
        // scan.
        BleManager.getInstance().initScanRule(scanRuleConfig);
        // Scan results arrive in onScanning for each advertisement, and onScanFinished reports
        // 2001 when the scan ends.
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                //搜索结束
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 搜索蓝牙设备结束");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallCodeData(2001, ""));
            }

            @Override
            public void onScanStarted(boolean success) {
                //开始扫描
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 开始搜索蓝牙设备");

            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                // Set only when the device passes the service filter below.
                boolean isFind = false;
                if (result == null) {
                    return;
                }
                BleInfoCallJs bleInfoCallJs = new BleInfoCallJs();
                // The advertisement bytes are parsed into UUIDs, manufacturer data, local name and
                // service data.
                BleBroadcastBean bleBroadcastBean = ParsedAdUtils.parseData(result.getScanRecord());
                if (bleBroadcastBean != null) {
                    List<UUID> uuids = bleBroadcastBean.getUuids();
                    if(uuids != null && uuids.size() > 0){
                        // Every advertised UUID is copied into this array. The whole array is
                        // attached to the result as soon as any one UUID matches, not just the
                        // matching ones.
                        String[] strArr = new String[uuids.size()];
                        for (int i = 0; i < uuids.size(); i++) {
                            String uuidStr = uuids.get(i).toString().toUpperCase().trim();
                            strArr[i] = uuidStr;
                            // With an empty filter, any device that advertises at least one
                            // service UUID is reported. Devices that advertise no UUIDs never set
                            // isFind, so they are dropped whether or not a filter is set.
                            if(bleScanServices.length <= 0){
                                isFind = true;
                                bleInfoCallJs.setAdvertisServiceUUIDs(strArr);
                                continue;
                            }
                            for (int j = 0; j < bleScanServices.length; j++) {
                                // An empty filter entry matches every UUID. Otherwise this is a
                                // case-sensitive substring test against the upper-cased UUID, so
                                // filter entries must be upper-case. For example, "180D" matches
                                // "0000180D-0000-1000-8000-00805F9B34FB", but "180d" does not.
                                if(bleScanServices[j].isEmpty() || uuidStr.contains(bleScanServices[j].trim())){
                                    isFind = true;
                                    bleInfoCallJs.setAdvertisServiceUUIDs(strArr);
                                    continue;
                                }
                            }
                        }
                    }
                }
                // A device that matches no filter entry is skipped silently, and no callback
                // reaches JS for it.
                if(!isFind){
                    return;
                }

                // Empty names and MACs become "". Other strings are trimmed before sending.
                bleInfoCallJs.setName(TextUtils.isEmpty(result.getName()) ? "" : result.getName().trim());
                bleInfoCallJs.setDeviceId(TextUtils.isEmpty(result.getMac()) ? "" : result.getMac().trim());
                bleInfoCallJs.setRSSI(result.getRssi());
                // The manufacturer value is turned into text by concatenation, so a null becomes
                // "null".
                bleInfoCallJs.setAdvertisData(bleBroadcastBean == null ? "" : bleBroadcastBean.getManufacturer()+"");
                bleInfoCallJs.setLocalName(bleBroadcastBean == null || TextUtils.isEmpty(bleBroadcastBean.getLocalName()) ? "" : bleBroadcastBean.getLocalName().trim());
                bleInfoCallJs.setServiceData(bleBroadcastBean == null || TextUtils.isEmpty(bleBroadcastBean.getServiceData()) ? "" : bleBroadcastBean.getServiceData().trim());

                // Each accepted advertisement is sent on its own as a one-element array under code
                // 2000.
                callJsParam("jmDeviceBlueCallback",
                        new JsCallCodeData(2000, new BleInfoCallJs[]{bleInfoCallJs}));
            }
        });
    }

    /**
     * 申请权限
     * 1.蓝牙需要 BLUETOOTH、BLUETOOTH_ADMIN
     * 2.wifi需要 位置权限、CHANGE_WIFI_STATE
     */
    private void checkLocationPermission( final int type ) {
        // Records the type and starts the permission requests for it.
        this.currentOperateType = type;
        // The count restarts for each check, so grants from an earlier check are not counted.
        permissCount = 0 ;
        List<String> permissionList = new ArrayList<>();
        // Type 1 asks for the two Bluetooth permissions, but only when the adapter is already on.
        if( type == 1 ){
            //蓝牙扫描权限
            permissionList.add( Manifest.permission.BLUETOOTH );
            permissionList.add( Manifest.permission.BLUETOOTH_ADMIN );
            if( !BleManager.getInstance().isBlueEnable() ){ //如果蓝牙没有打开，给出提示
                Log.e("JmInteraction" , "BLUETOOTH_START_DISCOVERY 蓝牙未开启" );
                // With Bluetooth off, 1007 is sent and no permission is requested.
                callJsParam( "jmDeviceBlueCallback" , new JsCallCodeData( 1007 ,"") );
                return ;
            }
        }else if( type == 2 ){
            permissionList.add( Manifest.permission.ACCESS_FINE_LOCATION );
            permissionList.add( Manifest.permission.ACCESS_COARSE_LOCATION );
            permissionList.add( Manifest.permission.CHANGE_WIFI_STATE );
            if( !WifiManager.getInstance(MyApplication.getContext()).isWifiEnable() ){ //如果wifi没有打开，给出提示
                Log.e("JmInteraction" , "权限 WIFI未开启" );
                // With Wi-Fi off, 1103 is sent and no permission is requested.
                callJsParam("jmDeviceWifiCallback",new JsCallCodeData(1103,"") );
                return ;
            }
        }
        // An empty array results for any other type, and no scan is started.
        final String[] permissions = (String[]) permissionList.toArray(new String[0]);
        RxPermissions rxPermissions = new RxPermissions( mActivity );
        // requestEach emits one Permission for each requested name, so onNext runs once per
        // permission.
        rxPermissions.requestEach( permissions )
                .subscribe(new Observer<Permission>() {
                     Disposable d;
                    @Override
                    public void onSubscribe( Disposable d ) {
                        this.d = d;
                    }
                    @Override
                    public void onNext( Permission permission ) {
                        // The scan starts only after every permission is granted. With two
                        // permissions, the second grant brings the count to 2 and starts the scan.
                        if( permission.granted ){
                            // 用户已经同意该权限
                            permissCount += 1;
                            if( permissCount >= permissions.length ){
                                //全部权限授权后才继续
                                Log.e("JmInteraction" , "BLUETOOTH_START_DISCOVERY 定位权限打开" );
                                Log.e("JmInteraction", "hdyip_bleCommand: 开始扫描" );
                                openLocationPermissionSuccess(type);
                            }
                        }else if( permission.shouldShowRequestPermissionRationale ){
                            // Denied permission without ask never again
                            Log.e("JmInteraction" , "BLUETOOTH_START_DISCOVERY 定位权限被拒绝" );
                            if( type == 1 ){
                                //蓝牙扫描权限错误
                                callJsParam("jmDeviceBlueCallback", new JsCallCodeData( 1009 ,""));
                            }else if( type == 2 ){
                                //wifi权限错误
                                callJsParam("jmDeviceWifiCallback", new JsCallCodeData( 1102 ,""));
                            }
                        }else {
                            //拒绝权限并勾选不再提醒
                            Log.e( "JmInteraction", "BLUETOOTH_START_DISCOVERY 定位权限被拒绝，并且选中『不再询问』");
                            // A permanent denial opens a dialog. The positive button goes to the
                            // app settings list, and the negative button sends the same codes as a
                            // plain denial.
                            String setLocationText = String.format(mContext.getResources().getString(R.string.request_permission), mContext.getResources().getString(R.string.location_permission));
                            new CommonDialog( mActivity )
                                    .createDialog()
                                    .setContentText( setLocationText )
                                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick( View v ) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                            mActivity.startActivityForResult( intent , REQUEST_SETTING );
                                        }
                                    })
                                    .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener(){
                                        @Override
                                        public void onNegativeClick( View v ) {
                                            if( type == 1 ){
                                                //蓝牙扫描权限错误
                                                callJsParam("jmDeviceBlueCallback", new JsCallCodeData( 1009 ,""));
                                            }else if( type == 2 ){
                                                //wifi权限错误
                                                callJsParam("jmDeviceWifiCallback", new JsCallCodeData( 1102 ,""));
                                            }
                                        }
                                    })
                                    .showDialog();
                        }
                    }
                    @Override
                    public void onError( Throwable e ) {
                        // Disposing on error and completion ends the subscription once the
                        // permission stream is done.
                        if( d != null && !d.isDisposed() ){
                            d.dispose();
                        }
                    }
                    @Override
                    public void onComplete() {
                        if( d != null && !d.isDisposed() ){
                            d.dispose();
                        }
                    }
                });
    }

    /**
     * 权限检查授权完成
     */
    public void openLocationPermissionSuccess( int currentOperateType ) {
        // Starts the scan that matches the permission check that just passed.
        if( currentOperateType == 1 ){
            //蓝牙扫描权限检查通过
            blueToothStartDiscovery( true );
        }else if( currentOperateType == 2 ){
            //wifi权限成功
            wifiStartDiscovery( true );
        }
    }

    /*********************Wifi模块***********************/
    private void wifiStartDiscovery(boolean isOpenGPS) {
        // Turns the current Wi-Fi scan results into an array for JS under code 1100.
        if (!isOpenGPS) {
            //GPS未开启
            callJsParam("jmDeviceWifiCallback",new JsCallCodeData(1103,""));
            Log.e("JmInteraction", "wifiStartDiscovery GPS未开启");
            return;
        }
        // The list is taken from the wrapper's last scan and passed through its noSameName helper.
        List<ScanResult> scanResultList = WifiManager.noSameName(WifiManager.getInstance(MyApplication.getContext()).getWifiScanResult());
        if (scanResultList != null && scanResultList.size() > 0) {
            WifiScanInfo[] wifiScanInfoArray = new WifiScanInfo[scanResultList.size()];
            for (int i = 0; i < scanResultList.size(); i++) {
                ScanResult scanResult = scanResultList.get(i);
                WifiScanInfo wifiScanInfo = new WifiScanInfo();
                wifiScanInfo.setSsid(scanResult.SSID);
                wifiScanInfo.setBssid(scanResult.BSSID);
                wifiScanInfo.setCapabilities(scanResult.capabilities);
                // The signal level is sent as text, so -45 becomes "-45".
                wifiScanInfo.setLevel(scanResult.level + "");
                wifiScanInfoArray[i] = wifiScanInfo;
            }
            callJsParam("jmDeviceWifiCallback",new JsCallCodeData(1100,wifiScanInfoArray));
        } else {
            Log.e("扫描不到wifi:", "扫描不到wifi");
            // An empty scan still reports 1100, with null data.
            callJsParam("jmDeviceWifiCallback",new JsCallCodeData(1100,null));
        }
    }

    //获取手机联系人
    private void getContacts( Intent data ) {
        // Reads the contact picked by the user and sends its name and phone numbers to the stored
        // contact request.
        if( data == null || mContext == null ){
            return;
        }
        if( data.getData() == null ){
            return;
        }
        // The picker's URI points at the chosen contact, and the query returns its row.
        Uri uri = data.getData();
        Cursor cursor = mContext.getContentResolver().
                query( uri, null, null, null, null );
        ContactInfo contactInfo = new ContactInfo();
        if( cursor != null ){
            // Only the first row is read, because the picker returns a single contact.
            if( cursor.moveToFirst() ){
                //联系人名字
                String name = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME) );
                contactInfo.setName( name );

                //判断是否有电话号码
                String hasPhone = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER) );
                //获取联系人ID
                String contactId = cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts._ID ) );

                // HAS_PHONE_NUMBER "1" maps to true. Any other value skips the phone query.
                if( Boolean.parseBoolean(
                        hasPhone.equalsIgnoreCase("1")?"true":"false") ){
                    Cursor phones = mContext.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +
                                    " = " + contactId, null, null );

                    if( phones != null ){
                        // The array is sized by the row count and filled by cursor position, so
                        // its order follows the query.
                        ContactInfo.PhoneInfo[] phonesData = new ContactInfo.PhoneInfo[phones.getCount() ];
                        while (phones.moveToNext()) {
                            String contactNumber = phones.getString( phones.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER ) );
                            int phoneType = phones.getInt(phones.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.TYPE));
                            // A phone type not listed below keeps an empty label.
                            String comPhoneType="";
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
                                comPhoneType = mContext.getResources().getString(R.string.type_home);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                comPhoneType = mContext.getResources().getString(R.string.type_mobile);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
                                comPhoneType = mContext.getResources().getString(R.string.type_work);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK) {
                                comPhoneType = mContext.getResources().getString(R.string.type_fax_work);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME) {
                                comPhoneType = mContext.getResources().getString(R.string.type_fax_home);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_PAGER) {
                                comPhoneType = mContext.getResources().getString(R.string.type_pager);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER) {
                                comPhoneType = mContext.getResources().getString(R.string.type_other);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK) {
                                comPhoneType = mContext.getResources().getString(R.string.type_callback);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_CAR) {
                                comPhoneType = mContext.getResources().getString(R.string.type_car);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN) {
                                comPhoneType = mContext.getResources().getString(R.string.type_company_main);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_ISDN) {
                                comPhoneType = mContext.getResources().getString(R.string.type_isdn);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN) {
                                comPhoneType = mContext.getResources().getString(R.string.type_main);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX) {
                                comPhoneType = mContext.getResources().getString(R.string.type_other_fax);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_RADIO) {
                                comPhoneType = mContext.getResources().getString(R.string.type_radio);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_TELEX) {
                                comPhoneType = mContext.getResources().getString(R.string.type_telex);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD) {
                                comPhoneType = mContext.getResources().getString(R.string.type_tty_tdd);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
                                comPhoneType = mContext.getResources().getString(R.string.type_work_mobile);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER) {
                                comPhoneType = mContext.getResources().getString(R.string.type_work_pager);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT) {
                                comPhoneType = mContext.getResources().getString(R.string.type_assistant);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MMS) {
                                comPhoneType = mContext.getResources().getString(R.string.type_mms);
                            }
                            ContactInfo.PhoneInfo phoneInfo = new ContactInfo.PhoneInfo();
                            phoneInfo.setClassifyName( comPhoneType );
                            phoneInfo.setNumber( contactNumber );
                            // getPosition gives the row index from 0, which matches the slot in
                            // the array.
                            phonesData[ phones.getPosition() ] = phoneInfo;
                        }
                        contactInfo.setPhones( phonesData );
                    }
                    if( phones != null ){
                        phones.close();
                    }
                }
                cursor.close();

                // The reply goes to the stored method name and onSuccess. A null stored request
                // sends nothing.
                if( mBaseFromJSBean != null ){
                    //通知js
                    sendEventToJS( contactInfo , mBaseFromJSBean.methodName , mBaseFromJSBean.onSuccess );
                }
            }
        }
    }

    /**
     * Js调用获取联系人
     * @param activity
     * @param getContacts
     */
    public void requestContactsPermission( final Activity activity, String getContacts, String methodName ) {
        // Asks for contact read permission and opens the contact picker when it is granted.
        if( activity == null ){
            return ;
        }
        // Stored before the permission request, so the later picker result can use its callback
        // names.
        mBaseFromJSBean = CommonUtil.jsonToBean( getContacts , new TypeToken<BaseFromJSBean>() {} );
        mBaseFromJSBean.methodName = methodName;

        RxPermissions rxPermissions = new RxPermissions( activity );
        rxPermissions.requestEach( Manifest.permission.READ_CONTACTS )
                .subscribeOn( AndroidSchedulers.mainThread() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<Permission>() {
                    Disposable d;
                    @Override
                    public void onSubscribe( Disposable d ) {
                        this.d = d;
                    }
                    @Override
                    public void onNext( Permission permission ) {
                        if( permission.granted ){
                            // 用户已经同意该权限 打开联系人
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            // The picked contact returns to onActivityResult with
                            // REQUEST_SELECT_CONTACT, which calls getContacts.
                            activity.startActivityForResult(intent, REQUEST_SELECT_CONTACT);
                        }else if( permission.shouldShowRequestPermissionRationale ){
                            //联系人权限被拒绝
                            sendEventToJS("联系人权限被拒绝" , mBaseFromJSBean.methodName , mBaseFromJSBean.onFail );
                        }else {
                            //拒绝权限并勾选不再提醒
                            String requestContactText = String.format(activity.getResources().getString(R.string.request_permission), activity.getResources().getString(R.string.read_contacts));
                            new CommonDialog( activity )
                                    .createDialog()
                                    .setContentText( requestContactText )
                                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick( View v ) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                            activity.startActivityForResult( intent , REQUEST_SETTING );
                                        }
                                    })
                                    .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener(){
                                        @Override
                                        public void onNegativeClick( View v ) {
                                            //联系人权限被拒绝
                                            sendEventToJS("联系人权限被拒绝" , mBaseFromJSBean.methodName , mBaseFromJSBean.onFail );
                                        }
                                    })
                                    .showDialog();
                        }
                    }
                    @Override
                    public void onError( Throwable e ) {
                        if( d != null && !d.isDisposed() ){
                            d.dispose();
                        }
                    }
                    @Override
                    public void onComplete() {
                        if( d != null && !d.isDisposed() ){
                            d.dispose();
                        }
                    }
        });
    }

    /*******************联系人***********************/
    public void writeContacts( Activity activity, String addContact , String methodName ) {
        // Saves a new contact after read and write contact permissions are granted.
        if( activity == null ){
            return ;
        }
        // The request carries the name, the number list and the callback names.
        final AddContactRecvJs addContactRecvJs = CommonUtil.jsonToBean(addContact, new TypeToken<AddContactRecvJs>() {});
        RxPermissions rxPermissions = new RxPermissions( activity );
        // Read and write are requested together, and each emitted Permission is handled on its own
        // in onNext.
        rxPermissions.requestEach( Manifest.permission.READ_CONTACTS , Manifest.permission.WRITE_CONTACTS )
            .subscribeOn( AndroidSchedulers.mainThread() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe( new Observer<Permission>() {
                Disposable d;
                    @Override
                    public void onSubscribe( Disposable d ) {
                        this.d = d;
                    }
                    @Override
                    public void onNext( Permission permission ) {
                        if( permission.granted ){
                            // ContactUtil performs the insert, and its boolean chooses between the
                            // success and fail callbacks.
                            boolean success = ContactUtil.insertConstacts(
                                    activity , addContactRecvJs.name , addContactRecvJs.contactList );
                            if( success ){
                                sendEventToJS( "" , addContactRecvJs.methodName , addContactRecvJs.onSuccess );
                            }else {
                                //保存失败
                                sendEventToJS( "保存失败" , addContactRecvJs.methodName , addContactRecvJs.onFail );
                            }
                        }else if( permission.shouldShowRequestPermissionRationale ){
                            //联系人权限被拒绝
                            sendEventToJS("联系人权限被拒绝" , addContactRecvJs.methodName , addContactRecvJs.onFail );
                        }else {
                            //拒绝权限并勾选不再提醒
                            String requestContactText =
                                String.format(
                                    activity.getResources().getString(R.string.request_permission),
                                    activity.getResources().getString(R.string.read_contacts)
                                );
                            new CommonDialog( activity )
                                    .createDialog()
                                    .setContentText( requestContactText )
                                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick( View v ) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                            activity.startActivityForResult(intent, REQUEST_SETTING);
                                        }
                                    })
                                    .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener(){
                                        @Override
                                        public void onNegativeClick( View v ) {
                                            //联系人权限被拒绝
                                            sendEventToJS("联系人权限被拒绝" , addContactRecvJs.methodName , addContactRecvJs.onFail );
                                        }
                                    })
                                    .showDialog();
                        }
                    }
            @Override
            public void onError( Throwable e ) {
                if( d != null && !d.isDisposed() ){
                    d.dispose();
                }
            }

            @Override
            public void onComplete() {
                if( d != null && !d.isDisposed() ){
                    d.dispose();
                }
            }
        } );
    }

    /**
     * 请求网络
     * @param fromJSBean 请求数据
     */
    public String networkRequest(FromJSBean fromJSBean) {
        // Performs the page's HTTP request synchronously and returns the response body as a
        // string. It must run off the main thread, because Android rejects network calls made on
        // it.
        String method = fromJSBean.method;
        String requestSrc = "";
        try {
            String url = "";
            String data = "";
            String req = "";
            String query = "";
            // 获取内容
            boolean isPost = false;
            // Keys are visited in JSONObject's order. {"a":"x y","b":1} gives data "a=x y&b=1" and
            // query "a=x+y&b=1", because URLEncoder turns a space into "+".
            if (!TextUtils.isEmpty(fromJSBean.data)) {
                JSONObject jobj = new JSONObject(fromJSBean.data);
                Iterator it = jobj.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (data.equals("")) {
                        data = key + "=" + jobj.get(key);
                        query = URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jobj.get(key)), "UTF-8");
                    } else {
                        data = data + "&" + key + "=" + jobj.get(key);
                        query = query + "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jobj.get(key)), "UTF-8");
                    }
                }
                // POST and PUT keep the URL as given. GET and DELETE get the encoded query
                // appended.
                if (method.equals("POST") || method.equals("PUT")) {
                    url = fromJSBean.url;
                    isPost = true;
                } else if (method.equals("GET") || method.equals("DELETE")) {
                    url = fromJSBean.url + "?" + query;
                    isPost = false;
                }
                // JSON POST and PUT send the page's data unchanged as the body. Other content
                // types send the unencoded key=value string.
                if (fromJSBean.getContentType().contains("json") && method.equals("POST")) {
                    isPost = true;
                    req = fromJSBean.data;
                } else if (fromJSBean.getContentType().contains("json") && method.equals("PUT")) {
                    req = fromJSBean.data;
                    isPost = true;
                } else {
                    req = data;
                }
            } else {
                // Without data the URL is used as given, and no body is prepared.
                url = fromJSBean.url;
            }

            // A relative path is joined to the base URL, and a missing leading slash is added, so
            // "api/x" becomes base + "/api/x".
            if (!url.startsWith("http") && !url.startsWith("https")) {//相对路径
                if (!url.startsWith("/")) {//防止没加/
                    url = "/" + url;
                }
                url = Constant.getBaseUrl() + url;
            }
            URL url1 = new URL(url);
            HttpURLConnection connet = (HttpURLConnection) url1.openConnection();

            // The stored token is attached only when the URL has the same protocol, host and port
            // as the base server.
            if (isBaseServer(url1)) {
                connet.setRequestProperty("token", SharedPreferenceUtil.getInstance(MyApplication.getApp()).getToken());
            }
            connet.setRequestProperty("Accept", fromJSBean.getAccept());
            connet.setRequestProperty("Content-type", fromJSBean.getContentType());
            // The page's language header wins. Otherwise the app's current language is sent.
            if (StringUtils.isEmpty(fromJSBean.language)) {
                connet.setRequestProperty("language", LanguageUtil.language(MyApplication.getApp()));
            } else {
                connet.setRequestProperty("language", fromJSBean.language);
            }

            connet.setRequestMethod(method);
            // Both timeouts are 15 s in China mode and 30 s otherwise.
            connet.setConnectTimeout(JimiBaseSDK.isIsChina() ? 15 * 1000 : 30 * 1000);
            connet.setReadTimeout(JimiBaseSDK.isIsChina() ? 15 * 1000 : 30 * 1000);
            connet.setUseCaches(false);

            if (method.equals("POST") || method.equals("PUT")) {
                connet.setDoOutput(true);//使用 URL 连接进行输出
            } else if (method.equals("GET")) {
                connet.setDoOutput(false);//不使用 URL 连接进行输出
            } else {
                connet.setDoOutput(true);//使用 URL 连接进行输出
            }
            // && binds tighter than ||, so the body is written only for POST or PUT with isPost
            // set.
            if (method.equals("POST") && isPost || method.equals("PUT") && isPost) {
                DataOutputStream dout = new DataOutputStream(
                        connet.getOutputStream());
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                dout.write(req.getBytes());
                dout.flush();
                dout.close();
            } else {
                connet.connect();
            }
            //得到服务器返回的响应
            InputStream is = null;
            // Only 200 reads the normal stream. Every other code, other 2xx codes included, reads
            // the error stream.
            int i = connet.getResponseCode();
            if (i == 200) {
                is = connet.getInputStream();
            } else {
                is = connet.getErrorStream();
            }
            // 数据
            StringBuffer sb = new StringBuffer();
            String readLine = new String();
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));

            // Lines are joined without their line breaks, so a multi-line body comes back as one
            // line.
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }

            responseReader.close();

            requestSrc = sb.toString();

            try {
                // The body is checked for code "300009". A match posts an EventBusModel tagged
                // "logout_by_multi_user", and a body that is not JSON is ignored.
                JSONObject jsonObject = new JSONObject(requestSrc);
                String code = jsonObject.getString("code");
                if ("300009".equals(code)) {
                    EventBusModel eventBusModel = new EventBusModel<>();
                    eventBusModel.tag = "logout_by_multi_user";
                    EventBus.getDefault().post(eventBusModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns a serialized CResponse with code -10000 and an empty message
            // instead of throwing to the caller.
            CResponse response = new CResponse();
            response.code = -10000;
            response.msg = "";
            requestSrc = JSON.toJSONString(response);
            Log.d("responeError", requestSrc);
        }
        return requestSrc;
    }

    /**
     * 判断请求地址是否为应用自身服务器（协议、主机、端口一致）
     */
    private static boolean isBaseServer(URL target) {
        // Compares protocol, host and port of a target URL with the configured base URL.
        try {
            URL base = new URL(String.valueOf(Constant.getBaseUrl()));
            int basePort = base.getPort() == -1 ? base.getDefaultPort() : base.getPort();
            int targetPort = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
            return base.getProtocol().equalsIgnoreCase(target.getProtocol())
                    && base.getHost().equalsIgnoreCase(target.getHost())
                    && basePort == targetPort;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Reads the public String fields onSuccess, onFail and onComplete from t and sends backJsBean
     * to whichever names are set. On success it sends onSuccess, then onComplete if isComplete is
     * true; on failure it does the same with onFail. Null or empty names are skipped. All three
     * fields are read before anything is sent, so if t lacks any one of them, only a stack trace
     * is printed and no callback fires.
     */
    private <T> void callJsParam(T t, T backJsBean, boolean isSuccess, boolean isComplete) {
        // A null request bean, such as a failed parse, sends nothing.
        if (t == null)
            return;
        try {
            Class regInfoClass = t.getClass();

            // getField finds only public fields, including inherited ones, so the callback names
            // must be public on the request bean.
            Field onSuccessField = regInfoClass.getField("onSuccess");
            onSuccessField.setAccessible(true);
            // The three fields must hold Strings. Another type would throw ClassCastException,
            // which the catches below do not handle.
            String onSuccess = (String) onSuccessField.get(t);

            Field onFailField = regInfoClass.getField("onFail");
            onFailField.setAccessible(true);
            String onFail = (String) onFailField.get(t);

            Field onCompleteField = regInfoClass.getField("onComplete");
            onCompleteField.setAccessible(true);
            String onComplete = (String) onCompleteField.get(t);

            if (isSuccess) {
                if (!TextUtils.isEmpty(onSuccess)) {
                    sendEventToJS(backJsBean, "", onSuccess);
                }

                if (isComplete) {
                    if (!TextUtils.isEmpty(onComplete)) {
                        sendEventToJS(backJsBean, "", onComplete);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(onFail)) {
                    sendEventToJS(backJsBean, "", onFail);
                }

                if (isComplete) {
                    if (!TextUtils.isEmpty(onComplete)) {
                        sendEventToJS(backJsBean, "", onComplete);
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //only deal onComplete
    private <T> void callJsParam(T t, T backJsBean, boolean isComplete) {
        // Sends only to onComplete, and only when isComplete is true. playAudio uses it so that a
        // finished sound reports without onSuccess.
        if (t == null)
            return;
        try {
            Class regInfoClass = t.getClass();

            // Only onComplete has to exist on the bean for this overload.
            Field onCompleteField = regInfoClass.getField("onComplete");
            onCompleteField.setAccessible(true);
            String onComplete = (String) onCompleteField.get(t);

            if (isComplete) {
                if (!TextUtils.isEmpty(onComplete)) {
                    sendEventToJS(backJsBean, "", onComplete);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * callMethod is the JS callback name. A null or empty name sends nothing.
     */
    private <T> void callJsParam(String callMethod, T backJsBean) {
        // Used with fixed callback names such as "jmDeviceBlueCallback" and with names read from
        // request beans. The method field is left empty.
        if (TextUtils.isEmpty(callMethod))
            return;
        sendEventToJS(backJsBean, "", callMethod);
    }

    private <T> void callJsParam(String callMethod, String method, T backJsBean) {
        // Puts method into the event's method field. bleCommand uses it to echo callBackFunction.
        if (TextUtils.isEmpty(callMethod))
            return;
        sendEventToJS(backJsBean, method, callMethod);
    }

    /**
     * Every result leaves on the same event name, kRNSendJSEventMethod. Only the callback and
     * method fields inside the JSON tell the results apart, so these names must match what the JS
     * side registered.
     */
    private <T> void sendEventToJS(T backJsBean, String reqMethod, String callMethod) {
        // The callback name, method and payload are wrapped in one ToJSBean and serialized with
        // Gson.
        ToJSBean toJSBean = new ToJSBean();
        toJSBean.callback = callMethod;
        toJSBean.method = reqMethod;
        toJSBean.data = backJsBean;
        // Gson skips null fields by default, so a null payload produces JSON without a data key.
        String jsonStr = new Gson().toJson(toJSBean);
        Log.i("JmInteraction", "要给JS的数据：" + jsonStr);
        // A null mReactContext would fail here, so every callback path depends on the
        // constructor's argument.
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(JMRNEngineManager.kRNSendJSEventMethod, jsonStr);
    }

    /**
     * 接收原生的回传结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //分享到QQ的返回结果
        if (requestCode == 10103 || requestCode == 10104) {
            // The QQ request codes go to the share helper, which delivers the result to the
            // share's IUiListener.
            QQshareDao.qqShareActivityResult(requestCode, resultCode, data);
        }

        // 188: 图片/视频选择
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // mediaType decides which pending request gets the result. Any value other than
            // "image" or "video" drops the selection without a callback.
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // The list is filled only for images. For video the first item's path is sent
            // directly.
            ArrayList<String> list = new ArrayList<>();
            //使用压缩之后的文件路径
            if (mediaType.equals("image")) {
                // The image picker was set to compress, so compressed paths are returned in
                // selection order.
                for (LocalMedia image : result) {
                    // Paths keep the order of the picker result.
                    list.add(image.getCompressPath());
                }

                // A null pending request drops the result without a callback.
                if (chooseImageRecvJs != null) {
                    callJsParam(chooseImageRecvJs, new ChooseImageCallJs(list), true, true);
                }
            } else if (mediaType.equals("video")) {
                // A null pending video request likewise drops the selection.
                if (chooseVideoBean != null) {
                    // Only the first selected item's original path is returned for video, not a
                    // compressed path.
                    callJsParam(chooseVideoBean, new VideoCallJs(result.get(0).getPath()), true, true);
                }
            }
        } else if (requestCode == 101) {
            // Any result other than RESULT_OK, including cancel, reports 1001.
            if (resultCode == Activity.RESULT_OK)
                callJsParam("jmDeviceBlueCallback", new JsCallResult(1000, "", ""));
            else
                callJsParam("jmDeviceBlueCallback", new JsCallResult(1001, "", ""));
        } else if (requestCode == REQUEST_SELECT_CONTACT && resultCode == Activity.RESULT_OK) {
            // 100: 选择联系人
            getContacts(data);
        }

    }

    /**
     * 分发 Wi-Fi 命令
     */
    public void wifiCommand(String s) {
        // The same JSON is parsed twice: once here for the command, and again as WifiConnectInfo
        // in the connect case.
        final BaseCommand baseCommand = CommonUtil.jsonToBean(s, new TypeToken<BaseCommand>() {
        });
        // init runs on every command, before the dispatch.
        WifiManager.getInstance(MyApplication.getContext()).init();

        // Dispatches by command name, and a name with no case does nothing.
        switch (baseCommand.getCommand()) {
            // Reports 1004 when Wi-Fi is unsupported, but still goes on to try opening it.
            case "openWifi": {
                Log.e("JmInteraction", "OPEN_WIFI");
                //查询 Wi-Fi 硬件状态。
                if (!WifiManager.getInstance(MyApplication.getContext()).isSupported()) {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1004, ""));
                }

                // 1002 is sent before openWifi is called, so JS hears it before the state change
                // arrives from the receiver.
                if (!WifiManager.getInstance(MyApplication.getContext()).isOpenWifi()) {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1002, ""));
                    WifiManager.getInstance(MyApplication.getContext()).openWifi();
                }

                // The receiver object is created once and reused on later openWifi calls.
                initWifiBroadcastReceiver();
            }
            break;
            case "closeWifi": {
                Log.e("JmInteraction", "CLOSE_WIFI");
                // Wi-Fi is closed only when open. No direct callback is sent, and the receiver
                // reports the state change.
                if (WifiManager.getInstance(MyApplication.getContext()).isOpenWifi()) {
                    WifiManager.getInstance(MyApplication.getContext()).closeWifi();
                }
            }
            break;
            case "getWiFiInfo": {
                Log.e("JmInteraction", "GET_WIFI_INFO");
                // A null result means no connected network and leads to 1201 with an explanatory
                // message.
                WifiInfo connectedWifiInfo = WifiManager.getInstance(MyApplication.getContext()).getConnectedWifiInfo();
                if (connectedWifiInfo != null) {
                    WifiScanInfo wifiScanInfo = new WifiScanInfo();
                    wifiScanInfo.setBssid(connectedWifiInfo.getBSSID());
                    String ssid = connectedWifiInfo.getSSID();
                    // Android returns the SSID of a named network wrapped in double quotes. The
                    // first and last characters are dropped, so "\"Home\"" becomes Home.
                    if (ssid != null && ssid.length() > 0 && ssid.contains("\"")) {
                        ssid = connectedWifiInfo.getSSID().substring(1, connectedWifiInfo.getSSID().length() - 1);
                    }

                    // When the SSID cannot be read, Android reports it as "<unknown ssid>". The
                    // name is then taken from the saved configuration with the same network id,
                    // and all quotes are removed. If no configuration matches, the unknown text is
                    // sent as it is.
                    if (ssid.contains("unknown")) {
                        int connetedNetid = connectedWifiInfo.getNetworkId();
                        List<WifiConfiguration> wifiConfigurationList = WifiManager.getInstance(MyApplication.getContext()).getConfigurations();
                        for (WifiConfiguration configuration : wifiConfigurationList) {
                            if (configuration.networkId == connetedNetid) {
                                ssid = configuration.SSID;
                                break;
                            }
                        }

                        if (ssid.contains("\""))
                            ssid = ssid.replace("\"", "");
                    }

                    wifiScanInfo.setSsid(ssid);

                    // JS receives a one-element array, the same shape as a scan result.
                    WifiScanInfo[] wifiScanInfos = new WifiScanInfo[]{wifiScanInfo};

                    Log.e("JmInteraction", "wifiCommand: wifi信息" + ssid);
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1300, wifiScanInfos));
                } else {
                    Log.d("JmInteraction", "wifiCommand: wifi信息-wifi没有打开");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1201, "获取已连接的wifi信息失败,请检查是否已连接wifi"));
                }
            }
            break;
            case "getWiFiState": {
                Log.e("JmInteraction", "GET_WIFI_STATE");
                // 1001 means on and 1003 means off, the same codes the receiver uses for those
                // states.
                if (WifiManager.getInstance(MyApplication.getContext()).isOpenWifi()) {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1001, "wifi已打开"));
                } else {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1003, "wifi已关闭"));
                }
            }
            break;
            case "scan": {//扫描wifi
                Log.e("JmInteraction", "wifiStartDiscovery 准备扫描 检查权限");

                // Opening Wi-Fi first lets the later permission check find it enabled.
                WifiManager.getInstance(MyApplication.getContext()).openWifi();
                // A freqLevel of 0 sets setNotFilter(true). Any other value, negatives included,
                // sets false.
                if (baseCommand.getFreqLevel() == 0) {
                    WifiManager.getInstance(MyApplication.getContext()).setNotFilter(true);
                } else {
                    WifiManager.getInstance(MyApplication.getContext()).setNotFilter(false);
                }

                // The permission check is posted to the UI thread. With no activity, or one that
                // is finishing, Wi-Fi is still opened and the filter is set, but nothing else
                // happens.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkLocationPermission(2);
                        }
                    });
                }
            }
            break;
            case "connect": {
                // The connect fields come from the same JSON as the command.
                WifiConnectInfo wifiConnectInfo = CommonUtil.jsonToBean(s, new TypeToken<WifiConnectInfo>() {
                });
                Log.e("JmInteraction", "CONNECT   " + wifiConnectInfo.getSsid());
                //连接有密码的wifi
                if (!TextUtils.isEmpty(wifiConnectInfo.getCapabilities()) && WifiManager.getWifiCipher(wifiConnectInfo.getCapabilities()) != WifiManager.WifiCipherType.WIFICIPHER_NOPASS) {
                    connectWifiByPassword(wifiConnectInfo.getSsid(), wifiConnectInfo.getPassword(), wifiConnectInfo.getCapabilities());
                } else {//连接无密码的wifi
                    // A saved configuration for the SSID is reused as it is. Otherwise a new
                    // open-network configuration is created.
                    WifiConfiguration isExsits = WifiManager.getInstance(MyApplication.getContext()).isExsits(wifiConnectInfo.getSsid());
                    if (isExsits == null) {
                        WifiConfiguration wifiConfig = WifiManager.getInstance(MyApplication.getContext()).createWifiConfig(wifiConnectInfo.getSsid(), null, WifiManager.WifiCipherType.WIFICIPHER_NOPASS);
                        WifiManager.getInstance(MyApplication.getContext()).addNetWork(wifiConfig);
                    } else {
                        WifiManager.getInstance(MyApplication.getContext()).addNetWork(isExsits);
                    }
                }
            }
            break;
            case "disconnect": {
                Log.e("JmInteraction", "DISCONNECT");
                // No callback is sent. The receiver reports the resulting state change.
                WifiManager.getInstance(MyApplication.getContext()).disConnect();
            }
            break;
            case "clearWifi": {
                Log.e("JmInteraction", "CLEAR_WIFI");
                // Tears down the wrapper's state. No callback is sent.
                WifiManager.getInstance(MyApplication.getContext()).destory();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Registers on mContext, so mContext must be non-null before openWifi.
     */
    private void initWifiBroadcastReceiver() {
        // One receiver object is kept and registered again on each openWifi.
        if (wifiReceiver == null) {
            wifiReceiver = new WifiBroadcastReceiver();
        }
        // A fresh filter is built on every call.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        // The receiver gets Wi-Fi on/off changes, connection changes and scan-result broadcasts.
        mContext.registerReceiver(wifiReceiver, filter);
    }

    /**
     * Removes the Wi-Fi receiver on onDestroy.
     */
    private void uninitWifiBroadcastReceiver() {
        if (wifiReceiver != null && mContext != null) {
            try {
                mContext.unregisterReceiver(wifiReceiver);
                // The reference is cleared even when unregister throws, for example when it was
                // never registered, so the next init builds a fresh receiver.
                wifiReceiver = null;
            } catch (Exception e) {
                wifiReceiver = null;
            }
        }
    }

    /**
     * wifi获取网络状态变化
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread for each registered Wi-Fi broadcast and translates it into a
         * "jmDeviceWifiCallback" code.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string selects which of the three branches runs.
            String action = intent.getAction();
            //1、监听wifi的打开与关闭，与wifi的连接无关
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
                // Each Wi-Fi state is mapped to a JS code: DISABLED 1003, DISABLING 1002, ENABLED
                // 1001, ENABLING 1000, UNKNOWN 1005. A missing extra defaults to 0, which is
                // WIFI_STATE_DISABLING, so it reports 1002.
                int wifiState = intent.getIntExtra("wifi_state", 0);
                switch (wifiState) {
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLED:
                        Log.e("JmInteraction", "已经关闭");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1003, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLING:
                        Log.e("JmInteraction", "正在关闭");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1002, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLED:
                        Log.e("JmInteraction", "已经打开");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1001, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLING:
                        Log.e("JmInteraction", "正在打开");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1000, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN:
                        Log.e("JmInteraction", "未知状态");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1005, ""));
                        break;
                }
            } else if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                // Connection states map to DISCONNECTED 1202, CONNECTED 1201 and CONNECTING 1200.
                // Any other state sends nothing.
                NetworkInfo info = intent.getParcelableExtra("networkInfo");
                // The NetworkInfo extra is logged before its state is tested.
                Log.e("JmInteraction", "--NetworkInfo--" + info.toString());
                if (NetworkInfo.State.DISCONNECTED == info.getState()) {//wifi没连接上
                    Log.e("JmInteraction", "wifi没连接上");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1202, ""));
                } else if (NetworkInfo.State.CONNECTED == info.getState()) {//wifi连接上了
                    Log.e("JmInteraction", "wifi连接上了");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1201, ""));
                } else if (NetworkInfo.State.CONNECTING == info.getState()) {//正在连接
                    Log.e("JmInteraction", "wifi正在连接");

                    WifiManager wifiManager = WifiManager.getInstance(MyApplication.getContext());
                    wifiManager.getConnectedWifiInfo();

                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1200, ""));
                }
                //3、网络列表发生改变
            } else if ("android.net.wifi.SCAN_RESULTS".equals(action)) {
                // Scan-result broadcasts are only logged and never sent to JS.
                Log.e("JmInteraction", "网络列表变化了");
            }
        }
    }

    /**
     * Connects to a secured network, building a configuration only when none is saved for the
     * SSID.
     */
    public void connectWifiByPassword(String ssid, String password, String capabilities) {
        // An existing configuration is reused as it is, so the password and capabilities passed in
        // are not applied to it.
        WifiConfiguration isExsits = WifiManager.getInstance(MyApplication.getContext()).isExsits(ssid);
        if (isExsits == null) {
            // The cipher type comes from the capabilities string, for example a WPA2 entry yields
            // a password cipher.
            WifiConfiguration wifiConfig = WifiManager.getInstance(MyApplication.getContext()).createWifiConfig(ssid, password, WifiManager.getWifiCipher(capabilities));
            WifiManager.getInstance(MyApplication.getContext()).addNetWork(wifiConfig);
        } else {
            WifiManager.getInstance(MyApplication.getContext()).addNetWork(isExsits);
        }
    }

    /**
     * 初始化 Ble
     */
    private void initBle() {

    }

    /**
     * 文件转成 base64 字符串
     */
    public void fileToBase64(String data) {

    }

    /**
     * 调起地图界面
     */
    public void chooseLocation(String data) {

    }

    /**
     * Required by SensorEventListener. Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onCreate() {

    }

    public void onStop() {

    }

    /**
     * 位置定位回调
     */
    public class MyOnLocationListener extends OnJimiBaseMapLocationListener {

        /**
         * Request whose callbacks receive the fix. It is set by getLocation.
         */
        private LocationRecvJs locationRecvJs;

        public LocationRecvJs getLocationRecvJs() {
            return locationRecvJs;
        }

        public void setLocationRecvJs(LocationRecvJs locationRecvJs) {
            this.locationRecvJs = locationRecvJs;
        }

        /**
         * Stores the fix in shared preferences and reports it to the page.
         */
        @Override
        public void onLocationResult(JimiMapLatLng latLng, float accuracy, float fSpeed) {
            // The coordinates are turned into text before they are stored, and getLocation later
            // reads them back as strings.
            String latitude = String.valueOf(latLng.latitude);
            String lontitude = String.valueOf(latLng.longitude);
            // The value is multiplied by 1000 and divided by 3600, so 36 becomes 10.
            float speedMps = fSpeed * 1000 / 3600;
            // The values are stored as strings before the callback fires, so the saved position is
            // updated even when locationRecvJs is null.
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLatitude(latitude + "");
            // These stored values are what getLocation sends as its cached fix on the next call.
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLongitude(lontitude + "");
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRadius(accuracy + "");
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSpeed(speedMps + "");
            Log.d("JmInteraction", "hderp: 进行定位" + latitude + "             " + lontitude);
            // Sends onSuccess, then onComplete. Nothing is sent while locationRecvJs is null.
            callJsParam(locationRecvJs, new LocationCallJs(latitude, lontitude, accuracy + "", speedMps + "", 0), true, true);
            setLocationonComplete(true);
        }

        @Override
        public void onAddress(JimiMapAddress jimiMapAddress) {
        }

        @Override
        public void onLocationResult2(JimiMapLatLng latLng, String type) {
        }
    }

    /**
     * 接收网络变化与来电状态
     */
    public class PhoneBroadcastReceiver extends BroadcastReceiver {
        /**
         * Handles connectivity and phone-state broadcasts registered in the constructor.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state extra is read for every broadcast but used only for the phone-state
            // branch.
            String phoneState = intent.getStringExtra("state");

            // Connectivity changes are checked first. A network type of "无网络" reports connected =
            // false, and any other type reports true. Only the onSuccess name is called;
            // onComplete is not.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // Connectivity changes are reported only while setStatusChange has stored a
                // request.
                String netType = NetworkUtil.getNetType(context);

                NetChangeCallJs netChangeCallJs = new NetChangeCallJs();
                if (netChangeRecvJs != null) {
                    if (netType.equals("无网络"))
                        netChangeCallJs.setConnected(false);
                    else
                        netChangeCallJs.setConnected(true);
                    // The network type text is sent along with the connected flag.
                    netChangeCallJs.setNetworkType(netType);

                    // The two-argument overload uses an empty method, and a null onSuccess sends
                    // nothing.
                    callJsParam(netChangeRecvJs.onSuccess, netChangeCallJs);
                }
            } else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                // Emits directly under "phoneRinging" with an empty payload, without the ToJSBean
                // wrapper used elsewhere.
                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("phoneRinging", "");
            }

        }
    }

    /**
     * The weak reference keeps queued messages from holding JSCallMethodV2 alive. Messages that
     * arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        /**
         * Holds the bridge weakly, so a pending pay message does not keep it alive.
         */
        public WeakReference<JSCallMethodV2> weakReference = null;

        public MyHandler(JSCallMethodV2 activity) {
            weakReference = new WeakReference<JSCallMethodV2>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(final Message msg) {
            // A collected bridge means the message is dropped with nothing sent.
            JSCallMethodV2 owner = weakReference.get();
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case SDK_PAY_FLAG: {// 支付结果
                    // Parsed for its status. The full map is what paySyncNotify receives.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // The status is read here, but the notify below runs for every status.
                    String resultStatus = payResult.getResultStatus();
                    // The raw result map goes to paySyncNotify whatever the status, before the
                    // 9000 check. Both branches of that check are empty.
                    owner.paySyncNotify((Map<String, String>) msg.obj);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {// 授权结果
                    // The boolean argument is passed through to AuthResult.
                    @SuppressWarnings("unchecked")

                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // The status and result code are checked against "9000" and "200", and both
                    // outcomes are empty branches.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 授权成功
                    } else {
                        // 其他状态值则为授权失败
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
