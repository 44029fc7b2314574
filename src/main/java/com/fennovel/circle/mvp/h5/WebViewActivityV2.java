/*
 * Hosts one H5 page or downloaded mini-app inside a JimiWebView and connects it to native device,
 * payment and navigation features. initBundle reads the intent extras, and initConfig then either
 * loads the URL at once or asks WebPresenter for the package first. The presenter's callbacks
 * (loadSmallAppSuccess, needDownload, getSignelAppletInfoSuccess and others) then load a local
 * file or hand off to MainRNActivity. onMessageEvent sends EventBusModel messages by tag to the
 * recv methods, which mostly forward to the presenter, and answers go back to the page through
 * callJsMethod. Back and exit first ask the page through willBackPage and willClosePage, and fall
 * back to native doBack or doExit. The static flags finshAll and isWxPay are shared by every open
 * instance, and release tears the WebView down before the activity goes away.
 */
package com.fennovel.circle.mvp.h5;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.google.gson.reflect.TypeToken;
import com.fennovel.base.map.JimiMapCoordinateCorrectionTools;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.evenbus.CEnventBus;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.ContinuousClickUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.utils.app.AppManager;
import com.fennovel.circle.entity.applet.SingleAppletInfo;
import com.fennovel.circle.mvp.h5.base.BaseCommand;
import com.fennovel.circle.mvp.h5.contract.WebContract;
import com.fennovel.circle.mvp.h5.jscall.JsCallLifeCycle;
import com.fennovel.circle.mvp.h5.jscall.JsCallSystemCamera;
import com.fennovel.circle.mvp.h5.jscall.alipay.JsCallAlipay;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.JsCallBluetooth;
import com.fennovel.circle.mvp.h5.jscall.cache.JsCallCache;
import com.fennovel.circle.mvp.h5.jscall.contact.JsCallContact;
import com.fennovel.circle.mvp.h5.jscall.fileedit.JsCallFileEdit;
import com.fennovel.circle.mvp.h5.jscall.filenetoperate.JsCallFileNetOperate;
import com.fennovel.circle.mvp.h5.jscall.image.JsCallImage;
import com.fennovel.circle.mvp.h5.jscall.location.JsCallLocation;
import com.fennovel.circle.mvp.h5.jscall.oauth.JsCallOauth;
import com.fennovel.circle.mvp.h5.jscall.pagenavigation.JsCallJmNavigation;
import com.fennovel.circle.mvp.h5.jscall.pagenavigation.bean.PageNavigationRecvJs;
import com.fennovel.circle.mvp.h5.jscall.phone.JsCallPhone;
import com.fennovel.circle.mvp.h5.jscall.screen.JsCallScreen;
import com.fennovel.circle.mvp.h5.jscall.sms.JsCallSms;
import com.fennovel.circle.mvp.h5.jscall.systeminfo.JsCallSystemInfo;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.JsCallSystemMedia;
import com.fennovel.circle.mvp.h5.jscall.systemnet.JsCallNet;
import com.fennovel.circle.mvp.h5.jscall.systempage.JsCallSystemPage;
import com.fennovel.circle.mvp.h5.jscall.systempage.JsCallSystemPermissionPage;
import com.fennovel.circle.mvp.h5.jscall.template.JsCallTemplate;
import com.fennovel.circle.mvp.h5.jscall.thirdpartyplayer.JsCallThirdPartyPlayer;
import com.fennovel.circle.mvp.h5.jscall.userinfo.JsCallUserInfo;
import com.fennovel.circle.mvp.h5.jscall.util.JsCallUtil;
import com.fennovel.circle.mvp.h5.jscall.vibrate.JsCallVibrate;
import com.fennovel.circle.mvp.h5.jscall.weather.JsCallWeather;
import com.fennovel.circle.mvp.h5.jscall.websocket.JsCallWebsocket;
import com.fennovel.circle.mvp.h5.jscall.wechatpay.JsCallWechatPay;
import com.fennovel.circle.mvp.h5.jscall.wechatpay.bean.PayResultRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.JsCallWechatShare;
import com.fennovel.circle.mvp.h5.jscall.wifi.JsCallWifi;
import com.fennovel.circle.mvp.h5.navigation.MapAppEntity;
import com.fennovel.circle.mvp.h5.navigation.MapAppUtils;
import com.fennovel.circle.mvp.h5.navigation.NavigationAppAdapter;
import com.fennovel.circle.mvp.h5.presenter.WebPresenter;
import com.fennovel.circle.play.bean.PlayerBean;
import com.fennovel.circle.rn.MainRNActivity;
import com.fennovel.circle.rn.bean.ProgramBean;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.ToSystemSetingUtils;
import com.fennovel.circle.utils.ViewUtils;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.webengine.JimiWebView;
import com.fennovel.webengine.audio.AudioManagerUtil;
import com.fennovel.webengine.bean.ConfigBean;
import com.fennovel.webengine.bean.LocalPackageBean;
import com.cyrara.AnimationUtil;
import com.cyrara.BaseActivity;
import com.cyrara.MvpBaseActivity;
import com.cyrara.StatusCompat;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as WebContract.View for WebPresenter. The presenter calls back methods such as
 * loadSmallAppSuccess, callJsMethod and payResult. The activity owns the WebView, both title bars
 * and the lifecycle notifications sent to the page through JsCallLifeCycle.
 */
public class WebViewActivityV2 extends MvpBaseActivity<WebContract.View, WebPresenter> implements WebContract.View {

    private static final String TAG = "JmInteraction";

    /**
     * Found in onCreate and set to null by release. Many methods check it for null because
     * callbacks can still arrive after release has torn the WebView down.
     */
    public JimiWebView mWebView;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.ivLoading)
    public ImageView ivLoading;

    @BindView(R.id.layoutTitle)
    public RelativeLayout layoutTitle;

    @BindView(R.id.layoutFloatTitle)
    public RelativeLayout layoutFloatTitle;

    @BindView(R.id.ivExit)
    public ImageView ivExit;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.ivLine)
    public ImageView ivLine;

    @BindView(R.id.ivFloatExit)
    public ImageView ivFloatExit;

    @BindView(R.id.ivFloatBack)
    public ImageView ivFloatBack;

    @BindView(R.id.layoutBack)
    public LinearLayout layoutBack;

    @BindView(R.id.layoutFloatBack)
    public LinearLayout layoutFloatBack;

    /**
     * Shown by showLoadingLayout while a package is being fetched, and hidden again by
     * showWebLayout.
     */
    @BindView(R.id.layoutLoadingContent)
    public RelativeLayout layoutLoadingContent;

    /**
     * Driven both by setH5Progress and directly by the chrome client's onProgressChanged. It is
     * hidden when progress reaches 100 and whenever stopLoadingAnimation runs.
     */
    @BindView(R.id.h5ProgressBar)
    ProgressBar h5ProgressBar;
    /**
     * Shows a waiting message chosen in showSpeed from the measured speed, and is hidden when the
     * speed is high.
     */
    @BindView(R.id.tvNetSpeed)
    TextView tvNetSpeed;

    /**
     * REQUEST_SELECT_CONTACT goes with the contact picker and REQUEST_GPS_OPEN with the location
     * settings screen; onActivityResult turns the location screen's result into a discovery call.
     */
    public static final int REQUEST_SELECT_CONTACT = 100;
    public static final int REQUEST_BLUETOOTH_OPEN = 101;
    public static final int REQUEST_GPS_OPEN = 102;
    public static final int REQUEST_SCAN_CODE = 103;
    public static final int REQUEST_TAKE_PHOTO = 104;

    /**
     * Mini-app id from the extras. Outside local test mode getSignelAppletInfoSuccess replaces it
     * with the server's id. It is also passed to every cache call and to order creation and
     * payment.
     */
    private String appId = "";
    /**
     * Device encoding given to the page. Prefixed with encodingType, it forms the websocket
     * connect key. initBundle replaces it with templateImei for template pages.
     */
    private String encoding = "";
    private String encodingType = "";
    /**
     * Page to load. loadSmallAppSuccess rewrites it to the unzipped launch file. isHomePage and
     * isTQJm read it, so changing it also changes the back animation, the title text and payment
     * handling.
     */
    private String url = "";
    /**
     * Base that relative page paths are joined to in loadUrl. It becomes the unzip directory after
     * a package load and is forwarded to child pages in newPage.
     */
    private String parentUrl = "";
    private String aeskey = "";
    private String downloadUrl = "";
    private String releaseVersion = "";
    private String testVersion = "";
    private String navParams = "";
    private String title = "";
    private String templateImei = "";
    private String productId = "";


    /**
     * When false, initConfig loads url straight away. When true, a package is fetched through the
     * presenter first.
     */
    private boolean needLoadSmallApp = false;
    private boolean isExplorationCenter = false;
    private boolean isTemplateJm = false;
    /**
     * Works with isJmLoadSuccess to decide whether back and exit ask the page first. They do so
     * only after a page finished loading and no error was received since.
     */
    private boolean isLoadError = false;
    private boolean isJmLoadSuccess = false;
    /**
     * Stays true until the first delayed onPageFinished task runs. Until then onResume sends no
     * onShow unless a reload was requested.
     */
    private boolean isFirst = true;

    private ConfigBean configBean; // config.json配置文件,刚加载进来,这个就是对应的第一张页面
    /**
     * Config of the page that opened this one, passed in by newPage. initNavigationLayout uses its
     * colours and style when this page's own values are empty.
     */
    private ConfigBean oldConfigBean;

    private String deviceName = "";
    private String status = "0";
    private String iconUrl = "";
    /**
     * Sent as a Referer header on links the WebView client loads itself, but only when not empty.
     */
    private String referer;

    private AnimationDrawable ivLoadingAnimation;
    private JimiWebView.JimiWebChromeClient jimiWebChromeClient;
    private JimiWebView.JimiWebViewClient jimiWebViewClient;
    private NetSpeedUtils netSpeedUtils = new NetSpeedUtils();

    /**
     * Static, so shared by every instance. doExit sets it, and each instance still in the back
     * stack finishes itself in onResume when it returns to the front, which closes the whole
     * chain. onCreate clears it when a new page starts.
     */
    private static boolean finshAll = false;
    /**
     * Static. While true, onPause keeps the EventBus registration, so WX_PAY_* events posted while
     * another app is in front still reach recvWXPayTag. Each of those result tags clears it again.
     */
    private static boolean isWxPay = false;
    /**
     * Chooses how payment results are reported. True (set by wechat_pay) loads the stored success
     * or fail URL in the WebView. False (set by on_pay) reports through the presenter's
     * onPaySuccess, onPayFail or onPayCancel.
     */
    private boolean isSimPay = true;
    /**
     * Last value given to setH5Progress. The speed monitor stops itself once this reaches 100.
     */
    private int myProgress = 0;
    /**
     * Guards the not-supported dialog so repeated calls do not stack dialogs. It is reset only in
     * the dialog's positive-button handler.
     */
    private boolean isShowPayDialogFirst = false;

    /**
     * Stays -1 until openLocationPermissionSuccess stores the requesting feature: 1 for Bluetooth,
     * 2 for Wi-Fi. onActivityResult reads it after the location settings screen returns.
     */
    private int operateType = -1;
    private int playType;
    private int appType;
    private String deviceType;
    private boolean isShare;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wevview);
        // Views must be bound before showSpeed and initConfig run, because both touch the progress
        // bar, the speed label and the title views.
        ButterKnife.bind(this);
        mWebView = findViewById(R.id.webview);
        showSpeed();
        // The presenter is started before initConfig issues its first load request.
        getPresenter().onCreate();
        // A newly created page starts a fresh chain, so any exit flag left over from an earlier
        // doExit is cleared.
        finshAll = false;
        // initBundle must run first, because initConfig branches on the fields it fills.
        initBundle();
        initConfig();
        setSlidingoffImp(new BaseActivity.SlidingoffImp() {
            @Override
            public void toConsumption() {
                // Counts the gesture as a swipe back when it moves right by more than 150, starts
                // at x1 of at most 80, and drifts vertically strictly between -180 and 180. For
                // example, x1 40, x2 260, y1 500, y2 560 passes: 220 > 150 and a drift of 60.
                if ((x2 - x1) > 150 && x1 <= 80 && (y2 - y1 < 180) && (y2 - y1) > -180) {
                    onBackPage();
                }
            }
        });
    }

    private void showSpeed() {
        h5ProgressBar.setMax(100);
        // Shows the bar at 1 right away. setH5Progress hides it only at 100 or more, so it stays
        // visible until the page reports completion.
        setH5Progress(1);
        if (tvNetSpeed != null) {
            netSpeedUtils.showNetSpeed(new NetSpeedUtils.NetSpeedListenr() {
                @Override
                public void speed(final int speed) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Three bands: below 100 shows dialog_wating_1, 100 to 499 shows
                                // dialog_wating, and 500 or more hides the label. A speed of 250
                                // lands in the middle band.
                                if (speed < 100) {
                                    tvNetSpeed.setVisibility(View.VISIBLE);
                                    tvNetSpeed.setText(getText(R.string.dialog_wating_1));
                                    Log.d(TAG, "run: 妹的很慢1:" + speed);
                                } else if (speed < 500) {
                                    tvNetSpeed.setVisibility(View.VISIBLE);
                                    tvNetSpeed.setText(getText(R.string.dialog_wating));
                                    Log.d(TAG, "run: 妹的等待2:" + speed);
                                } else {
                                    Log.d(TAG, "run: 妹的超快3:" + speed);
                                    tvNetSpeed.setVisibility(View.GONE);
                                }
                                // Monitoring stops once myProgress reaches 100, and the label
                                // keeps whatever state was just set above.
                                if (myProgress >= 100) {
                                    Log.d(TAG, "run: 妹的结束4:" + speed);
                                    netSpeedUtils.closeNetSpeed();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void setH5Progress(int progress) {
        myProgress = progress;
        // The animated setProgress overload exists only from API 24, so older devices jump to the
        // value.
        if (Build.VERSION.SDK_INT >= 24) {
            h5ProgressBar.setProgress(progress, true);
        } else {
            h5ProgressBar.setProgress(progress);
        }
        // The bar hides at 100 or more and shows again for any lower value, so a later load brings
        // it back.
        if (progress >= 100) {
            h5ProgressBar.setVisibility(View.GONE);
        } else {
            h5ProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch into this instance shows the WebView again. showWebLayout also reruns
        // initView, which reapplies the navigation config and rebuilds the WebView clients and
        // JavaScript bridges.
        showWebLayout();
    }

    private void showLoadingLayout() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        // The title bar stays visible over the loading view so the title set by needDownload can
        // be seen.
        showNavigationLayout();
        layoutLoadingContent.setVisibility(View.VISIBLE);
    }

    private void showWebLayout() {
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        layoutLoadingContent.setVisibility(View.GONE);
        // initView runs every time the web layout is shown, not only once.
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape only exploration-center pages lose both title bars. Back in portrait, the
        // config-driven layout is applied again, which restores them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isExplorationCenter) {
                layoutTitle.setVisibility(View.GONE);
                layoutFloatTitle.setVisibility(View.GONE);
            }
        } else {
            initNavigationLayout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers on every resume because onPause drops the subscription unless a wechat payment
        // is pending.
        CEnventBus.registerEventBus(this);
        // WEB_RELOAD is shared by all pages. A value of "1" causes one reload here, and it is set
        // back to "0" first so the request is acted on only once.
        if (!TextUtils.isEmpty(Constant.WEB_RELOAD) && Constant.WEB_RELOAD.equals("1") && mWebView != null && !TextUtils.isEmpty(url)) {
            Constant.WEB_RELOAD = "0";
            mWebView.reload();
            JsCallLifeCycle.onShow(mWebView);
        } else if (!isFirst) {
            // Without a reload request, onShow is sent only after the first page load has finished
            // and cleared isFirst.
            JsCallLifeCycle.onShow(mWebView);
        }
        getPresenter().onResume();
        // Checked after the presenter resumes. A doExit in a page above has set finshAll, so this
        // page closes as soon as it returns to the front.
        if (finshAll) {
            finishAcitivty();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the subscription while a wechat payment is out, so the result event is not missed
        // while the payment app is in front.
        if (!isWxPay) {
            CEnventBus.unRegisterEventBus(this);
        }
        // The page is told it is hidden on every pause, including when a payment app or a settings
        // screen opens over it.
        JsCallLifeCycle.onHide(mWebView);
        getPresenter().onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("devtag", "onActivityResult");
        // Registers again because onActivityResult runs before onResume, and onPause may have
        // unregistered while the other screen was shown.
        CEnventBus.registerEventBus(this);
        // From the location settings screen, RESULT_OK resumes discovery with true and any other
        // result with false. operateType picks Bluetooth (1) or Wi-Fi (2); any other value does
        // nothing.
        if (requestCode == REQUEST_GPS_OPEN) {
            if (resultCode == RESULT_OK) {
                if (operateType == 1) {
                    getPresenter().blueToothStartDiscovery(true);
                } else if (operateType == 2) {
                    getPresenter().wifiStartDiscovery(true);
                }
            } else {
                if (operateType == 1) {
                    getPresenter().blueToothStartDiscovery(false);
                } else if (operateType == 2) {
                    getPresenter().wifiStartDiscovery(false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // release sets mWebView to null. When finishAcitivty has already released, this block is
        // skipped and the teardown is not repeated.
        if (mWebView != null) {
            CEnventBus.unRegisterEventBus(this);
            release();
        }
        super.onDestroy();
        netSpeedUtils.closeNetSpeed();
        // Audio started through AudioManagerUtil is paused when the page is destroyed.
        AudioManagerUtil.getInstance().pauseMusic(false);
    }

    /**
     * Shared finish path: unsubscribe, stop the presenter and release the WebView before finish().
     * onDestroy later finds mWebView null and does not release twice.
     */
    private void finishAcitivty() {
        CEnventBus.unRegisterEventBus(this);
        getPresenter().onDestroy();
        release();
        finish();
    }

    private void initBundle() {
        // Each string extra read here defaults to an empty string when missing, except status,
        // which defaults to "0". configBean and oldConfigBean stay null when their extras are
        // absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.url = bundle.getString("activity_nav_url", "");
            this.parentUrl = bundle.getString("activity_nav_parent_url", "");
            this.navParams = bundle.getString("activity_nav_params", "");
            this.title = bundle.getString("activity_nav_title", "");
            this.deviceName = bundle.getString("activity_nav_device_name", "");
            this.appId = bundle.getString("activity_nav_appid", "");
            this.productId = bundle.getString("activity_nav_productid", "");
            this.aeskey = bundle.getString("activity_nav_aeskey", "");
            this.downloadUrl = bundle.getString("activity_nav_download_url", "");
            this.releaseVersion = bundle.getString("activity_nav_release_version", "");
            this.testVersion = bundle.getString("activity_nav_test_version", "");
            this.encoding = bundle.getString("encoding", "");
            this.needLoadSmallApp = bundle.getBoolean("activity_nav_need_load_smallapp", false);
            this.configBean = (ConfigBean) bundle.getSerializable("activity_nav_config");
            this.oldConfigBean = (ConfigBean) bundle.getSerializable("activity_nav_old_config");
            // getInt without a default gives 0 when the extra is missing.
            this.playType = bundle.getInt("activity_nav_play_type");
            this.isExplorationCenter = bundle.getBoolean("isExplorationCenter", false);
            this.isTemplateJm = bundle.getBoolean("isTemplateJm", false);
            this.templateImei = bundle.getString("templateImei", "");
            this.encodingType = bundle.getString("encodingType", "");
            this.status = bundle.getString("activity_nav_device_status", "0");
            this.iconUrl = bundle.getString("activity_nav_device_iconUrl", "");
            this.appType = bundle.getInt("appType", 0);
            this.deviceType = bundle.getString("deviceType", "");
            this.isShare = bundle.getBoolean("isShare", false);
            this.referer = bundle.getString("referer", "");
            Log.i("WebSocket", "templateImei:" + templateImei);
        }
        // For template pages, the simulator's templateImei replaces encoding whenever one was
        // supplied, so all later device calls use it.
        if (isTemplateJm && !TextUtils.isEmpty(templateImei) ) {
            encoding = templateImei;
        }
    }

    private void initConfig() {
        if (needLoadSmallApp) {
            // Exploration-center pages, and pages with a real appId (non-empty, not "0", not a
            // template), first show a white title bar with black text and the loading animation.
            // They then ask for package info, which arrives in getExplorationCenterSuccess or
            // getSignelAppletInfoSuccess.
            if (isExplorationCenter || (!TextUtils.isEmpty(appId) && !appId.equals("0") && !isTemplateJm)) {
                // The back area is hidden while the package is being fetched.
                layoutBack.setVisibility(View.INVISIBLE);
                setStatusBarByNavigationConfig("black", "#ffffff");
                setNavigationTitleColor("black");
                setNavigationBackgroundColor("#ffffff");
                setNavigationTitleText(title);
                showNavigationLayout();
                startLoadingAnimation();
                if (isExplorationCenter) {
                    getPresenter().getExplorationCenter();
                } else if (Constant.getIsLocalTest()) {
                    parentUrl = downloadUrl.split("8080")[0] + "8080/";
                    getPresenter().loadSmallApp(appId, aeskey, downloadUrl, "V1.0.8", "V1.0.8", !Constant.getIsLocalTest(), false);
                } else {
                    getPresenter().getSignelAppletInfo(appId, encoding);
                }
            } else {
                //需要加载小程序,但是参数又没有appId
                String server = SharedPreferenceUtil.getInstance(this).getServiceEnvironment();
                // Without a usable appId, a template package is loaded under the fixed id "123".
                // It comes from the configured service environment when that starts with "http",
                // otherwise from the built-in host.
                getPresenter().loadSmallApp("123", aeskey, (server.startsWith("http") ? server : "https://apps.applet-host.example") + "/applet/app/template/appTemplate.zip", "", "", false, false);
            }
        } else {
            // Plain H5 page: the WebView is shown at once and url is loaded directly, with no
            // package step.
            h5ProgressBar.setVisibility(View.VISIBLE);
            showWebLayout();
            Log.d(TAG, "支付链接initConfig: " + url);
            loadUrl(url,mWebView, Constant.getIsLocalTest());
        }
    }

    @OnClick({R.id.layoutBack, R.id.ivExit, R.id.layoutFloatBack, R.id.ivFloatExit})
    public void onClick(View v) {
        // Both back areas ask the page first through onBackPage. Both exit icons call closeBle
        // before onExitJM.
        switch (v.getId()) {
            case R.id.layoutFloatBack:
            case R.id.layoutBack:
                onBackPage();
                break;
            case R.id.ivExit:
                getPresenter().closeBle();
                onExitJM();
                break;
            case R.id.ivFloatExit:
                getPresenter().closeBle();
                onExitJM();
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // The title bar is set up from the config before the WebView clients and bridges are
        // installed.
        initNavigationLayout();
        initWebView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel model) {
        // The tag must not be null and data must be a String. Most recv methods switch on the tag,
        // and a switch on a null String throws NullPointerException; the cast below throws
        // ClassCastException for any other data type.
        String tag = model.tag;
        String message = (String) model.data;
        Log.e(TAG, "onMessageEvent:" + tag + " ,data:" + message);
        // Every event is offered to every handler in turn, and each ignores tags it does not know.
        // A tag listed in two handlers would therefore run both.
        recvOauthTag(tag, message);
        recvCacheTag(tag, message);
        recvUserInfoTag(tag, message);
        recvLocationTag(tag, message);
        recvPageNavigationTag(tag, message);
        recvAlipayTag(tag, message);
        recvFileNetOperateTag(tag, message);
        recvContactTag(tag, message);
        recvFileEditTag(tag, message);
        recvSystemMediaTag(tag, message);
        recvSystemNetTag(tag, message);
        recvSystemInfo(tag, message);
        recvImageTag(tag, message);
        recvScreenTag(tag, message);
        recvPhoneTag(tag, message);
        recvShareWXTag(tag, message);
        recvWXPayTag(tag, message);
        recvShakeTag(tag, message);
        recvSmsTag(tag, message);
        recvThirdPlayerTag(tag, message);
        recvBluetoothTag(tag, message);
        recvWebsocketTag(tag, message);
        recvWifiTag(tag, message);
        recvTemplate(tag, message);
        recvWeather(tag, message);
        recvLongImage(tag, message);
        recvSystemPage(tag, message);
        recvSystemPermissionPage(tag, message);
        jumpThirdApp(tag, message);
        recvUtil(tag, message);
        recvCameraTag(tag, message);

    }

    private void recvCameraTag(String tag, String message) {
        // Camera tags pass the raw message to the presenter, which handles parsing and the reply
        // to the page.
        switch (tag) {
            case "scan_code":
                getPresenter().scanCode(message);
                break;
            case "take_photo":
                getPresenter().takePhoto(message);
                break;
            case "flash_light_state":
                getPresenter().setFlashlightOnOrOff(message);
                break;
            default:
                break;
        }
    }

    private void recvUtil(String tag, String data) {
        if ("get_burying_info".equals(tag)) {
            getPresenter().getBurying(data);
        }
    }

    private void jumpThirdApp(String tag, String data) {
        // Two unrelated tags share this handler: jump_third_app and entryChat each forward their
        // data to their own presenter method.
        if ("jump_third_app".equals(tag)) {
            getPresenter().jumpThirdApp(data);
        } else if ("entryChat".equals(tag)) {
            getPresenter().entryChat(data);
        }
    }

    private void recvLongImage(String tag, String data) {
        if ("screenshots".equals(tag)) {
            getPresenter().longImage(data);
        }
    }

    private void recvWeather(String tag, String data) {
        switch (tag) {
            case "getWeather":
                getPresenter().getWeather(data);
                break;
        }
    }

    private void recvSystemInfo(String tag, String data) {
        switch (tag) {
            case "get_system_info":
                getPresenter().getSystemInfo(data);
                break;
        }
    }

    private void recvSystemPage(String tag, String data) {
        // Settings screens are opened directly without the presenter, and the data is not used.
        switch (tag) {
            case "system_page":
                ToSystemSetingUtils.gotoSetingHomePage(this);
                break;
            case "system_wifi_page":
                ToSystemSetingUtils.gotoWifiSetting(this);
                break;
        }
    }

    private void recvSystemPermissionPage(String tag, String data) {
        switch (tag) {
            case "system_permission_page":
                ToSystemSetingUtils.gotoPermissionActivity(this);
                break;
        }
    }

    private void recvTemplate(String tag, String data) {
        switch (tag) {
            case "template_getconfig":
                // Template pages query config and endpoints by templateImei; other pages use
                // productId from the extras.
                if (isTemplateJm) {
                    getPresenter().getTemplateConfig(data, templateImei);
                } else {
                    getPresenter().getRealConfig(data, productId);
                }
                break;
            case "template_listendpoint":
                if (isTemplateJm) {
                    getPresenter().getTemplateListEndPoint(data, templateImei);
                } else {
                    getPresenter().getRealListEndPoint(data, productId);
                }
                break;
            //给模拟器绑定用户
            case "template_simulator_binduser":
                // Simulator binding always uses templateImei, whatever kind of page this is.
                getPresenter().templateBindUser(data, templateImei);
                break;
            default:
                break;
        }
    }

    private void recvWifiTag(String tag, String message) {
        switch (tag) {
            case "wifi_command":
                getPresenter().wifiCommand(message);
                break;
            default:
                break;
        }
    }

    private void recvWebsocketTag(String tag, String message) {
        switch (tag) {
            case "websocket_command":
                // The message is JSON parsed into BaseCommand. A parse result of null, or a
                // missing command, is ignored without a reply.
                BaseCommand command = CommonUtil.jsonToBean(message, new TypeToken<BaseCommand>() {
                });
                if (command == null || command.getCommand() == null) {
                    break;
                }
                switch (command.getCommand()) {
                    case "connect":
                        if (isTemplateJm) {
                            // The connect key is encodingType followed by encoding. For example,
                            // "A" and "123" give "A123".
                            getPresenter().openWebSocket(command.getData(), encodingType + encoding);
                        } else {
                            getPresenter().openWebSocket(command.getData(), encodingType + encoding);
                        }
                        break;
                    case "close":
                        getPresenter().closeWebSocket();
                        break;
                    case "sendData":
                        // Empty payloads are not sent.
                        if (!TextUtils.isEmpty(command.getData())) {
                            getPresenter().sendWebsocketData(command.getData());
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void recvBluetoothTag(String tag, String message) {
        switch (tag) {
            case "bluetooth_command":
                getPresenter().bleCommand(message);
                break;
            default:
                break;
        }
    }

    private void recvThirdPlayerTag(String tag, String message) {
        switch (tag) {
            case "player_command":
                PlayerBean playerBean = CommonUtil.jsonToBean(message, new TypeToken<PlayerBean>() {
                });
                // Player commands are not acted on here; a long toast is shown instead.
                Toast.makeText(this, "暂不支持该引擎,请使用RN引擎", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    private void recvSmsTag(String tag, String message) {
        switch (tag) {
            case "send_sms":
                getPresenter().sendSms(message);
                break;
            default:
                break;
        }
    }

    private void recvShakeTag(String tag, String message) {
        switch (tag) {
            case "short_vibrate":
                getPresenter().shortShake(message);
                break;
            case "long_vibrate":
                getPresenter().longShake(message);
                break;
            default:
                break;
        }
    }

    private void recvWXPayTag(String tag, String message) {
        switch (tag) {
            //微信支付
            case "wechat_pay":
                // Starts a wechat payment in the simple mode. Events stay subscribed while paused,
                // and results load the stored result URLs.
                isWxPay = true;
                isSimPay = true;
                // Repeated requests inside ContinuousClickUtils' window are dropped, so one tap
                // sends one payment request.
                if (!ContinuousClickUtils.isContinuousClick()) {
                    getPresenter().wechatpay(message);
                }
                break;
            case "wechat_result_url":
                getPresenter().payResultUrl(message);
                break;
            case "PAY_CREATE_ORDER":
                getPresenter().putToCreateOrderInfoToService(appId, message);
                break;
            case "WX_PAY_SUCCESS":
                // Each result tag clears isWxPay, so the next onPause unsubscribes again. In the
                // simple mode the stored success URL is loaded; otherwise the presenter reports
                // success.
                isWxPay = false;
                if (isSimPay) {
                    paySuccess();
                } else {
                    getPresenter().onPaySuccess();
                }
                break;
            case "WX_PAY_FAIL":
                isWxPay = false;
                if (isSimPay) {
                    payFail();
                } else {
                    getPresenter().onPayFail(-2505);
                }
                break;
            case "WX_PAY_CALCEL":
                // A cancel in the simple mode only clears the flag and loads no URL.
                isWxPay = false;
                if (!isSimPay) {
                    getPresenter().onPayCancel();
                }
                break;
            case "PAY_H5":
                getPresenter().onPayH5(message);
                break;
            default:
                break;
        }
    }

    private void recvShareWXTag(String tag, String message) {
        switch (tag) {
            case "share_wx":
                getPresenter().shareWX(message);
                break;
            default:
                break;
        }
    }

    private void recvPhoneTag(String tag, String message) {
        switch (tag) {
            case "call_phone":
                getPresenter().callPhone(message);
                break;
            default:
                break;
        }
    }

    private void recvScreenTag(String tag, String message) {
        switch (tag) {
            case "get_screen_brightness":
                getPresenter().getBrightness(message);
                break;
            case "set_screen_brightness":
                getPresenter().setBrightness(message);
                break;
            case "set_screen_keep_on_brightness":
                getPresenter().setKeepOnBrightness(message);
                break;
            default:
                break;
        }
    }

    private void recvImageTag(String tag, String message) {
        switch (tag) {
            case "choose":
                getPresenter().chooseImage(message);
                break;
            case "save_image_to_album":
                getPresenter().saveImageToAlbum(message);
                break;
            case "file_to_base64":
                getPresenter().fileToBase64(message);
                break;
            case "save_image_to_phone":
                getPresenter().saveImageToPhone(message);
                break;
            default:
                break;
        }
    }

    private void recvSystemNetTag(String tag, String message) {
        switch (tag) {
            case "get_net_type":
                getPresenter().getNetType(message);
                break;
            case "net_status_change":
                getPresenter().setStatusChange(message);
                break;
            default:
                break;
        }
    }

    private void recvSystemMediaTag(String tag, String message) {
        switch (tag) {
            case "open_voice_mode_change":
                getPresenter().openVoiceModeChange(message);
                break;
            case "close_voice_mode_change":
                getPresenter().closeVoiceModeChange(message);
                break;
            case "change_voice_mode":
                getPresenter().changeVoiceMode(message);
                break;
            case "play_audio":
                getPresenter().playAudio(message);
                break;
            case "stop_audio":
                getPresenter().stopAudio(message);
                break;
            case "choose_video":
                getPresenter().chooseVideo(message);
                break;
            case "save_video_to_album":
                getPresenter().saveVideoToAlbum(message);
                break;
            case "change_screen_direction":
                getPresenter().changeSreenDirection(message);
                break;
            case "getDuration":
                getPresenter().audioDuration(message);
                break;
            default:
                break;
        }
    }

    private void recvFileEditTag(String tag, String message) {
        switch (tag) {
            case "delete_file":
                getPresenter().fileDelete(message);
                break;
            case "move_file":
                getPresenter().fileMove(message);
                break;
            case "file_exist":
                getPresenter().fileExist(message);
                break;

            default:
                break;
        }
    }

    private void recvContactTag(String tag, String message) {
        switch (tag) {
            case "select_contact":
                // The presenter records the request before the system contact picker opens under
                // REQUEST_SELECT_CONTACT.
                getPresenter().selectContact(message);
                Intent i = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts/people"));
                startActivityForResult(i, REQUEST_SELECT_CONTACT);
                break;
            case "add_contact":
                getPresenter().writeContacts(this, message);
            default:
                break;
        }
    }

    private void recvFileNetOperateTag(String tag, String data) {
        switch (tag) {
            case "download_file":
                getPresenter().downloadFile(data);
                break;
            case "upload_file":
                Log.d(TAG, "recvFileNetOperateTag: devtag收到up");
                getPresenter().uploadFile(data);
                break;
            case "stop_download_file":
                getPresenter().stopDownloadFile(data);
                break;
            case "stop_upload_file":
                getPresenter().stopUploadFile(data);
                break;
            default:
                break;
        }
    }

    private void recvAlipayTag(String tag, String message) {
        switch (tag) {
            case "on_pay":
                // Presenter-driven payment: isSimPay false sends later WX_PAY_* results to the
                // presenter. A message containing WebPresenter.WX also keeps the subscription
                // alive across onPause.
                isSimPay = false;
                if (message.contains(WebPresenter.WX)) {
                    isWxPay = true;
                }
                getPresenter().onPay(message);
                break;
            case "get_order_id":
                getPresenter().getOrderId(message, appId);
                break;
            case "pay_order":
                getPresenter().payOrder(message, appId);
                break;
            case "get_detail_order":
                getPresenter().getDetailOrder(message);
                break;
            default:
                break;
        }
    }

    private void recvPageNavigationTag(String tag, String message) {
        switch (tag) {
            case "new_page":
                getPresenter().newPage(message);
                break;
            case "back":
                getPresenter().back(message);
                break;
            case "close_page":
                getPresenter().closePage(message);
                break;
            case "to_home":
                getPresenter().toHome(message);
                break;
            default:
                break;
        }
    }

    private void recvLocationTag(String tag, String message) {
        switch (tag) {
            case "get_location":
                getPresenter().getLocation(message);
                break;
            case "navigation":
                getPresenter().locationNavigation(message);
                break;
            default:
                break;
        }
    }

    private void recvUserInfoTag(String tag, String message) {
        switch (tag) {
            case "get_device_encoding":

                String encodingParam = encoding;
                // Template pages get the encoding with a "mimei:" prefix added once. "123" becomes
                // "mimei:123", and a value that already contains the prefix is passed unchanged.
                if (isTemplateJm && !encoding.contains("mimei:")) {
                    encodingParam = "mimei:" + encoding;
                }
                getPresenter().getEncoding(message, encodingParam, encodingType);
                break;
            case "get_device_imei":
                getPresenter().getImei(message, encoding);
                break;
            case "get_device_info":
                // The device fields all come from the intent extras read in initBundle.
                getPresenter().getDeviceInfo(message, encoding, deviceName, status, iconUrl,appType,deviceType,isShare);
                break;
            case "get_user_info":
                getPresenter().getUserInfo(message);
                break;
            default:
                break;
        }
    }

    private void recvCacheTag(String tag, String message) {
        switch (tag) {
            case "set_cache":
                // Every cache operation passes appId along with the page's message.
                getPresenter().setCache(message, appId);
                break;
            case "get_cache":
                getPresenter().getCache(message, appId);
                break;
            case "delete_cache":
                getPresenter().deleteCache(message, appId);
                break;
            case "clear_cache":
                getPresenter().clearCache(message, appId);
                break;
            default:
                break;
        }
    }

    private void recvOauthTag(String tag, String message) {
        switch (tag) {
            case "get_authorize_code":
                getPresenter().oauthCode(message);
                break;
            case "obtain_permission":
                getPresenter().oauthObtainPermission(message);
                break;
            case "get_oauth_user_info":
                getPresenter().oauthUserInfo(message);
                break;
            case "prospectus":
                getPresenter().oauthProspectus(message);
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected WebPresenter createPresenter() {
        return new WebPresenter(this, this);
    }

    @Override
    public void callJsMethod(String funName, boolean isCallInterface, String... msg) {
        // msg must hold at least one element because the log reads msg[0]. An empty varargs call
        // throws ArrayIndexOutOfBoundsException before anything reaches the page.
        Log.e(TAG, "callJsMethod:" + funName + " ," + msg[0]);
        // The call is posted to the UI thread so it can be made from any thread, because WebView
        // methods must run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsCallLifeCycle.callJsMethord(mWebView, funName, isCallInterface, msg);
            }
        });
    }

    @Override
    public void onDownloadSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the download is done, the speed monitor stops and the label shows the
                // waiting text while the package is prepared.
                netSpeedUtils.closeNetSpeed();
                tvNetSpeed.setVisibility(View.VISIBLE);
                tvNetSpeed.setText(getText(R.string.dialog_wating));
            }
        });
    }

    @Override
    public void loadSmallAppSuccess(LocalPackageBean bean) {
        try {
            // Stops the speed monitor and marks the mini-app as loaded, so later back and exit
            // actions ask the page first.
            netSpeedUtils.closeNetSpeed();
            isJmLoadSuccess = true;
            // A null bean keeps the configBean and parentUrl taken from the extras.
            if (bean != null) {
                configBean = bean.configBean;
                parentUrl = bean.localUnZipPath;
            }
            // engineMode "1" hands the package to MainRNActivity. The config and device extras are
            // forwarded, and this activity then finishes through finishAcitivty.
            if (configBean != null && configBean.engineMode != null && configBean.engineMode.equals("1")) {
                stopLoadingAnimation();
                Bundle bundle = new Bundle();
                bundle.putString("reactNativeModuleName", configBean.reactNativeModuleName);
                bundle.putString("launch_path", configBean.launch_path);
                bundle.putString("navigationBarBackgroundColor", configBean.navigationBarBackgroundColor);
                bundle.putString("navigationBarTextStyle", configBean.navigationBarTextStyle);
                bundle.putString("encodingType", encodingType);
                bundle.putString("activity_nav_parent_url", parentUrl);
                bundle.putString("activity_nav_appid", appId);
                bundle.putString("encoding", encoding);
                bundle.putString("activity_nav_device_name", deviceName);
                bundle.putString("ACTIVITY_SUPER_SMALL_P_VERSION_CODE", releaseVersion);
                bundle.putInt("appType", appType);
                bundle.putString("deviceType", deviceType);
                bundle.putBoolean("isShare", isShare);
                Intent intent = new Intent();
                intent.setClass(WebViewActivityV2.this, MainRNActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                AnimationUtil.animationFadeInAndOut(this);
                finishAcitivty();
            } else {
                showWebLayout();
                if (bean != null) {
                    // The launch file is launch_path when it ends in "html", otherwise index.html.
                    // For example, unzip path /x/app with launch_path "pages/home.html" gives
                    // /x/app/pages/home.html.
                    if (bean.configBean != null && bean.configBean.launch_path != null && bean.configBean.launch_path.endsWith("html")) {
                        url = bean.localUnZipPath + "/" + bean.configBean.launch_path;
                    } else {
                        url = bean.localUnZipPath + "/" + "index.html";
                    }
                    // A missing launch file ends the page through loadSmallAppFail with code 200.
                    // That shows no toast, because only -1 and 404 do.
                    if (!new File(url).exists()) {
                        loadSmallAppFail("", 200);
                        return;
                    }
                }
                Log.e(TAG, "************url:" + url);
                loadUrl(url,mWebView, Constant.getIsLocalTest());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadSmallAppFail(String msg, int errorCode) {
        // A toast appears only for codes -1 and 404, and only when Build.BRAND differs from the
        // checked brand string. Every code ends in doExit.
        if (errorCode == -1 || errorCode == 404) {
            if (!"HONOR".equals(Build.BRAND)) {
                Toast.makeText(this, getString(R.string.download_small_fail), Toast.LENGTH_LONG).show();
            }
        }
        doExit();
    }

    public void paySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no result stored through payResult, nothing is loaded.
                if (payResultRecvJs == null) {
                    return;
                }
                mWebView.loadUrl(payResultRecvJs.getSucessurl(), null);
            }
        });
    }

    public void payFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (payResultRecvJs == null) {
                    return;
                }
                mWebView.loadUrl(payResultRecvJs.getFailurl(), null);
            }
        });
    }

    @Override
    public void needDownload(boolean needDownload) {
        // When a download is needed, the loading view with the title is shown until
        // loadSmallAppSuccess arrives. Otherwise the current url is loaded at once.
        if (needDownload) {
            tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            showLoadingLayout();
            startLoadingAnimation();
        } else {
            showWebLayout();
            loadUrl(url,mWebView, Constant.getIsLocalTest());
        }
    }

    @Override
    public void showLocationNavigationPop(double latitude, double longitude) {
        showNavigationListview(latitude, longitude);
    }

    @Override
    public void newPage(PageNavigationRecvJs pageNavigationRecvJs) {
        // Opens the next page in a new instance of this activity. A need_load_smallapp of false
        // makes its initConfig load the url directly, and parentUrl lets relative paths resolve.
        // This page's configBean travels as the old config used for colour fallback.
        Bundle bundle = new Bundle();
        bundle.putString("activity_nav_url", pageNavigationRecvJs.getUrl());
        bundle.putString("activity_nav_params", pageNavigationRecvJs.getParam());
        bundle.putString("activity_nav_title", pageNavigationRecvJs.getTitle());
        bundle.putInt("activity_nav_play_type", pageNavigationRecvJs.getPlayType());
        bundle.putString("activity_nav_parent_url", parentUrl);
        bundle.putString("encoding", encoding);
        bundle.putString("activity_nav_appid", appId);
        bundle.putBoolean("activity_nav_need_load_smallapp", false);
        bundle.putBoolean("isExplorationCenter", isExplorationCenter);
        ConfigBean configBean = new ConfigBean();
        configBean.navigationBarBackgroundColor = pageNavigationRecvJs.getNavigationBarBackgroundColor();
        configBean.navigationBarTextStyle = pageNavigationRecvJs.getNavigationBarTextStyle();
        configBean.navigationBarTitleText = pageNavigationRecvJs.getTitle();
        // A hidden navigation bar maps to "custom", which initNavigationLayout shows as the
        // floating title only. Anything else maps to "default", the full title bar.
        configBean.navigationStyle = pageNavigationRecvJs.isNavigationBarHidden() ? "custom" : "default";
        bundle.putSerializable("activity_nav_config", configBean);
        bundle.putSerializable("activity_nav_old_config", this.configBean);
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivityV2.class);
        intent.putExtras(bundle);
        startActivity(intent);
        AnimationUtil.animationRunIn(this);
    }

    @Override
    public void back(PageNavigationRecvJs pageNavigationRecvJs) {
        // Stores the page's reload value in the shared WEB_RELOAD, which onResume checks for "1".
        Constant.WEB_RELOAD = pageNavigationRecvJs.getIsReload();
        doBackFromJS();
    }

    @Override
    public void closePage(PageNavigationRecvJs pageNavigationRecvJs) {
        doExit();
    }

    @Override
    public void toHome(PageNavigationRecvJs pageNavigationRecvJs) {
        AppManager.getAppManager().finishToActivity(WebViewActivityV2.class, false);
    }

    @Override
    public void alipaySuccess() {
        // After an Alipay success the current page is simply reloaded.
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void wechatPayNotSupport() {
        if (!isShowPayDialogFirst) {
            isShowPayDialogFirst = true;
            // Only one not-supported dialog can be open at a time; the flag clears when its
            // positive button is pressed.
            new CommonDialog(this)
                    .createDialog()
                    .setContentText(getResources().getString(R.string.not_support_wxpay))
                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(View view) {
                            isShowPayDialogFirst = false;
                        }
                    })
                    .showDialog();
        }
    }

    /**
     * Success and fail URLs for the current payment. While non-null it also makes isTQJm true, and
     * releaseTQJm clears it on back and exit.
     */
    private PayResultRecvJs payResultRecvJs;

    @Override
    public void payResult(PayResultRecvJs payResultRecvJs) {
        this.payResultRecvJs = payResultRecvJs;
    }

    @Override
    public void changeSreenDirection(int screenDirection) {
        // The value goes straight to setRequestedOrientation, so it must be an ActivityInfo
        // orientation constant.
        setRequestedOrientation(screenDirection);
    }

    @Override
    public void openLocationPermissionSuccess(int type) {
        operateType = type;
        String msg = "";
        if (operateType == 1) {
            msg = getResources().getString(R.string.gpsNotifyMsg);
        } else if (operateType == 2) {
            msg = getResources().getString(R.string.gpsNotifyMsgWifi);
        }

        // From API 23 this code requires GPS to be on before discovery starts. With GPS off, a
        // dialog offers the location settings screen, and its result comes back through
        // onActivityResult under REQUEST_GPS_OPEN. The negative button starts nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!MapAppUtils.checkGPSIsOpen(this)) {
                new CommonDialog(WebViewActivityV2.this)
                        .createDialog().setContentText(msg)
                        .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, REQUEST_GPS_OPEN);
                            }
                        })
                        .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(View view) {

                            }
                        })
                        .showDialog();
            } else {
                if (operateType == 1) {
                    getPresenter().blueToothStartDiscovery(true);
                } else if (operateType == 2) {
                    getPresenter().wifiStartDiscovery(true);
                }
            }
        } else {
            // Below API 23 discovery starts at once, with no GPS check.
            if (operateType == 1) {
                getPresenter().blueToothStartDiscovery(true);
            } else if (operateType == 2) {
                getPresenter().wifiStartDiscovery(true);
            }
        }
    }

    @Override
    public void getSignelAppletInfoSuccess(SingleAppletInfo singleAppletInfo, String encoding) {
        // A null info object returns early, and the loading animation started in initConfig keeps
        // running.
        if (singleAppletInfo == null) {
            return;
        }
        aeskey = singleAppletInfo.getAesKey();
        final String releaseUrl = singleAppletInfo.getReleaseUrl();
        final String testUrl = singleAppletInfo.getTestUrl();
        // In local test mode, downloadUrl and appId from the extras are kept. Otherwise the
        // release URL is used, and the test URL only when the release URL is empty.
        if (!Constant.getIsLocalTest()) {
            downloadUrl = TextUtils.isEmpty(releaseUrl) ? testUrl : releaseUrl;
            appId = singleAppletInfo.getAppId() + "";
        }
        releaseVersion = singleAppletInfo.getReleaseVersion();
        testVersion = singleAppletInfo.getTestVersion();
        // designType 0 takes the package from getUrl and passes true as the last loadSmallApp
        // argument. Other types keep the URL chosen above and pass false. The sixth argument is
        // true only outside exploration center and local test.
        if (singleAppletInfo.getDesignType() == 0) {
            downloadUrl = singleAppletInfo.getUrl();
            getPresenter().loadSmallApp(appId, aeskey, downloadUrl, releaseVersion, testVersion, !isExplorationCenter && !Constant.getIsLocalTest(), true);
        } else {
            getPresenter().loadSmallApp(appId, aeskey, downloadUrl, releaseVersion, testVersion, !isExplorationCenter && !Constant.getIsLocalTest(), false);
        }
    }

    @Override
    public void getSignelAppletInfoFail() {
        // Failing to get applet info ends the page after a short toast.
        Toast.makeText(this, getResources().getString(R.string.get_applet_info_fail), Toast.LENGTH_SHORT).show();
        doExit();
    }

    @Override
    public void appletHasBeenRemoved() {
        Toast.makeText(this, getResources().getString(R.string.applet_has_been_removed), Toast.LENGTH_SHORT).show();
        doExit();
    }

    @Override
    public void getExplorationCenterSuccess(ProgramBean programBean) {
        if (programBean == null) {
            return;
        }
        // The exploration center package always passes true as the last loadSmallApp argument, and
        // false as the sixth because isExplorationCenter is set.
        downloadUrl = programBean.getUrl();
        releaseVersion = programBean.getVersionCode();
        getPresenter().loadSmallApp(appId, aeskey, downloadUrl, releaseVersion, testVersion, !isExplorationCenter && !Constant.getIsLocalTest(), true);
    }

    @Override
    public JimiWebView getMapView() {
        return mWebView;
    }

    @Override
    public void closeProgress() {

    }

    @Override
    public void showProgress() {

    }

    private void showNavigationListview(final double latitude, final double longitude) {
        // Lists the map apps MapAppUtils reports in a bottom popup. With none, a toast is shown
        // and no popup opens.
        final MapAppUtils utils = new MapAppUtils(this);
        final List vList = utils.getMapDatas();
        if (vList == null || vList.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.no_map_client), Toast.LENGTH_LONG).show();
            return;
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.mapui_map_picker_layout, null);
        LinearLayout layout = (LinearLayout) contentView;
        // The last constructor argument makes the popup focusable, so it takes input while shown;
        // outside touches do not dismiss it.
        final PopupWindow popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
        ListView view = (ListView) layout.findViewById(R.id.lv_map_list);
        NavigationAppAdapter adapter = new NavigationAppAdapter(this);
        adapter.setData(vList);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // entity.id picks the app. 0 calls goToGoogleMapNavigation with raw coordinates,
                // and 1 calls goToBaiduMapNavigation with longitude first. 2 and 3 convert with
                // gpsToGaode first. Any other id only dismisses the popup.
                MapAppEntity entity = (MapAppEntity) vList.get(position);
                switch (entity.id) {
                    case 0:
                        utils.goToGoogleMapNavigation(latitude, longitude);
                        break;
                    case 1:
                        utils.goToBaiduMapNavigation(longitude, latitude, "", "");
                        break;
                    case 2:
                        JimiMapLatLng desDefer = JimiMapCoordinateCorrectionTools.gpsToGaode(latitude, longitude);
                        utils.goToGaodeMapNavigation("", "", desDefer.latitude + "", desDefer.longitude + "", "0", "2");
                        break;
                    case 3:
                        JimiMapLatLng desDeferLatLng = JimiMapCoordinateCorrectionTools.gpsToGaode(latitude, longitude);
                        utils.goToTenXunMapNavigation(WebViewActivityV2.this, "drive", null, "", null, "终点", desDeferLatLng.latitude + "," + desDeferLatLng.longitude, null, getResources().getString(R.string.app_name));
                        break;
                    default:
                        break;
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        //相当于给window添加全局的背景暗度
        ViewUtils.darkenBackground(WebViewActivityV2.this, 0.5f);
        // The window is dimmed to 0.5 while the popup shows. The dismiss listener restores 1,
        // which covers item taps, the cancel button and any other dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtils.darkenBackground(WebViewActivityV2.this, 1f);
            }
        });
        View cancle = layout.findViewById(R.id.select_pop_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Turns a page path into a loadable URL and loads it with the page's title, params and config
     * attached as a WebParam. It then fires the page's onLoad event. Any exception is logged and
     * the load is dropped.
     */
    public void loadUrl(String url,JimiWebView webView, boolean debug) {
        try {
            // The debug flag only adds a toast; the load itself is the same.
            if (debug) {
                Toast.makeText(WebViewActivityV2.this, "本地测试:这是新引擎", Toast.LENGTH_SHORT).show();
            }
            // An empty url loads nothing and sends no onLoad.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // A relative path is joined to parentUrl: one not under parentUrl, not under the app's
            // external downloads dir, and not http or https. "pages/a.html" with parentUrl
            // "/d/app" becomes "/d/app/pages/a.html". An empty parentUrl is contained in every
            // string, so no join happens then.
            if (!url.contains(parentUrl) && !url.contains(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()) && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = parentUrl + "/" + url;
            }
            if (!url.contains("file://") && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = "file://" + url;
            }
            JimiWebView.WebParam webParam = new JimiWebView.WebParam();
            webParam.setUrl(url);
            webParam.setTitle(title);
            webParam.setParam(navParams);
            webParam.setConfigBean(configBean);
            mWebView.setAnimationEnable(true);
            webView.loadUrl(url, webParam);
            JsCallLifeCycle.onLoad(mWebView, navParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {
        try {
            // Each branch of shouldOverrideUrlLoading returns true, so the WebView never follows a
            // link on its own. Every load happens through the explicit calls inside it.
            jimiWebViewClient = new JimiWebView.JimiWebViewClient(mWebView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links to the checked Alipay host are stopped with a toast when
                    // checkAliPayInstalled finds no app for the alipays scheme.
                    if (url.contains("https://mclient.alipay.com")) {
                        if (!checkAliPayInstalled(WebViewActivityV2.this)) {
                            Toast.makeText(WebViewActivityV2.this, getResources().getString(R.string.not_install_alipay), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }
                    // The Alipay SDK's PayTask inspects the URL. When it takes the URL over, the
                    // outcome arrives later in onPayResult and the WebView does not load the link.
                    final boolean isIntercepted = new PayTask(WebViewActivityV2.this).payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            if (mWebView != null) {
                                mWebView.setAnimationEnable(false);
                            }
                            result.getReturnUrl();
                            // On pages isTQJm recognises, a result code equal to "9000" loads the
                            // stored success URL with this page's WebParam; other pages reload on
                            // that code. Any other code only switches the animation off.
                            if (isTQJm()) {
                                if (TextUtils.equals(result.getResultCode(), "9000")) {
                                    if (payResultRecvJs != null) {
                                        if (!TextUtils.isEmpty(payResultRecvJs.getSucessurl())) {
                                            JimiWebView.WebParam webParam = new JimiWebView.WebParam();
                                            webParam.setUrl(payResultRecvJs.getSucessurl());
                                            webParam.setTitle(title);
                                            webParam.setParam(navParams);
                                            webParam.setConfigBean(configBean);
                                            if (mWebView != null) {
                                                mWebView.putData(webParam);
                                            }
                                            WebViewActivityV2.this.loadUrl(payResultRecvJs.getSucessurl(), mWebView, false);
                                        }
                                    }
                                }
                            } else {
                                if (TextUtils.equals(result.getResultCode(), "9000") && mWebView != null) {
                                    reloadUrl(mWebView);
                                }
                            }
                        }
                    });
                    Log.i(TAG, "是否拦截--isIntercepted：" + isIntercepted);
                    Map<String, String> map = new HashMap<>();
                    map.put("Referer", referer);
                    // Not taken by the SDK: the WebParam for the next page is recorded first. Then
                    // wechat pay links open through an external ACTION_VIEW intent, and everything
                    // else loads in this WebView with Referer added only when one was given.
                    if (!isIntercepted) {
                        JimiWebView.WebParam webParam = new JimiWebView.WebParam();
                        webParam.setUrl(url);
                        webParam.setTitle(title);
                        webParam.setParam(navParams);
                        webParam.setConfigBean(configBean);
                        if (mWebView != null) {
                            mWebView.putData(webParam);
                            mWebView.setAnimationEnable(true);
                        }
                        if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay")) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                // If no app handles the wechat link, the exception is logged and
                                // the URL falls through to the WebView load below.
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        if (StringUtils.isEmpty(referer)) {
                            view.loadUrl(url);
                        } else {
                            view.loadUrl(url, map);
                        }
                    } else {
                        if (mWebView != null) {
                            mWebView.setAnimationEnable(false);
                        }
                        // When the SDK took the URL on those payment pages, the WebView steps back
                        // one history entry if it can.
                        if (isTQJm()) {
                            if (mWebView != null) {
                                if (mWebView.canGoBack()) {
                                    mWebView.goBack();
                                }
                            }
                        }
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Lifecycle events and flags run 500 ms after the page finishes. They mark the
                    // load as successful, clear any earlier error, allow onShow on later resumes
                    // and end the loading animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JsCallLifeCycle.onLoad(mWebView, navParams);
                                JsCallLifeCycle.onShow(mWebView);
                                isLoadError = false;
                                isJmLoadSuccess = true;
                                isFirst = false;
                                stopLoadingAnimation();
                                mWebView.setAnimationEnable(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                    Log.e(TAG, "************onPageFinished  url:" + url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // An error on any request sets isLoadError. Back and exit then skip the page's
                    // JavaScript hooks until a later onPageFinished clears it.
                    isLoadError = true;
                    mWebView.setAnimationEnable(false);
                }
            };
            jimiWebChromeClient = new JimiWebView.JimiWebChromeClient(mWebView) {
                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    // onExitJM and onBackPage call willClosePage and willBackPage. When the page
                    // does not define them, the console error is turned into native doExit or
                    // doBack. Only the close case consumes the message.
                    if (cm != null && cm.message().contains("willClosePage is not defined")) {
                        doExit();
                        return true;
                    } else if (cm != null && cm.message().contains("willBackPage is not defined")) {
                        doBack();
                        return super.onConsoleMessage(cm);
                    } else {
                        return super.onConsoleMessage(cm);
                    }
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Progress here updates the bar directly, without myProgress or the
                    // hide-at-100 rule of setH5Progress.
                    h5ProgressBar.setProgress(newProgress);
                }
            };
            mWebView.setWebViewClient(jimiWebViewClient);
            mWebView.setWebChromeClient(jimiWebChromeClient);
            // Bridges are added after the clients are set, on every initView run.
            bindJs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads on the UI thread, so it works from the SDK's payment callback; errors are logged.
     */
    public void reloadUrl(final JimiWebView mWebview) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mWebview.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initNavigationLayout() {
        // 只有加载home页的时候才去读navigationBarTitleText
        if (isHomePage()) {
            // The home page shows no back button in either title bar.
            layoutBack.setVisibility(View.INVISIBLE);
            layoutFloatBack.setVisibility(View.INVISIBLE);
        } else {
            layoutBack.setVisibility(View.VISIBLE);
            layoutFloatBack.setVisibility(View.VISIBLE);
        }

        // Each colour and style falls back to the parent page's oldConfigBean when empty here. The
        // title text does not fall back.
        if (configBean != null) {
            String navigationBarBackgroundColor = configBean.navigationBarBackgroundColor;
            if (TextUtils.isEmpty(navigationBarBackgroundColor) && oldConfigBean != null) {
                navigationBarBackgroundColor = oldConfigBean.navigationBarBackgroundColor;
            }
            String navigationBarTextStyle = configBean.navigationBarTextStyle;
            if (TextUtils.isEmpty(navigationBarTextStyle) && oldConfigBean != null) {
                navigationBarTextStyle = oldConfigBean.navigationBarTextStyle;
            }
            String navigationStyle = configBean.navigationStyle;
            if (TextUtils.isEmpty(navigationStyle) && oldConfigBean != null) {
                navigationStyle = oldConfigBean.navigationStyle;
            }
            String navigationBarTitleText = configBean.navigationBarTitleText;
            // Only "default" shows the full title bar. "custom", null or any other value shows the
            // floating bar alone.
            if (navigationStyle != null && navigationStyle.equals("default")) {
                showNavigationLayout();
            } else {
                hideNavigationLayout();
            }
            Log.d(TAG, "initNavigationLayout: " + navigationBarTextStyle);
            setStatusBarByNavigationConfig(navigationBarTextStyle, navigationBarBackgroundColor);
            setNavigationTitleColor(navigationBarTextStyle);
            setNavigationBackgroundColor(navigationBarBackgroundColor);
            // The home page takes its title from the config; other pages use the title extra
            // passed by the page that opened them.
            if (isHomePage()) {
                setNavigationTitleText(navigationBarTitleText);
            } else {
                setNavigationTitleText(title);
            }
        } else {
            // With no config, a white bar with black text and the title extra is shown.
            setStatusBarByNavigationConfig("black", "#ffffff");
            setNavigationTitleColor("black");
            setNavigationBackgroundColor("#ffffff");
            setNavigationTitleText(title);
            showNavigationLayout();
        }
    }

    public boolean isHomePage() {
        // An empty url counts as home, as does any url ending in index.html, wherever it sits.
        return TextUtils.isEmpty(url) || url.endsWith("index.html");
    }

    private void showBlackNavigationIcon() {
        ivExit.setImageResource(R.drawable.ic_small_program_back_black);
        ivFloatExit.setImageResource(R.drawable.ic_small_program_back_black);
        ivBack.setBackgroundResource(R.drawable.jm_back_black_icon);
        ivFloatBack.setBackgroundResource(R.drawable.jm_back_black_icon);
    }

    private void showWhiteNavigationIcon() {
        ivExit.setImageResource(R.drawable.ic_small_program_back_white);
        ivFloatExit.setImageResource(R.drawable.ic_small_program_back_white);
        ivBack.setBackgroundResource(R.drawable.jm_white_black_icon);
        ivFloatBack.setBackgroundResource(R.drawable.jm_white_black_icon);
    }

    private void showNavigationLayout() {
        ivLine.setVisibility(View.VISIBLE);
        layoutTitle.setVisibility(View.VISIBLE);
        layoutFloatTitle.setVisibility(View.GONE);
    }

    private void hideNavigationLayout() {
        ivLine.setVisibility(View.GONE);
        layoutTitle.setVisibility(View.GONE);
        layoutFloatTitle.setVisibility(View.VISIBLE);
    }

    private void setNavigationBackgroundColor(String bgColor) {
        try {
            // Color.parseColor throws on null or malformed text, for example "#fff", and white is
            // used instead.
            layoutTitle.setBackgroundColor(Color.parseColor(bgColor));
        } catch (Exception e) {
            layoutTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    private void setNavigationTitleColor(String navigationBarTextStyle) {
        // An empty style gives black icons but leaves the title colour as it was. Any non-empty
        // value other than "black" is treated as white.
        if (TextUtils.isEmpty(navigationBarTextStyle)) {
            showBlackNavigationIcon();
            return;
        }
        if (navigationBarTextStyle.equals("black")) {
            tvTitle.setTextColor(Color.BLACK);
            showBlackNavigationIcon();
        } else {
            tvTitle.setTextColor(Color.WHITE);
            showWhiteNavigationIcon();
        }
    }

    private void setNavigationTitleText(String title) {
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    private void setStatusBarByNavigationConfig(String navigationBarTextStyle, String navigationBarBackgroundColor) {
        try {
            // A null style throws NullPointerException here and a bad colour throws in parseColor.
            // Both end in a white status bar with the same false flag as the black-text case.
            if (navigationBarTextStyle.equals("black")) {
                StatusCompat.setStatusBarColor(WebViewActivityV2.this, false, Color.parseColor(navigationBarBackgroundColor));
            } else {
                StatusCompat.setStatusBarColor(WebViewActivityV2.this, true, Color.parseColor(navigationBarBackgroundColor));
            }
        } catch (Exception e) {
            StatusCompat.setStatusBarColor(WebViewActivityV2.this, false, Color.parseColor("#ffffff"));
        }
    }

    private void startLoadingAnimation() {
        // The AnimationDrawable is read from ivLoading's background once and cached. After release
        // ivLoading is null, so nothing starts.
        if (ivLoadingAnimation == null && ivLoading != null) {
            ivLoadingAnimation = (AnimationDrawable) ivLoading.getBackground();
        }
        if (ivLoadingAnimation != null && !ivLoadingAnimation.isRunning()) {
            ivLoadingAnimation.start();
        }
    }

    private void stopLoadingAnimation() {
        h5ProgressBar.setVisibility(View.GONE);
        if (ivLoadingAnimation != null && ivLoadingAnimation.isRunning()) {
            ivLoadingAnimation.stop();
        }
        // The cache is dropped, so the next start reads the background again.
        ivLoadingAnimation = null;
    }


    private void bindJs() {
        // Each bridge is exposed to page scripts under the given global name. These names are the
        // API pages call, so renaming one breaks every page that uses it.
        mWebView.addJavascriptInterface(new JsCallSystemInfo(), "jm_device_sys");
        mWebView.addJavascriptInterface(new JsCallImage(), "jm_image");
        mWebView.addJavascriptInterface(new JsCallSystemMedia(), "jm_media");
        mWebView.addJavascriptInterface(new JsCallFileEdit(), "jm_file");
        mWebView.addJavascriptInterface(new JsCallCache(), "jm_cache");
        mWebView.addJavascriptInterface(new JsCallLocation(), "jm_location");
        mWebView.addJavascriptInterface(new JsCallNet(), "jm_device_net");
        mWebView.addJavascriptInterface(new JsCallPhone(), "jm_device_phone");
        mWebView.addJavascriptInterface(new JsCallSms(), "jm_device_sms");
        mWebView.addJavascriptInterface(new JsCallSystemCamera(), "jm_device_camera");
        mWebView.addJavascriptInterface(new JsCallScreen(), "jm_device_screen");
        mWebView.addJavascriptInterface(new JsCallVibrate(), "jm_device_vibrate");
        mWebView.addJavascriptInterface(new JsCallContact(), "jm_device_contact");
        mWebView.addJavascriptInterface(new JsCallUserInfo(), "jm_user");
        mWebView.addJavascriptInterface(new JsCallFileNetOperate(), "jm_edi_file");
        mWebView.addJavascriptInterface(new JsCallBluetooth(), "jm_dev_blue");
        mWebView.addJavascriptInterface(new JsCallJmNavigation(), "jm_uinav");
        mWebView.addJavascriptInterface(new JsCallOauth(), "jm_oauth");
        mWebView.addJavascriptInterface(new JsCallAlipay(), "jm_pay");
        mWebView.addJavascriptInterface(new JsCallWechatPay(), "JimiApp");
        mWebView.addJavascriptInterface(new JsCallWechatShare(), "jm_api");
        mWebView.addJavascriptInterface(new JsCallThirdPartyPlayer(), "jm_player");
        mWebView.addJavascriptInterface(new JsCallWebsocket(), "jm_webSocket");
        mWebView.addJavascriptInterface(new JsCallWifi(), "jm_dev_wifi");
        mWebView.addJavascriptInterface(new JsCallTemplate(), "jm_template");
        mWebView.addJavascriptInterface(new JsCallWeather(), "jm_weather");
        mWebView.addJavascriptInterface(new JsCallSystemPage(), "jm_device_setting");
        mWebView.addJavascriptInterface(new JsCallSystemPermissionPage(), "jm_device_permissions");
        mWebView.addJavascriptInterface(new JsCallUtil(), "jm_utils");
    }

    private void onExitJM() {
        // Any stored payment result is cleared before exiting.
        releaseTQJm();
        // A page that loaded without error decides the exit through willClosePage; otherwise
        // doExit runs at once.
        if (!isLoadError && isJmLoadSuccess) {
            callJsMethod("willClosePage", true, "");
        } else {
            doExit();
        }
        // finish_rnactivity is posted on every exit, whichever path was taken above.
        EventBusModel model = new EventBusModel();
        model.tag = "finish_rnactivity";
        EventBus.getDefault().post(model);
    }

    private void onBackPage() {
        releaseTQJm();
        // A loaded page decides back through willBackPage; otherwise native doBack runs.
        if (!isLoadError && isJmLoadSuccess) {
            callJsMethod("willBackPage", true, "");
        } else {
            doBack();
        }
    }

    public void doBackFromJS() {
        releaseTQJm();
        // In landscape, back only rotates to portrait and the page stays. In portrait the activity
        // finishes without walking WebView history. The home page leaves with the top animation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            try {
                finishAcitivty();
                if (isHomePage()) {
                    AnimationUtil.animationRunOutFromTop(this);
                } else {
                    AnimationUtil.animationRunOut(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void doBack() {
        releaseTQJm();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            try {
                Log.i("doBack", "mWebView.canGoBack()" + mWebView.canGoBack());
                // WebView history is walked first, and the activity finishes only when there is
                // nothing left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.setAnimationEnable(true);
                    mWebView.goBack();
                } else {
                    finishAcitivty();
                    if (isHomePage()) {
                        AnimationUtil.animationRunOutFromTop(this);
                    } else {
                        AnimationUtil.animationRunOut(this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doExit() {
        releaseTQJm();
        // Setting finshAll before finishing makes every WebViewActivityV2 under this one finish in
        // its onResume.
        finshAll = true;
        finishAcitivty();
        AnimationUtil.animationFadeInAndOut(this);
    }

    public boolean isTQJm() {
        // True for pages under the checked portal address, or whenever a payment result is stored.
        // It switches the payment handling in shouldOverrideUrlLoading.
        return (!TextUtils.isEmpty(url) && url.startsWith("http://app.sim-portal.example")) || payResultRecvJs != null;
    }

    public void releaseTQJm() {
        // Afterwards payResultRecvJs is always null, so isTQJm then depends on url alone. url must
        // be non-null here; it starts as an empty string.
        if (url.startsWith("http://app.sim-portal.example") || payResultRecvJs != null) {
            payResultRecvJs = null;
        }
    }


    public static boolean checkAliPayInstalled(Context context) {

        // resolveActivity returns null when no installed activity handles the alipays scheme,
        // which gives false.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public void release() {
        // Each teardown step has its own try block, so a failure in one does not skip the rest.
        try {
            // The loading view is detached and its background dropped, then the field is nulled,
            // so later startLoadingAnimation calls do nothing.
            if (ivLoading != null) {
                ViewParent parent = ivLoading.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(ivLoading);
                }
                ivLoading.clearAnimation();
                ivLoading.setBackground(null);
                ivLoading = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            stopLoadingAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mWebView != null) {
                // The page gets onUnload while the WebView is still intact, before it is detached,
                // stopped and destroyed.
                JsCallLifeCycle.onUnload(mWebView);
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.stopLoading();
                // JavaScript is turned off and both clients are removed before destroy, so no
                // script or client callback runs on the dying view.
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                mWebView.clearAnimation();
                mWebView.clearView();
                mWebView.removeAllViews();
                try {
                    mWebView.destroy();
                    mWebView = null;
                } catch (Throwable e) {

                }
            }
            Constant.WEB_RELOAD = "0";

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The client objects are destroyed separately from the WebView and then nulled, so a
            // second release skips them.
            if (jimiWebChromeClient != null) {
                Log.d(TAG, "清除了jimiWebChromeClient");
                jimiWebChromeClient.destroy();
                jimiWebChromeClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (jimiWebViewClient != null) {
                Log.d(TAG, "清除了jimiWebViewClient");
                jimiWebViewClient.destroy();
                jimiWebViewClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same page-first path as the title bar's back button.
        onBackPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the volume through AudioManagerUtil and are consumed. Back goes to
        // the default handling, which ends in onBackPressed. Every other key is reported as
        // handled with no action.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioManagerUtil.getInstance().raiseVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioManagerUtil.getInstance().lowerVolume();
                break;
            case KeyEvent.KEYCODE_BACK:
                return super.onKeyDown(keyCode, event);
            default:
                break;
        }
        return true;
    }
}
