/*
 * Brings up app-wide services when the process starts and serves the React Native host for the
 * app. onCreate stores the instance in a static field and configures the base SDK in every
 * process. It then returns early unless the current process is the main one, named after the
 * package. In the main process, locale, skin, activity tracking and native loading run on the main
 * thread, while push, analytics, crash reporting, maps, HTTP and WeChat start on a background
 * thread. The lifecycle callbacks count started activities to switch the customer-service offline
 * flag and to record the top activity, which the static getters expose.
 */
package com.fennovel.circle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.UdeskSDKManager;
import cn.udesk.activity.UdeskChatActivity;

import com.AlexanderZaytsev.RNI18n.RNI18nPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.yamill.orientation.OrientationPackage;
import com.horcrux.svg.SvgPackage;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.broadcast.NetWorkStateReceiver;
import com.fennovel.circle.abroad.register.view.RegisteredActivity;
import com.fennovel.circle.abroad.retrievepassword.view.RetrievePasswordActivity;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.net.COKHttpManager;
import com.fennovel.circle.commonlib.net.CServiceApi;
import com.fennovel.circle.commonlib.retrofit.net.utils.RetrotitUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.utils.app.AppManager;
import com.fennovel.circle.commonlib.utils.app.RomUtils;
import com.fennovel.circle.commonlib.utils.reflect.ReflectResources;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.fennovel.circle.rn.JMSmallAppRNEnginePackage;
import com.fennovel.circle.rn.RtmpPackage;
import com.fennovel.circle.skin.adapter.CustomSDCardLoader;
import com.fennovel.circle.udesk.UDeskManager;
import com.fennovel.circle.utils.CrashHandler;
import com.cyrara.LocalManageUtil;
import com.fennovel.ftpapi.manager.FTPSyncFilePackage;
import com.fennovel.jimivideoplayer.JMVideoStreamPlayer;
import com.fennovel.rn.rtmp.JMRTMPPlayerPackage;
import com.libbasemap.JimiBaseMapSdk;
import com.lzf.easyfloat.EasyFloat;
import com.reactcommunity.rnlocalize.RNLocalizePackage;
import com.velrezo.photoview.ZoomImagePackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

public class MyApplication extends MultiDexApplication implements ReactApplication {

    /**
     * Tag for the push SDK's log output routed through the logger installed in initMiPush.
     */
    public static final String TAG = "Smarthome.push";   //小米推送的
    /**
     * Read and written only through its static accessors; nothing in this class sets it.
     */
    private static boolean customerInti;


    /**
     * Developer support is off, so JavaScript is not fetched from a dev server; one host instance
     * serves the whole app.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Native modules and views are visible to JavaScript only through a package listed
            // here.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RNGestureHandlerPackage(),
                    new JMSmallAppRNEnginePackage(),
                    new RtmpPackage(),
                    new ReactVideoPackage(),
                    new OrientationPackage(),
                    new PickerViewPackage(),
                    new ZoomImagePackage(),
                    new RNFSPackage(),
                    new RNViewShotPackage(),
                    new RNI18nPackage(),
                    new RNLocalizePackage(),
                    JimiBaseMapSdk.getMapPackage(),
                    new SvgPackage(),
                    new JMRTMPPlayerPackage(),
                    new FTPSyncFilePackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            // Name of the entry module inside the bundle.
            return "index";
        }

        @Override
        protected String getJSBundleFile() {
            // Defers to the host's default bundle location.
            return super.getJSBundleFile();
        }
    };
    /********************* 小米推送start ***********************/
    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    /**
     * Passed together with APP_ID to registerPush in initMiPush.
     */
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    /********************* 小米推送end ***********************/
    private static MyApplication application;
    /**
     * Last activity to reach onResume; it is never cleared, so after backgrounding it can still
     * point at a stopped or destroyed activity.
     */
    private static Activity topActivity;
    /**
     * Created on the background thread in initH5Engine, so getWxApi returns null until that thread
     * reaches it.
     */
    private IWXAPI iwxapi;

    public static boolean isCustomerInti() {
        return customerInti;
    }

    public static void setCustomerInti(boolean customerInti) {
        MyApplication.customerInti = customerInti;
    }


    @Override
    public Looper getMainLooper() {
        return super.getMainLooper();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("JimiBaseSDK","init");
        // Assigned first, so getApp() is non-null for everything below, including the background
        // thread.
        application = this;
        JimiBaseSDK.init(application);
        // The region flag is true only when Constant.CHINA equals 2; initPushByPlatform repeats
        // that same test.
        JimiBaseSDK.setIsChina(2 == Constant.CHINA);
        JimiBaseSDK.setIsDebug(!BuildConfig.isRelease);
        String pro = getProcessName(this, android.os.Process.myPid());

        // Code above runs in every process of the app. A null name, meaning the pid was not found,
        // also stops here and skips all remaining setup.
        if (pro == null || !pro.equals(this.getPackageName())) return;
        //设置app语言
        RetrotitUtils.init(LocalManageUtil.setLocal(application));

        //换肤初始化
        initChangeSkin(getApp());
        //监听app活动状态
        activityListener();
        // Native loading is set up before any screen can build the React host.
        SoLoader.init(application, false);
        /* 放入线程中处理 */

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs concurrently with the rest of onCreate and with the first activities, so
                // callers of getContext, getWxApi or crash reporting can see unset state early.
                initPushByPlatform();
                // getContext() returns null until this assignment has run.
                applicationContext = getApplicationContext();
                CServiceApi.setContext(getApplicationContext());
                CrashHandler.getInstance().setCustomCrashHanler(getApplicationContext());
                initUMeng();
                AppManager.isApkInDebug(application);
                initH5Engine();
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();

                // The crash-report app ID is chosen by the region flag set in onCreate before this
                // thread started.
                if (JimiBaseSDK.isIsChina()) {
                    //由buyly提供，APP_ID是自己注册的APPID，方便收集错误信息，测试阶段建议设置为true，发布时设置为false.
                    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID_CN", false);
                } else {
                    //由buyly提供，APP_ID是自己注册的APPID，方便收集错误信息，测试阶段建议设置为true，发布时设置为false.
                    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID_INTL", false);
                }
                // Undone in onLowMemory; nothing in this class registers it again afterwards.
                NetWorkStateReceiver.registerNetworkStateReceiver(application);

                // A failing player init is only printed, so the language setup after it still
                // runs.
                try {
                    JMVideoStreamPlayer.Initialize();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //设置udesk的语言
                udesk.core.utils.LocalManageUtil.setApplicationLanguage(MyApplication.getApp());

            }
        }).start();

        // Runs on the main thread right after the thread is started, so it may finish before the
        // background steps do.
        UDeskManager.getInstance().init(getApp());
        EasyFloat.init(this, false);

    }


    /**
     * Started minus stopped activities; above zero means foreground. It is changed only in the
     * lifecycle callbacks below.
     */
    private int activityCount;

    /**
     * 监听活动的生命周期
     */
    private void activityListener() {
        // Worked case: A starts (0→1, offline true), B starts (2), A stops (1, no change), Home
        // pressed and B stops (0, offline false).
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e(activity.getComponentName().getClassName(), "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Going from zero to one started activity means the app came back to the
                // foreground.
                if (activityCount == 0) {
                    Log.e("JMAX", "JMAX回到 关闭Udesk推送");
                    UdeskSDKManager.getInstance().setCustomerOffline(true);
                }
                activityCount++;
                Log.e(activity.getComponentName().getClassName(), "onActivityStarted");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.e(activity.getComponentName().getClassName(), "onActivityResumed");
                // Updated on every resume.
                topActivity = activity;
                // Keeps the customer offline while the chat screen is showing.
                if (activity instanceof UdeskChatActivity) {
                    UdeskSDKManager.getInstance().setCustomerOffline(true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.e(activity.getComponentName().getClassName(), "onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.e(activity.getComponentName().getClassName(), "onActivityStopped");
                // Decremented before the checks so isAppForeGround sees the new count.
                activityCount--;
                // When the login, register or retrieve-password screen was last resumed, the
                // offline flag is left unchanged even if the app goes to the background.
                if (MyApplication.getTopActivity() instanceof LoginActivity ||
                        MyApplication.getTopActivity() instanceof RegisteredActivity ||
                        MyApplication.getTopActivity() instanceof RetrievePasswordActivity
                ) {
                    return;
                }
                // Only the stop that brings the count to zero sets the customer online.
                if (!isAppForeGround()) {
                    UdeskSDKManager.getInstance().setCustomerOffline(false);
                    Log.e("JMAX", "JMAX退到后台 开启Udesk推送");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.e(activity.getComponentName().getClassName(), "onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Any activity being destroyed writes firstRun as YES.
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).putString("firstRun", "YES");
                Log.e(activity.getComponentName().getClassName(), "onActivityDestroyed");
                // Leaving the chat screen keeps the customer offline.
                if (activity instanceof UdeskChatActivity) {
                    UdeskSDKManager.getInstance().setCustomerOffline(true);
                }
            }
        });
    }

    // 换肤
    private void initChangeSkin(Application application) {
        // The three inflaters let material, ConstraintLayout and CardView widgets take skin
        // resources; CustomSDCardLoader is added as a load strategy before loadSkin runs.
        SkinCompatManager.withoutActivity(application)
                .addInflater(new SkinMaterialViewInflater())            // material design
                .addInflater(new SkinConstraintViewInflater())         // ConstraintLayout
                .addInflater(new SkinCardViewInflater())                // CardView v7
                .setSkinStatusBarColorEnable(true).setSkinWindowBackgroundEnable(true)
                .addStrategy(new CustomSDCardLoader()).loadSkin();

    }

    /**
     * 判断app是否在前台
     */
    public boolean isAppForeGround() {
        // Counts started activities, not resumed ones, so a visible but paused activity still
        // counts as foreground.
        boolean b = activityCount > 0 ? true : false;
        Log.e("JMAX", b ? "JMAX在前台" : "JMAX在后台");
        return b;
    }


    /**
     * 初始化友盟
     */
    private void initUMeng() {
        UMConfigure.setLogEnabled(false);
        // Arguments are app key, channel name, phone device type and an empty push secret.
        UMConfigure.init(MyApplication.getApp(), "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        //这个 Key 传入 SDK 后，SDK 会上传到友盟跟踪官方数据，以方便我们准确追踪到渠道相关数据，若不需要区分渠道，此参数传 null 即可；
    }

    @Override
    protected void attachBaseContext(Context base) {
        //设置app语言
        Context context = LocalManageUtil.setLocal(base);

        // The locale-wrapped context becomes the base, so resources resolve in the chosen language
        // from the start.
        super.attachBaseContext(context);
        MultiDex.install(this);
        Log.e("attachBaseContext", "attachBaseContext");
        // HTTP utilities get their own locale-wrapped copy of the base context.
        RetrotitUtils.init(LocalManageUtil.setLocal(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change can reset the locale, so the app language is applied again here.
        super.onConfigurationChanged(newConfig);
        LocalManageUtil.setLocal(this);
        Log.e("onConfigurationChanged", "onConfigurationChanged");
        // HTTP utilities are given a context in the freshly applied language.
        RetrotitUtils.init(LocalManageUtil.setLocal(this.getApplicationContext()));

    }

    /******************************** 初始化云推送 **************************************/
    private void initPushByPlatform() {
        // The Xiaomi push SDK is used only on a MIUI ROM when the region test passes; every other
        // case uses JPush with debug logging on.
        if (RomUtils.isMiuiRom() && 2 == Constant.CHINA) {
            initMiPush();
        } else {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(getApp());
            Log.e("JPush", "registrationId： " + JPushInterface.getRegistrationID(getApp()));
        }
    }

    /**
     * Null until onCreate assigns the instance.
     */
    public static MyApplication getApp() {
        return application;
    }


    /**
     * 初始化地图、微信
     */
    private void initH5Engine() {
        //地图的初始化
        JimiBaseMapSdk.jimiMapInit(getApp());
        //OKHttp init
        COKHttpManager.getInstance().initHttp(getApp());
        //实例化
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        //将应用的appId注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Initialised with the application after the map, HTTP and WeChat setup on the same
        // background thread.
        ReflectResources.getInstanse(getApp());
    }

    /**
     * Null until the background thread has run initH5Engine.
     */
    public IWXAPI getWxApi() {
        return iwxapi;
    }

    /**
     * See topActivity: it can point to an activity that is no longer showing.
     */
    public static Activity getTopActivity() {
        return topActivity;
    }


    /**
     * 初始化小米推送
     */
    private void initMiPush() {
        //注册push服务
        MiPushClient.registerPush(getApp(), APP_ID, APP_KEY);
        //开启logcat输出，方便debug，发布时请关闭
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(getApp(), newLogger);
        Log.e("Push", "初始化小米推送sdk");

    }

    ///////////////////////////////////////////////////////////////////////////
    // 检测函数
    ///////////////////////////////////////////////////////////////////////////

    public String getProcessName(Context cxt, int pid) {
        // Finds the process name by matching the pid against the running processes.
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // A null list or no matching pid gives null, which makes onCreate stop after the base SDK
        // setup.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    @Override
    public void onLowMemory() {
        // Drops the network listener on low memory before the default handling.
        NetWorkStateReceiver.unRegisterNetworkStateReceiver(this);
        super.onLowMemory();
    }


    /**
     * Assigned on the background thread in onCreate.
     */
    static Context applicationContext;

    public static Context getContext() {
        return applicationContext;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        // Returns the same host every time.
        return mReactNativeHost;
    }
}
