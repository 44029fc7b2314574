/*
 * Runs a React Native bundle that is read from a file on the device, and wraps it in native exit,
 * swipe, key, locale and status bar handling. onCreate copies the launch extras into fields and
 * works out the bundle path. It then builds a ReactInstanceManager with a fixed package list and
 * starts the named JS module with language, region and app id as initial props. The public getters
 * hand those same launch values to other code holding the activity. Lifecycle, new intent,
 * activity result and back events are forwarded to the manager, and onDestroy releases the root
 * view, the manager, the locale receiver and the event bus registration.
 */
package com.fennovel.circle.rn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AlexanderZaytsev.RNI18n.RNI18nPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.github.yamill.orientation.OrientationPackage;
import com.horcrux.svg.SvgPackage;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.evenbus.CEnventBus;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.cyrara.LocalManageUtil;
import com.fennovel.circle.utils.LogoutUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.ftpapi.manager.FTPSyncFilePackage;
import com.fennovel.rn.rtmp.JMRTMPPlayerPackage;
import com.fennovel.webengine.audio.AudioManagerUtil;
import com.libbasemap.JimiBaseMapSdk;
import com.cyrara.AnimationUtil;
import com.cyrara.StatusCompat;
import com.reactcommunity.rnlocalize.RNLocalizePackage;
import com.velrezo.photoview.ZoomImagePackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing DefaultHardwareBackBtnHandler lets React Native call invokeDefaultOnBackPressed
 * when the JS side does not consume a back press.
 */
public class MainRNActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that. fl_rn_root receives the React
     * root view, and layoutExit is hidden in landscape.
     */
    @BindView(R.id.fl_rn_root)
    public FrameLayout fl_rn_root;
    @BindView(R.id.layoutExit)
    public FrameLayout layoutExit;
    @BindView(R.id.ivExit)
    public ImageView ivExit;

    /**
     * Stays null when onCreate returns early because the bundle file is missing, and is set to
     * null again in onDestroy, which is why most forwards check it first.
     */
    private ReactInstanceManager mReactInstanceManager;
    private String appId = "";
    private String productId = "";
    private String parentUrl = "";
    /**
     * Name of the module registered by the JS bundle; an empty value from the extras is replaced
     * by the same default just before startup.
     */
    private String reactNativeModuleName = "JMRNSmallApp";
    private String encoding = "";
    private String encodingType = "";
    /**
     * Taken as relative to parentUrl; ".android.jsbundle" is appended unless the value already
     * ends with "jsbundle".
     */
    private String launch_path = "JMRNSmallApp";
    /**
     * When isTemplateJm is true and this is non-empty, it overwrites encoding during onCreate.
     */
    private String templateImei = "";
    private boolean isTemplateJm = false;
    private String deviceName = "";
    /**
     * Defaults to "0" when the extra is absent, unlike the other strings, which default to empty.
     */
    private String status = "";
    private String iconUrl = "";
    private String versionCode = "";

    private ReactRootView mReactRootView;
    /**
     * Stops repeated logout events from stacking dialogs; it is cleared only when the user
     * confirms the dialog.
     */
    private boolean isShowLogoutDialog = false;
    /**
     * Public static, so it is shared by every instance and can be changed from elsewhere. When
     * false, the edge swipe is ignored and the back key is swallowed. It is reset to true on each
     * onCreate.
     */
    public static boolean isOpenSlidingScreen = true;
    /**
     * When true, the exit button and the default back action ask JS to exit through
     * JMRNEngineManager instead of finishing the activity directly.
     */
    public static boolean smallProgrameBackFofSelf = false;
    private int appType;
    private String deviceType;

    private boolean isShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_layout);
        // Registered before the rest of setup so onMessageEvent can fire; the matching unregister
        // is the last step of onDestroy.
        CEnventBus.registerEventBus(this);
        // Static values can still hold what a previous instance left, so both are reset to their
        // defaults here.
        smallProgrameBackFofSelf = false;
        isOpenSlidingScreen = true;
        // Registers the locale receiver that onDestroy later unregisters.
        localeChanged();
        // Must run before fl_rn_root or ivExit is touched, otherwise those fields are still null.
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            parentUrl = extras.getString("activity_nav_parent_url", "");
            appId = extras.getString("activity_nav_appid", "");
            productId = extras.getString("activity_nav_productid", "");
            encoding = extras.getString("encoding", "");
            encodingType = extras.getString("encodingType", "");
            reactNativeModuleName = extras.getString("reactNativeModuleName", "JMRNSmallApp");
            launch_path = extras.getString("launch_path", "JMRNSmallApp");
            isTemplateJm = extras.getBoolean("isTemplateJm", false);
            templateImei = extras.getString("templateImei", "");
            // Example: isTemplateJm true and templateImei "A1" gives encoding "A1", whatever the
            // encoding extra said.
            if (isTemplateJm && !TextUtils.isEmpty(templateImei)) {
                encoding = templateImei;
            }
            deviceName = extras.getString("activity_nav_device_name", "");
            status = extras.getString("activity_nav_device_status", "0");
            iconUrl = extras.getString("activity_nav_device_iconUrl", "");
            versionCode = extras.getString("ACTIVITY_SUPER_SMALL_P_VERSION_CODE", "");
            appType = extras.getInt("appType", 0);
            deviceType = extras.getString("deviceType", "");
            isShare = extras.getBoolean("isShare",false);

        }

        mReactRootView = new ReactRootView(this);
        String jsBundleFile = "";
        // In local test mode a fixed bundle under the app's external Downloads directory is used,
        // and its existence is not checked.
        if (Constant.getIsLocalTest()) {
            jsBundleFile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/JMSmallApp/smallapp/RNBLTWatch/JMRNSmallApp.android.jsbundle";
        } else {
            // Example: parentUrl "/x" with launch_path "index" gives "/x/index.android.jsbundle";
            // launch_path "main.jsbundle" gives "/x/main.jsbundle".
            if (launch_path.endsWith("jsbundle"))
                jsBundleFile = parentUrl + "/" + launch_path;
            else
                jsBundleFile = parentUrl + "/" + launch_path + ".android.jsbundle";
            File file = new File(jsBundleFile);
            // With no bundle file the activity shows a toast, finishes and returns before the
            // manager is built, so the later lifecycle forwards find it null and skip it.
            if (!file.exists()) {
                Toast.makeText(this, getString(R.string.download_small_fail), Toast.LENGTH_LONG).show();
                finishActivity();
                return;
            }
        }
        Log.e("ReactNative", "path:" + jsBundleFile);
        // Developer support is off, so code comes only from jsBundleFile. The package list fixes
        // which native modules and views the bundle can reach.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSBundleFile(jsBundleFile)
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new RNGestureHandlerPackage())
                .addPackage(new JMSmallAppRNEnginePackage())
                .addPackage(new RtmpPackage())
                .addPackage(new ReactVideoPackage())
                .addPackage(new OrientationPackage())
                .addPackage(new PickerViewPackage())
                .addPackage(new ZoomImagePackage())
                .addPackage(new RNFSPackage())
                .addPackage(new RNViewShotPackage())
                .addPackage(new RNI18nPackage())
                .addPackage(new RNLocalizePackage())
                .addPackage(JimiBaseMapSdk.getMapPackage())
                .addPackage(new SvgPackage())
                .addPackage(new JMRTMPPlayerPackage())
                .addPackage(new FTPSyncFilePackage())
                .setUseDeveloperSupport(false)
                .setCurrentActivity(this)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        String reactNativeModuleNameTemp = null;
        // Covers the case where the extras supplied an empty string rather than no value.
        if (TextUtils.isEmpty(reactNativeModuleName)) {
            reactNativeModuleNameTemp = "JMRNSmallApp";
        } else {
            reactNativeModuleNameTemp = reactNativeModuleName;
        }
        Locale locale = getResources().getConfiguration().locale;
        // A language saved in preferences takes priority; only an empty saved value falls back to
        // the system locale.
        String language = SharedPreferenceUtil.getInstance(this).getLanguage();
        if (StringUtils.isEmpty(language)) {
            language = LocalManageUtil.getSystemLocale(this).getLanguage();
        }
        String rnLanguage = "";
        // Turns the two-letter code into the tag passed to JS. For example "zh" becomes "zh-Hans",
        // "fr" stays "fr", and any unlisted code such as "de" becomes "en".
        if (language.contentEquals("zh")) {
            rnLanguage = "zh-Hans";
        } else if (language.contentEquals("en")) {
            rnLanguage = "en";
        } else if (language.contentEquals("ru")) {
            rnLanguage = "ru";
        } else if (language.contentEquals("it")) {
            rnLanguage = "it";
        } else if (language.contentEquals("es")) {
            rnLanguage = "es";
        } else if (language.contentEquals("fr")) {
            rnLanguage = "fr";
        } else {
            rnLanguage = "en";
        }
        Log.e("RN language", rnLanguage);
        // These four values are the initial props that the JS root component receives.
        Bundle bundle = new Bundle();
        bundle.putString("language", rnLanguage);
        // isForeign is true whenever Constant.CHINA is not 2.
        bundle.putBoolean("isForeign", 2 != Constant.CHINA);
        bundle.putString("appId", appId);
        bundle.putString("superSmallAppVersion", versionCode);
        // The root view is started with the manager and props first, and only then placed in the
        // container.
        mReactRootView.startReactApplication(mReactInstanceManager, reactNativeModuleNameTemp, bundle);
        fl_rn_root.addView(mReactRootView);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExit();
            }
        });
        // Status bar look comes from the extras; with none given, the defaults are "black" text
        // style on "#FFFFFF".
        setStatusBarByNavigationConfig(extras.getString("navigationBarTextStyle", "black"),extras.getString("navigationBarBackgroundColor","#FFFFFF"));
    }

    /**
     * Shared by the exit button and invokeDefaultOnBackPressed.
     */
    private void onExit() {
        if (smallProgrameBackFofSelf) {
            JMRNEngineManager.sendExitTojs();
        } else
            finishActivity();
    }

    /**
     * Finishes, then applies the fade transition; most exits here go through this, while the
     * "finish_rnactivity" event calls finish directly.
     */
    private void finishActivity() {
        finish();
        AnimationUtil.animationFadeInAndOut(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to the manager so the running JS app can see it.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this activity as the back handler is what routes unhandled JS back presses
            // to invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Runs on the main thread because it shows a dialog. Only "logout_by_multi_user", while no
     * dialog is up, and "finish_rnactivity" are acted on; any other tag is ignored. For the logout
     * tag the message is login_out_remind1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel eventBusModel) {
        if (eventBusModel.tag.equals("logout_by_multi_user") && !isShowLogoutDialog) {//其他设备登录/登录态失效
            isShowLogoutDialog = true;
            CommonDialog commonDialog = new CommonDialog(this);
            int resId = R.string.login_info_invalid;
            if (eventBusModel.tag.equals("logout_by_multi_user")) {
                resId = R.string.login_out_remind1;
            }
            commonDialog.createDialog()
                    .setContentText(getResources().getString(resId))
                    .setButtonOk(getResources().getString(R.string.enter))
                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(View v) {
                            // Clears the login state, starts LoginActivity as a new task that
                            // clears the old one, then closes this activity and allows a later
                            // dialog again.
                            LogoutUtil.logoutRelease();
                            Intent intent = new Intent();
                            intent.setClass(MainRNActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finishActivity();
                            isShowLogoutDialog = false;
                        }
                    }).showDialog();
        }else if (eventBusModel.tag.equals("finish_rnactivity")){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("RN", "onDestroy");
        // Teardown order: pause audio, broadcast the engine exit, unregister the receiver, unmount
        // the root view, destroy the manager, and finally leave the event bus.
        AudioManagerUtil.getInstance().pauseMusic(false);
        sendMsgToSmallModule();
        try {
            // unregisterReceiver throws if the receiver is not registered; the exception is
            // printed and teardown goes on.
            unregisterReceiver(mLocalizationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The root view is unmounted before the manager it was started on is destroyed.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
        CEnventBus.unRegisterEventBus(this);
    }

    private void sendMsgToSmallModule() {
        // Broadcast with a fixed action string on every destroy, so any receiver listening for it
        // learns the engine has closed.
        Intent intent = new Intent("com.fennovel.rn.kJMSmartAppEngineExit");
        sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that native modules which started other activities receive their
        // results.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // JS gets the back press first; if it does not handle it, React Native calls
        // invokeDefaultOnBackPressed, which leads to onExit.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Each getter returns the value captured in onCreate: empty string, "0", 0 or false when the
     * extras lacked it.
     */
    public String getAppId() {
        return appId;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getEncodingType() {
        return encodingType;
    }

    public String getTemplateImei() {
        return templateImei;
    }

    public boolean isTemplateJm() {
        return isTemplateJm;
    }

    public String getProductId() {
        return productId;
    }

    public String getParentUrl() {
        return parentUrl;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ReactRootView getmReactRootView() {
        return mReactRootView;
    }

    public int getAppType() {
        return appType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean isShare() {
        return isShare;
    }

    /**
     * Called by React Native when JS leaves a back press unhandled; it applies the same rule as
     * the exit button.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        onExit();
    }

    /**
     * Schedules the app's launch activity, tagged with a "REBOOT" extra, to start 1000 ms from now
     * through a one-shot alarm. It does not finish or stop anything itself.
     */
    private void restartApp() {
        Context context = getBaseContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("REBOOT", "reboot");

        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
    }

    /**
     * Only ACTION_LOCALE_CHANGED triggers the restart, which is also the only action in its
     * filter.
     */
    private BroadcastReceiver mLocalizationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                restartApp();
            }
        }
    };

    private void localeChanged() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mLocalizationReceiver, filter);
    }

    /**
     * Pixel positions of the latest down and up touch, used by the swipe-back test.
     */
    protected float x1 = 0;
    protected float x2 = 0;
    protected float y1 = 0;
    protected float y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int pointerCount = ev.getPointerCount();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = ev.getX();
            y1 = ev.getY();
        }
        // Example: down at (50, 400) and up at (300, 450) moves 250 right from within 80 of the
        // left edge with 50 vertical drift, so JS gets a back press. A down at x=100 fails the
        // edge test. The event always continues to super.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x2 = ev.getX();
            y2 = ev.getY();
            // 从左边缘向右滑动时当作返回
            if (x2 - x1 > 150 && x1 <= 80 && y2 - y1 < 180 && y2 - y1 > -180 && isOpenSlidingScreen) {
                if (mReactInstanceManager != null) {
                    mReactInstanceManager.onBackPressed();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With sliding disabled, every back key event is consumed here, so it never reaches
        // onKeyDown or onBackPressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//仅拦截返回键
            if (!isOpenSlidingScreen) {
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs when the activity receives configuration changes instead of being recreated.
        // Landscape hides the exit bar, sets fullscreen and lays out without limits, and portrait
        // undoes each of those steps.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            layoutExit.setVisibility(View.GONE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {//竖屏
            layoutExit.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change volume through AudioManagerUtil and are consumed. Back goes to
        // default handling, and every other key is also consumed by the final return true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN://音量减事件
                AudioManagerUtil.getInstance().lowerVolume();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP://音量增加事件
                AudioManagerUtil.getInstance().raiseVolume();
                return true;
            case KeyEvent.KEYCODE_BACK://返回键事件
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * "black" passes false to StatusCompat and any other style passes true. A colour that
     * Color.parseColor cannot read throws, and the catch then applies false with white.
     */
    private void setStatusBarByNavigationConfig(String navigationBarTextStyle,String navigationBarBackgroundColor){
        try {
            if (navigationBarTextStyle.equals("black")) {
                StatusCompat.setStatusBarColor(this,false,Color.parseColor(navigationBarBackgroundColor));
            } else {
                StatusCompat.setStatusBarColor(this,true,Color.parseColor(navigationBarBackgroundColor));
            }
        }catch (Exception e){
            StatusCompat.setStatusBarColor(this,false,Color.parseColor("#ffffff"));
        }
    }

    /**
     * Wraps the base context with LocalManageUtil.setLocal before the activity is created, so
     * resources use the selected language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(com.cyrara.LocalManageUtil.setLocal(newBase));
    }

}
