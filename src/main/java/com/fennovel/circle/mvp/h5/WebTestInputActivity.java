/*
 * A test launcher screen for loading a small app by hand. It reads launch extras, prefills the
 * download URL, IMEI and app id fields, and looks up the app's release version. It then starts
 * TestRNActivity, MainRNActivity or WebViewActivityV2 with those values. onCreate runs initData
 * before initView because initView reads the preferences object and templateImei that initData
 * sets, and it runs the lookup last because the lookup needs appId. Typed values are saved to the
 * private WebTest preferences on each launch, so the next visit starts from them.
 */
package com.fennovel.circle.mvp.h5;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.entity.applet.SingleAppletInfo;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.rn.MainRNActivity;
import com.fennovel.circle.rn.TestRNActivity;
import com.cyrara.AnimationUtil;
import com.cyrara.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WebTestInputActivity extends BaseActivity {

    /**
     * Default for the URL field when no URL has been saved yet.
     */
    private static final String jm_url = "http://172.16.9.136:8000/dist.zip";

    private static final String encoding = "868120204818535";

    @BindView(R.id.btn_exit)
    Button btn_exit;

    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.et_appid)
    EditText et_appid;

    @BindView(R.id.et_imei)
    EditText et_imei;

    @BindView(R.id.et_url)
    EditText et_url;

    /**
     * Static, so the value outlives this instance. When the activity starts without extras,
     * initData leaves the value from an earlier launch in place.
     */
    public static String appId = "";
    /**
     * Set only by a successful info lookup. Until then it is null, and the RN branch of onClick
     * sends the text "null", because "" + null yields that string.
     */
    public static String versionCode;
    private String templateImei = "";
    private String productId = "";


    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private boolean isTemplateJm = false;

    private String deviceName = "";
    private String status = "";

    private String iconUrl = "";
    private int appType;
    private String deviceType;
    private boolean isShare;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test_input);

        initData();
        initView();

        getSuperSmallInfo();
    }

    private void initData() {
        // All extras share one null check. Without a bundle every field keeps its initial value,
        // so status stays empty rather than taking the "0" default used here.
        if (getIntent().getExtras() != null) {
            appId = getIntent().getExtras().getString("activity_nav_appid", "");
            productId = getIntent().getExtras().getString("activity_nav_productid", "");
            isTemplateJm = getIntent().getExtras().getBoolean("isTemplateJm", false);
            templateImei = getIntent().getExtras().getString("templateImei", "");

            deviceName = getIntent().getExtras().getString("activity_nav_device_name", "");
            status = getIntent().getExtras().getString("activity_nav_device_status", "0");
            iconUrl = getIntent().getExtras().getString("activity_nav_device_iconUrl", "");
            appType = getIntent().getExtras().getInt("appType", 0);
            deviceType = getIntent().getExtras().getString("deviceType", "");
            isShare = getIntent().getExtras().getBoolean("isShare", false);
        }
        // A single editor is kept for the activity's life, and onClick writes through it.
        preferences = getSharedPreferences("WebTest", Context.MODE_PRIVATE);//创建xml
        editor = preferences.edit();
    }

    private void initView() {
        // Saved values win. The URL falls back to the fixed default and the app id to the extra;
        // for example, no saved web_appId and an extra of 123 shows 123. The IMEI field always
        // starts from templateImei, not from saved preferences.
        String web_url = preferences.getString("web_url", jm_url);
        String web_appId = preferences.getString("web_appId", appId);
        et_url.setText(web_url);
        et_imei.setText(templateImei);
        et_appid.setText(web_appId);
    }


    @OnClick({R.id.btn_login, R.id.btn_exit})
    public void onClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.btn_login:

                // The inputs are stored before the launch, and apply writes them to disk in the
                // background.
                editor.putString("web_url", et_url.getText().toString().trim());
                editor.putString("web_encoding", et_imei.getText().toString().trim());
                editor.putString("web_appId", et_appid.getText().toString().trim());
                editor.apply();

                // Two Constant flags choose the target: both on picks TestRNActivity, RN test on
                // alone picks MainRNActivity, and RN test off goes to the web view branch.
                if (Constant.getIsRNTest()) {
                    if (Constant.getIsLocalTest()) {
                        intent.setClass(this, TestRNActivity.class);
                    } else {
                        intent.setClass(this, MainRNActivity.class);
                    }

                    // The RN screens get the IMEI as encoding with a fixed IMEI type and the
                    // looked-up version code, but no download URL, template or product extras.
                    intent.putExtra("encoding", et_imei.getText().toString().trim());
                    intent.putExtra("encodingType", "IMEI");
                    intent.putExtra("activity_nav_appid", et_appid.getText().toString().trim());
                    // "" + x turns a null name, icon or status into the text "null" instead of
                    // leaving the extra null.
                    intent.putExtra("activity_nav_device_name", "" + deviceName);
                    intent.putExtra("activity_nav_device_iconUrl", "" + iconUrl);
                    intent.putExtra("activity_nav_device_status", "" + status);
                    intent.putExtra("activity_nav_title", "" + deviceName);
                    intent.putExtra("ACTIVITY_SUPER_SMALL_P_VERSION_CODE", "" + versionCode);
                    intent.putExtra("appType", appType);
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("isShare", isShare);
                    startActivity(intent);
                } else {
                    // The web branch passes the typed URL for download and forces small-app
                    // loading. It also adds the template and product extras that the RN branch
                    // omits.
                    intent.setClass(this, WebViewActivityV2.class);
                    //小程序下载链接
                    intent.putExtra("activity_nav_download_url", et_url.getText().toString().trim());
                    //小程序appid
                    intent.putExtra("activity_nav_appid", "" + et_appid.getText().toString().trim());
                    intent.putExtra("encoding", "" + et_imei.getText().toString().trim());
                    intent.putExtra("activity_nav_device_name", "" + deviceName); //标题
                    intent.putExtra("activity_nav_title", "" + deviceName); //标题
                    intent.putExtra("activity_nav_device_iconUrl", "" + iconUrl);  //图标
                    intent.putExtra("activity_nav_device_status", "" + status); //设备状态
                    intent.putExtra("activity_nav_need_load_smallapp", true); //是否加载小程序

                    intent.putExtra("appType", appType);
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("isShare", isShare);

                    intent.putExtra("templateImei", templateImei);
                    intent.putExtra("isTemplateJm", isTemplateJm);
                    intent.putExtra("activity_nav_productid", productId);

                    startActivity(intent);
                }
                break;

            case R.id.btn_exit:
                finish();
                AnimationUtil.animationRunOutFromTop(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the exit button, finishing with the same top-exit animation. Returning
        // false without calling super means the superclass key handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimationUtil.animationRunOutFromTop(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取小程序信息
     */
    private void getSuperSmallInfo() {
        // An empty or null appId stops here with a toast, before the progress dialog opens, so
        // nothing needs closing.
        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(this, "appid为null", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog("获取小程序信息");
        // retry(5) resubscribes on error up to five times, six requests in all. The request runs
        // on the IO scheduler, and results arrive on the main thread, where the toasts and the
        // dialog are touched.
        RetrofitHelper.getApiService().getSingleAppletInfoByAppId(appId)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<SingleAppletInfo>(new RxManager()) {

                    @Override
                    public void onSuccess(ResponseResult<SingleAppletInfo> response) {
                        if (response.getData() != null) {
                            // Picks the URL by priority: url beats releaseUrl, which beats
                            // testUrl. For example, releaseUrl a, testUrl b and an empty url give
                            // a, while a non-empty url c gives c.
                            String releaseUrl = "";
                            if (!TextUtils.isEmpty(response.getData().getReleaseUrl())) {
                                releaseUrl = response.getData().getReleaseUrl();
                            } else if (!TextUtils.isEmpty(response.getData().getTestUrl())) {
                                releaseUrl = response.getData().getTestUrl();
                            }
                            if (!TextUtils.isEmpty(response.getData().getUrl())) {
                                releaseUrl = response.getData().getUrl();
                            }
                            // Status 5 skips both the error toast and the version update.
                            // Otherwise the chosen URL is only checked for emptiness and is never
                            // stored.
                            if (response.getData().getVersionStatus() != 5) {
                                if (TextUtils.isEmpty(releaseUrl)) {
                                    Toast.makeText(WebTestInputActivity.this, WebTestInputActivity.this.getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                                } else {
                                    versionCode = response.getData().getReleaseVersion();
                                }
                            }
                        } else {
                            Toast.makeText(WebTestInputActivity.this, WebTestInputActivity.this.getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                        // Closes the dialog on every success path, including a null data body.
                        WebTestInputActivity.this.closeProgressDialog();
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error that reaches here, after the retries are used up, also closes
                        // the dialog.
                        WebTestInputActivity.this.closeProgressDialog();
                    }
                });
    }
}
