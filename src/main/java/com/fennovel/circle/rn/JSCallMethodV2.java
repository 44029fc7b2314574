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

/**
 * Bridges JavaScript calls to native features.
 */
public class JSCallMethodV2 implements SensorEventListener {
	private static final String TAG = "JmInteraction";

	private Context mContext;
	private Activity mActivity;
	private ReactContext mReactContext;

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	public static final int OPERATE_BLE_TYPE = 1;
	public static final int OPERATE_WIFI_TYPE = 2;

	public static final int REQUEST_SELECT_CONTACT = 100;
	public static final int REQUEST_SETTING = 101;

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	private BaseFromJSBean mBaseFromJSBean;

	private AudioRecvJs audioRecvJs;
	private AudioModeRecvJs audioModeRecvJs;
	private AudioImpl mAudioImpl;

	private NetChangeRecvJs netChangeRecvJs;

	private UploadImpl uploadImpl;
	private DownloadImpl downloadImpl;
	private UploadBean uploadBean;

	private ChooseImageRecvJs chooseImageRecvJs;
	private BaseBean chooseVideoBean;

	private UdeskAcceptBean udeskAcceptBean;

	private Timer timer;
	private TimerTask timerTask;

	private boolean isNavigationPopShow = false;

	private SensorManager mSensorManager = null;
	private Sensor mProximiny = null;
	private float f_proximiny = -1;

	private boolean isPause = false;
	private PowerManager localPowerManager;
	private PowerManager.WakeLock localWakeLock;

	private boolean isNear = false;
	private boolean isAway = false;
	private boolean isOpenVoiceMode = false;
	private String mediaType = "";

	private BleType bleType = null;

	private String[] bleScanServices;
	private DfuServiceInitiator dfuServiceInitiator = null;
	private int dfuUpdateProgress = 0;

	// Reports each firmware update stage to JS with codes 8000..8007
	private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
		@Override
		public void onDeviceConnecting(String deviceAddress) {
			Log.e(TAG, "onDeviceConnecting: " + deviceAddress);
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8000, "", ""));
		}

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
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8001, "", ""));
		}

		@Override
		public void onEnablingDfuMode(String deviceAddress) {
			Log.e(TAG, "onEnablingDfuMode: " + deviceAddress);
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8002, "", ""));
		}

		@Override
		public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
			Log.e(TAG, "onProgressChanged: " + deviceAddress);
			dfuUpdateProgress = percent;
			JSONObject object = new JSONObject();
			try {
				object.put("progress", percent);
				object.put("currentSpeedBytesPerSecnd", speed);
				object.put("avgSpeedBytesPerSecond", avgSpeed);
				callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8003, "", object.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFirmwareValidating(String deviceAddress) {
			Log.e(TAG, "onFirmwareValidating: " + deviceAddress);
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8004, "", ""));
		}

		@Override
		public void onDeviceDisconnecting(String deviceAddress) {
			Log.e(TAG, "onDeviceDisconnecting: " + deviceAddress);
		}

		@Override
		public void onDeviceDisconnected(String deviceAddress) {
			Log.e(TAG, "onDeviceDisconnected: " + deviceAddress);
			if (dfuUpdateProgress != 100) {
				callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8005, "", ""));
			}
		}

		@Override
		public void onDfuCompleted(String deviceAddress) {
			Log.e(TAG, "onDfuCompleted: " + deviceAddress);
			dfuUpdateProgress = 0;
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8006, "", ""));
		}

		@Override
		public void onDfuAborted(String deviceAddress) {
			Log.e(TAG, "onDfuAborted: " + deviceAddress);
			dfuUpdateProgress = 0;
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
		}

		@Override
		public void onError(String deviceAddress, int error, int errorType, String message) {
			Log.e(TAG, "onError: " + deviceAddress + " message:" + message);
			dfuUpdateProgress = 0;
			callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
		}
	};

	private int currentOperateType = -1;
	private int permissCount = 0;

	private ScreenModelImpl screenModel = null;
	private WechatShareModelImpl wechatShareModel = null;
	private QQshareDao qQshareDao = null;

	private RxManager rxManager = new RxManager();

	private WifiBroadcastReceiver wifiReceiver;
	private IntentFilter intentFilter;
	private PhoneBroadcastReceiver phoneStateReceiver;

	private String orderId = "";
	private boolean isShowPayDialogFirst = false;

	private static class MyHandler extends Handler {
		public WeakReference<JSCallMethodV2> weakReference = null;

		public MyHandler(JSCallMethodV2 jsCallMethod) {
			weakReference = new WeakReference<JSCallMethodV2>(jsCallMethod);
		}

		@Override
		public void handleMessage(Message msg) {
			JSCallMethodV2 jsCallMethod = weakReference.get();
			if (jsCallMethod == null) {
				return;
			}
			switch (msg.what) {
				case SDK_PAY_FLAG: { //支付宝
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					jsCallMethod.paySyncNotify((Map<String, String>) msg.obj);
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					}
					break;
				}
				case SDK_AUTH_FLAG: {
					@SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
					String resultStatus = authResult.getResultStatus();
					// 判断resultStatus 为“9000”且result_code
					// 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					} else {
						// 其他状态值则为授权失败
					}
					break;
				}
			}
		}
	}

	private MyHandler mHandler = new MyHandler(this);

	@SuppressLint("InvalidWakeLockTag")
	public JSCallMethodV2(Activity activity, ReactContext reactContext) {
		mActivity = activity;
		mContext = activity.getApplicationContext();
		mReactContext = reactContext;
		AudioManagerUtil.getInstance().init(activity.getApplicationContext());
		intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		phoneStateReceiver = new PhoneBroadcastReceiver();
		activity.registerReceiver(phoneStateReceiver,intentFilter);
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		if (null != mSensorManager) {
			mProximiny = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
		localPowerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		if (null != localPowerManager) {
			localWakeLock = localPowerManager.newWakeLock(0x20, "MyPower");
		}
		downloadImpl = new DownloadImpl();
		uploadImpl = new UploadImpl();
		initBle();
	}

	public void onResume() {
		isPause = false;

		if (null != mSensorManager && null != mProximiny) {
			mSensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void onPause() {
		isPause = true;
		if (null != mSensorManager) {
			mSensorManager.unregisterListener(this);
		}
		stopAudioPlay(audioRecvJs);
	}

	public void onDestroy() {
		if ((null != localWakeLock) && localWakeLock.isHeld()) {
			localWakeLock.release();
			localWakeLock = null;
		}

		if (null != mAudioImpl) {
			mAudioImpl.stopPlay(true);
		}
		try {
			if (phoneStateReceiver != null && mActivity != null){
				mActivity.unregisterReceiver(phoneStateReceiver);
			}
		} catch (Exception e) {}
		uploadImpl = null;
		downloadImpl = null;
		mActivity = null;

		try{
			if (dfuServiceInitiator != null){
				DfuServiceListenerHelper.unregisterProgressListener(mContext, mDfuProgressListener);
			}
		}catch (Exception e){}

		try{
			uninitWifiBroadcastReceiver();
		}catch (Exception e){}

		BleManager.getInstance().disconnectAllDevice();
		BleManager.getInstance().destroy();
	}

	public void getTemplateConfig(String params,String productId){
		productId = productId.replace("mimei:","");
		TemplateConfigRecvJs templateConfigRecvJs = CommonUtil.jsonToBean(params,new TypeToken<TemplateConfigRecvJs>(){});
		RetrofitHelper.getApiService()
				.getTemplateConfig(productId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<String>(){

					@Override
					public void onSuccess(ResponseResult<String> result) {
						String data = result.getData();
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
						callJsParam(templateEndPointRecvJs,new JsCallCodeData(0,result.getData()),true, true);
					}

					@Override
					public void onException(int code) {
						callJsParam(templateEndPointRecvJs,new JsCallCode(code),false, true);
					}
				});
	}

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
						callJsParam(templateEndPointRecvJs,new JsCallCodeData(0,result.getData()),true, true);
					}

					@Override
					public void onException(int code) {
						callJsParam(templateEndPointRecvJs,new JsCallCode(code),false, true);
					}
				});
	}

	public String getAccountId(){
		return SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
	}

	public void getCache(String strParams, String userKey) {
		CacheRecvJs recvJs = CommonUtil.jsonToBean(strParams, new TypeToken<CacheRecvJs>() {
		});
		if (TextUtils.isEmpty(userKey)) {
			callJsParam(recvJs, new JsCallResult(0, ""), false, true);
			return;
		}
		sharedPreferences = mActivity.getSharedPreferences(userKey, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		String value = sharedPreferences.getString(recvJs.getKey(), "");
		if (!TextUtils.isEmpty(value)) {
			callJsParam(recvJs, new JsCallResult(0, "", value), true, true);
		} else {
			callJsParam(recvJs, new JsCallResult(0, ""), false, true);
		}
	}

	public void setCache(String strParams, String userKey) {
		CacheRecvJs recvJs = CommonUtil.jsonToBean(strParams, new TypeToken<CacheRecvJs>() {
		});
		if (TextUtils.isEmpty(userKey)) {
			callJsParam(recvJs, new JsCallResult(0, "", "\u4fdd\u5b58\u5931\u8d25"), false, true);
			return;
		}
		sharedPreferences = mActivity.getSharedPreferences(userKey, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putString(recvJs.getKey(), recvJs.getData());
		editor.apply();
		callJsParam(recvJs, new JsCallResult(0, "", "\u4fdd\u5b58\u6210\u529f"), true, true);
	}

	public void deleteCache(String strParams, String userKey) {
		CacheRecvJs recvJs = CommonUtil.jsonToBean(strParams, new TypeToken<CacheRecvJs>() {
		});
		if (TextUtils.isEmpty(userKey)) {
			callJsParam(recvJs, new JsCallResult(0, "", "\u79fb\u9664\u5931\u8d25"), false, true);
			return;
		}
		sharedPreferences = mActivity.getSharedPreferences(userKey, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.remove(recvJs.getKey());
		editor.apply();
		callJsParam(recvJs, new JsCallResult(0, "", "\u79fb\u9664\u6210\u529f"), true, true);
	}

	/**
	 * 清空缓存
	 */
	public void clearCache(String strParams,String userKey) {
		FileRecvJs recvJs = CommonUtil.jsonToBean(strParams, new TypeToken<FileRecvJs>() {
		});
		boolean isSuccess = FileUtils.deleteFile(recvJs.getFilePath());
		if (isSuccess){
			callJsParam(recvJs, new JsCallResult(0, "", "\u5220\u9664\u6210\u529f"), true, true);
		} else {
			callJsParam(recvJs, new JsCallResult(0, "", "\u5220\u9664\u5931\u8d25"), false, true);
		}
	}

	public void oauthProspectus(String params){
		OauthProspectusRecvJs recvJs = CommonUtil.jsonToBean(params, new TypeToken<OauthProspectusRecvJs>() {
		});
		Map<String,Object> map = new HashMap<>();
		map.put("appKey",recvJs.getAppKey());
		map.put("userId",getAccountId());
		RetrofitHelper.getApiService()
				.prospectus(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<String>(rxManager){
					@Override
					public void onSuccess(ResponseResult<String> result) {
						callJsParam(recvJs,new JsCallResult(result.getCode(), result.getMessage(), result.getData()),true, true);
					}

					@Override
					public void onError(Throwable e) {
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

}
