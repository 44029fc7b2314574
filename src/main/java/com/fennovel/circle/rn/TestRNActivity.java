/*
 * Hosts the React Native component "JMRNSmallApp" and holds the launch details passed in by the
 * opening screen. onCreate registers this activity on the event bus and a locale-change receiver,
 * then copies intent extras into fields that other code holding the activity reads through the
 * getters. The React delegate builds the initial props from a saved or system language, a region
 * flag and static values on WebTestInputActivity. A logout event shows a one-time dialog that
 * sends the user to the login screen. A system locale change schedules a relaunch of the app one
 * second later, and onDestroy unregisters both listeners.
 */
package com.fennovel.circle.rn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.evenbus.CEnventBus;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.WebTestInputActivity;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.cyrara.LocalManageUtil;
import com.fennovel.circle.utils.LogoutUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.cyrara.AnimationUtil;

import java.util.Locale;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestRNActivity extends ReactActivity {

    private String url = "";
    private String parentUrl = "";
    private String loadUrl = "";
    private String reactNativeModuleName = "JMRNSmallApp";
    private String launch_path = "JMRNSmallApp";
    private String templateImei = "";
    private boolean isTemplateJm = false;
    private String appId = "";
    private String productId = "";
    private String deviceName = "";
    private String status = "";
    private String iconUrl = "";
    private String versionCode;
    private int appType;
    private String deviceType;
    private boolean isShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onMessageEvent to receive events; paired with the unregister call in
        // onDestroy.
        CEnventBus.registerEventBus(this);
        // Must run before any locale broadcast can arrive; onDestroy undoes it.
        localeChanged();
        Bundle bundle = getIntent().getExtras();
        // With no extras, every field keeps its initializer: strings stay "" (status too, not
        // "0"), versionCode and deviceType stay null, appType is 0 and isShare is false.
        if (bundle != null) {
            url = bundle.getString("activity_nav_url", "");
            parentUrl = bundle.getString("activity_nav_parent_url", "");
            appId = bundle.getString("activity_nav_appid", "");
            productId = bundle.getString("activity_nav_productid", "");

            encoding = bundle.getString("encoding", "");
            Log.e("encoding", encoding);
            encodingType = bundle.getString("encodingType", "");
            reactNativeModuleName = bundle.getString("reactNativeModuleName", "JMRNSmallApp");
            launch_path = bundle.getString("launch_path", "JMRNSmallApp");

            isTemplateJm = bundle.getBoolean("isTemplateJm", false);
            templateImei = bundle.getString("templateImei", "");

            // The template override applies only when both conditions hold. For example, encoding
            // "A", templateImei "B" and isTemplateJm true give encoding "B".
            if (!TextUtils.isEmpty(templateImei) && isTemplateJm) {
                encoding = templateImei;
                Log.e("encoding1", encoding);
            }
            deviceName = bundle.getString("activity_nav_device_name", "");

            // The "0" default applies only when the extras exist but lack this key.
            status = bundle.getString("activity_nav_device_status", "0");

            iconUrl = bundle.getString("activity_nav_device_iconUrl", "");

            versionCode = bundle.getString("ACTIVITY_SUPER_SMALL_P_VERSION_CODE", "");
            appType = bundle.getInt("appType", 0);
            deviceType = bundle.getString("deviceType", "");
            isShare = bundle.getBoolean("isShare", false);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Keeps repeated logout events from stacking dialogs; it is cleared only when the user presses
     * OK.
     */
    private boolean isShowLogoutDialog = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel eventBusModel) {
        // Only the "logout_by_multi_user" tag acts here, and every other event is ignored.
        if (eventBusModel.tag.equals("logout_by_multi_user") && !isShowLogoutDialog) {
            isShowLogoutDialog = true;
            // Inside this branch the tag always matches, so the first string is the one chosen.
            String description = eventBusModel.tag.equals("logout_by_multi_user") ? getResources().getString(R.string.login_out_remind1) : getResources().getString(R.string.login_info_invalid);
            new CommonDialog(this).createDialog()
                    .setContentText(description)
                    .setButtonOk(getResources().getString(R.string.enter))
                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(View v) {
                            LogoutUtil.logoutRelease();
                            Intent intent = new Intent();
                            intent.setClass(TestRNActivity.this, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK wipes the existing task, so the
                            // login screen becomes the root and Back cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finishActivity();
                            isShowLogoutDialog = false;
                        }
                    }).showDialog();
        }
    }

    /**
     * The fade transition is applied right after finish() so it replaces the default exit
     * animation.
     */
    private void finishActivity() {
        finish();
        AnimationUtil.animationFadeInAndOut(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CEnventBus.unRegisterEventBus(this);
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onCreate failed before localeChanged ran, so the error is only logged.
        try {
            unregisterReceiver(mLocalizationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The bundle from getLaunchOptions becomes the initial props of the React root view.
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Nullable
            @Override
            protected Bundle getLaunchOptions() {
                Bundle initialProperties = new Bundle();
                Locale curLocale = TestRNActivity.this.getResources().getConfiguration().locale;
                // A saved language preference wins; an empty one falls back to the system locale.
                String language = SharedPreferenceUtil.getInstance(TestRNActivity.this).getLanguage();
                String curLanguage;
                if (StringUtils.isEmpty(language)) {
                    curLanguage = LocalManageUtil.getSystemLocale(TestRNActivity.this).getLanguage();
                } else {
                    curLanguage = language;
                }
                // Only six codes are recognised. "zh" becomes "zh-Hans"; en, ru, it, es and fr
                // pass through; any other code, such as "de", becomes "en".
                if (curLanguage.contentEquals("zh")) {
                    curLanguage = "zh-Hans";
                } else if (curLanguage.contentEquals("en")) {
                    curLanguage = "en";
                } else if (curLanguage.contentEquals("ru")) {
                    curLanguage = "ru";
                } else if (curLanguage.contentEquals("it")) {
                    curLanguage = "it";
                } else if (curLanguage.contentEquals("es")) {
                    curLanguage = "es";
                } else if (curLanguage.contentEquals("fr")) {
                    curLanguage = "fr";
                } else {
                    curLanguage = "en";
                }
                Log.e("RN language", curLanguage);
                Log.d("hdyip", "getLaunchOptions: " + curLanguage);
                initialProperties.putString("language", curLanguage);
                // True for any Constant.CHINA value other than 2.
                initialProperties.putBoolean("isForeign",
                        Constant.CHINA != 2);
                // These come from static fields on WebTestInputActivity, not from the appId and
                // versionCode extras read in onCreate.
                initialProperties.putString("appId", WebTestInputActivity.appId);
                initialProperties.putString("superSmallAppVersion", WebTestInputActivity.versionCode);
                return initialProperties;
            }
        };
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        // Always returns this name, whatever the reactNativeModuleName extra holds.
        return "JMRNSmallApp";
    }

    private String encoding = "";

    /**
     * Logs the current value on every call.
     */
    public String getEncoding() {
        Log.e("getEncoding", encoding);
        return encoding;
    }

    private String encodingType = "";

    public String getEncodingType() {
        return encodingType;
    }

    public String getAppId() {
        return appId;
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
        return this.parentUrl;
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

    public int getAppType() {
        return appType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean isShare() {
        return isShare;
    }

    private void localeChanged() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mLocalizationReceiver, filter);
    }

    private BroadcastReceiver mLocalizationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_LOCALE_CHANGED triggers the relaunch; the filter registers no other
            // action.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                restartApp();
            }
        }
    };

    /**
     * Builds the package launch intent tagged with a REBOOT extra, wraps it in a one-shot
     * PendingIntent and sets an RTC alarm for it. For example, a call at wall-clock time T fires
     * at T + 1000 ms. The current process is not stopped here.
     */
    private void restartApp() {
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(
                        getBaseContext().getPackageName());
        intent.putExtra("REBOOT", "reboot");
        PendingIntent restartIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
    }

}
