/*
 * Runs the email registration screen: it sends a registration request, then logs in at once with
 * the same email and hashed password, stores the returned tokens and account data, and tells the
 * view registration succeeded. A successful captcha request starts a 60-second countdown held in
 * mCountDownDisposable, which keeps the resend button disabled until it completes and is disposed
 * in onDestroy. The service region comes from the cached JSON when present, otherwise it is
 * fetched and cached, and its domain is saved as the service environment. Facebook login either
 * logs the user in from the server response or, when the response has no account data, starts the
 * Intent the caller passed in.
 */
package com.fennovel.circle.abroad.register.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.AreaInfoNetRequstTools;
import com.fennovel.circle.abroad.chosearea.bean.CountryInfo;
import com.fennovel.circle.abroad.register.bean.CaptchaInfo;
import com.fennovel.circle.abroad.register.bean.RegisterInfo;
import com.fennovel.circle.abroad.register.contract.RegisteredContract;
import com.fennovel.circle.commonlib.net.CServiceApi;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.utils.app.RomUtils;
import com.fennovel.circle.mvp.login.bean.LoginResult;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.cyrara.BasePresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * des:注册
 */
public class RegisteredPresenter extends BasePresenter<RegisteredContract.View> implements RegisteredContract.Presenter {


    /**
     * Subscription of the running captcha countdown; replaced on each new countdown and disposed
     * on destroy so no timer outlives the presenter.
     */
    private Disposable mCountDownDisposable;

    public RegisteredPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so its callbacks don't reach the view after the presenter is
        // destroyed.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void register(String Email,String emailCaptcha,String password) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        RegisterInfo registerInfo = new RegisterInfo();
        registerInfo.setEmail(Email);
        // Only the MD5 hash of the password goes into the body, and that same hash is later passed
        // to loginByEmail.
        registerInfo.setPassword(CommonUtil.md5Encryption(password));
        registerInfo.setEmailCaptcha(emailCaptcha);
        registerInfo.setDeviceId(PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        registerInfo.setPlatform(RomUtils.getPlatform());
        // The body is RegisterInfo serialized to JSON and sent with an explicit UTF-8 JSON media
        // type.
        String data = new Gson().toJson(registerInfo);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        final RequestBody requestBody = RequestBody.create(mediaType, data);
        Log.d("hdyip", "register: " + Email);
        RetrofitHelper.getApiService().emailRegister(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> loginInfoResponseResult) {
                        Log.i("Registered", "注册成功");
                        if (isViewAttached()) {
                            // A successful registration is followed straight away by a login with
                            // the stored email, the already-hashed password and an empty captcha;
                            // the spinner opened above stays up until the login callbacks close
                            // it.
                            loginByEmail(registerInfo.getEmail(), registerInfo.getPassword(), "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(int code) {
                        // Any other code gets only DefaultObserver's own handling here.
                        super.onException(code);
                        //230001 账号存在
                        if (code == 230001) {
                            userExists();
                        }
                    }
                });
    }

    /**
     * Logs in with an email and password plus device and app details; register passes the MD5
     * hash, so the password is not hashed again here. On success it saves the session and reports
     * registerSuccess to the view.
     */
    public void loginByEmail(String Email, String password, String capcha) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", Email);
        params.put("password", password);
        params.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        params.put("platform", RomUtils.getPlatform());
        params.put("picCaptcha", capcha);
        params.put("lastLoginPhoneType", PhoneManagerUtil.getPhoneModel());
        // The prefix is joined without a space, so a system version of 10 gives Android10.
        params.put("lastLoginSystemVersion", "Android" + PhoneManagerUtil.getSystemVersion());
        params.put("lastLoginAppVersion", PhoneManagerUtil.getAppVersionName(mContext));

        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().loginbyemail(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginResult.LoginInfo>() {
                    @Override
                    public void onSuccess(ResponseResult<LoginResult.LoginInfo> loginInfoResponseResult) {
                        // Tokens are set on CServiceApi for later requests and also persisted with
                        // auto-login turned on; the email is saved both as email and as account.
                        if (loginInfoResponseResult != null) {
                            Log.i("Login", "phoneOrEmail:" + loginInfoResponseResult.getData().getEmail() + "\n" +
                                    "accountId:" + loginInfoResponseResult.getData().getAccountId());
                            CServiceApi.setAcess_Token(loginInfoResponseResult.getData().getToken());
                            CServiceApi.setRefreshAcess_Token(loginInfoResponseResult.getData().getRefreshToken());
                            //保存用户信息
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAutoLogin(true);
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveToken(loginInfoResponseResult.getData().getToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRefreshToken(loginInfoResponseResult.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePhone(loginInfoResponseResult.getData().getPhone());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveEmail(loginInfoResponseResult.getData().getEmail());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccount(loginInfoResponseResult.getData().getEmail());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccountId(loginInfoResponseResult.getData().getAccountId());
                        }

                        // registerSuccess is reported whenever the view is attached, even if the
                        // result was null.
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().registerSuccess();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(int code) {
                        super.onException(code);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }


    @Override
    public void getCaptcha(String email, String type) {
        // The type value goes to the server unchanged next to the email.
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("type", type);
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().getEmailCaptcha(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CaptchaInfo>() {
                    @Override
                    public void onSuccess(ResponseResult<CaptchaInfo> loginInfoResponseResult) {
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().showToast(getContext().getString(R.string.sms_code_already_send_));
                            // The countdown starts only after a successful send while the view is
                            // attached.
                            startCountDownTime();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(int code) {
                        super.onException(code);
                    }
                });
    }


    //开启倒计时
    private void startCountDownTime() {
        // Disposing the previous countdown keeps two timers from writing the button label at the
        // same time.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60 once per second, the first
        // immediately, so the label runs (60S), (59S) ... (0S) over about 60 seconds before
        // completing.
        mCountDownDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isViewAttached()) {
                            // The button is disabled on every tick, not only the first.
                            getView().setGetVerificationCodeClickable(false);
                            getView().upDataCountTimeText("(" + String.valueOf(60 - aLong) + "S)");
                        }
                    }
                }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // On completion the button is clickable again and the label becomes the resend
                // text.
                if (isViewAttached()) {
                    getView().setGetVerificationCodeClickable(true);
                    getView().upDataCountTimeText(mContext.getResources().getString(R.string.resent));
                }

            }
        }).subscribe();
    }

    @Override
    public void addTextChangedListener(EditText editText) {
        // Each edit of the field makes the view recompute its button state; the other two
        // callbacks do nothing.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getView().changeButtonState();
            }
        });
    }


    @Override
    public void userExists() {

        // Confirming the dialog goes to the login screen; cancelling does nothing here.
        new CommonDialog(getContext()).createDialog()
                .setContentText(getContext().getString(R.string.account_exists))
                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(android.view.View view) {
                        if (isViewAttached()) {
                            getView().toLoginActivity();
                        }
                    }
                })
                .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(android.view.View view) {

                    }
                }).showDialog();
    }

    @Override
    public void getAreaInfo() {
        String areaInfo = SharedPreferenceUtil.getInstance(getContext()).getAreaInfo();
        CountryInfo cacheCountryInfo = new Gson().fromJson(areaInfo, CountryInfo.class);
        // A cached region with a node name is used directly, with no network call.
        if (cacheCountryInfo != null && cacheCountryInfo.getNodeName() != null) {
            if (isViewAttached()) {
                getView().setAreaInfo(cacheCountryInfo.getNodeName());
                // The cached region's domain is set as the service environment, but only while the
                // view is attached.
                SharedPreferenceUtil.getInstance(getContext()).setServiceEnvironment(cacheCountryInfo.getDomain());
            }

        } else {
            if (isViewAttached()) {
                getView().showProgress();
            }
            AreaInfoNetRequstTools.getCountryInfo(new AreaInfoNetRequstTools.AreaInfoNetImp() {
                @Override
                public void onSuccess(ArrayList<CountryInfo> countryInfo) {
                    if (isViewAttached()) {
                        // The spinner closes before the list is checked, so a null list simply
                        // ends the call.
                        getView().closeProgress();
                    }
                    if (countryInfo == null) {
                        return;
                    }
                    //取当前节点并缓存
                    for (CountryInfo info : countryInfo) {
                        // Only the first entry flagged 0 is used: its name is shown, it is cached
                        // as JSON for the next getAreaInfo, and its domain becomes the service
                        // environment. If no entry is flagged 0, nothing is shown or cached.
                        if (info.getIsCurrentNode() != 0) {
                            continue;
                        }
                        getView().setAreaInfo(info.getNodeName());
                        String countryInfoStr = new Gson().toJson(info);
                        SharedPreferenceUtil.getInstance(getContext()).saveAreaInfo(countryInfoStr);
                        SharedPreferenceUtil.getInstance(getContext()).setServiceEnvironment(info.getDomain());
                        break;
                    }
                }

                @Override
                public void onFail() {
                    if (isViewAttached()) {
                        getView().closeProgress();
                    }
                }

                @Override
                public void onException() {
                    if (isViewAttached()) {
                        getView().closeProgress();
                    }
                }
            });
        }
    }

    @Override
    public void checkfbInfo(String access_token, Intent intent) {
        Map<String, Object> map = new HashMap<>();
        // The Facebook access token goes to the server with device and app details; whether the
        // response holds data decides between logging in and starting the given intent.
        map.put("access_token", access_token);
        map.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        map.put("platform", RomUtils.getPlatform());
        map.put("lastLoginPhoneType", PhoneManagerUtil.getPhoneModel());
        map.put("lastLoginSystemVersion", "Android" + PhoneManagerUtil.getSystemVersion());
        map.put("lastLoginAppVersion", PhoneManagerUtil.getAppVersionName(mContext));
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().checkfbInfoAndLogin(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginResult.LoginInfo>() {
                    @Override
                    public void onSuccess(ResponseResult<LoginResult.LoginInfo> loginInfoResponseResult) {
                        if (loginInfoResponseResult != null) {
                            // Data present means the account can log in directly: the session is
                            // saved as in loginByEmail, except the phone is stored as account and
                            // the Facebook token is saved too.
                            if (loginInfoResponseResult.getData() != null) {
                                Log.e("登录", "已绑定facebook,直接登录");
                                Log.i("Login", "phone:" + loginInfoResponseResult.getData().getPhone() + "\n" +
                                        "accountId:" + loginInfoResponseResult.getData().getAccountId());
                                CServiceApi.setAcess_Token(loginInfoResponseResult.getData().getToken());
                                CServiceApi.setRefreshAcess_Token(loginInfoResponseResult.getData().getRefreshToken());
                                //保存用户信息
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAutoLogin(true);
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveToken(loginInfoResponseResult.getData().getToken());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRefreshToken(loginInfoResponseResult.getData().getRefreshToken());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePhone(loginInfoResponseResult.getData().getPhone());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveEmail(loginInfoResponseResult.getData().getEmail());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccount(loginInfoResponseResult.getData().getPhone());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccountId(loginInfoResponseResult.getData().getAccountId());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveFacebookToken(access_token);
                                if (isViewAttached()) {
                                    getView().onLoginSuccess();
                                }
                            } else {
                                // Without data, the caller's intent is started with mContext, and
                                // the spinner is still closed below.
                                mContext.startActivity(intent);
                            }
                        }

                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * Empty; the view's registerSuccess is what loginByEmail calls after a successful login.
     */
    @Override
    public void registerSuccess() {

    }

}
