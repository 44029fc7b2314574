/*
 * Runs every login path of the login screen: a Facebook check and login, email with password,
 * phone with SMS code, QQ through the Tencent SDK, the wx code exchange, and an SMS code request
 * with a countdown. Each method builds a parameter map with the same device fields, shows the
 * view's progress indicator, runs the Retrofit call on the io scheduler and observes on the main
 * thread. On success the token and refresh token go into CServiceApi and, with the account details
 * and the auto-login flag, into SharedPreferenceUtil, and then the view is told. The view is
 * touched only after isViewAttached, and onDestroy clears the context and stops the countdown.
 */
package com.fennovel.circle.mvp.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.internal.LinkedTreeMap;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.net.CServiceApi;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.ServerResponseException;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.utils.app.RomUtils;
import com.fennovel.circle.entity.login.UserEntity;
import com.fennovel.circle.mvp.login.bean.LoginResult;
import com.fennovel.circle.mvp.login.contract.LoginContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.cyrara.BasePresenter;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter tied to LoginContract.View through BasePresenter. Every getView call is guarded by
 * isViewAttached because network and SDK callbacks can arrive after the view has detached.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * Caller's context. It supplies the app version name and the countdown strings, starts the
     * intent for an unlinked Facebook account, and is cast to Activity for QQ login. onDestroy
     * sets it to null.
     */
    private Context mContext;
    /**
     * Subscription of the latest SMS countdown, which onDestroy disposes. Starting a new countdown
     * overwrites this reference.
     */
    private Disposable mDisposable;

    /**
     * Tencent SDK instance created once in the constructor. After QQ authorization it holds the
     * openid and access token that getQQToken later reads.
     */
    private Tencent mTencent;
    /**
     * OpenId from the QQ authorization response. It is kept as a field so the nested user-info
     * callback can pass it on to doLoginQQ.
     */
    private String openidString;
    /**
     * UserInfo request built from the authorized QQToken. It is replaced on each QQ login.
     */
    private UserInfo mUserInfo;

    /**
     * If loginByqq will be called, the context must be an Activity, because that method casts it.
     */
    public LoginPresenter(Context context) {
        this.mContext = context;
        // The SDK gets the application context rather than the caller's context.
        mTencent = Tencent.createInstance("101500563", mContext.getApplicationContext());
    }


    /**
     * Sends the Facebook access token to the server and branches on the returned data. If data
     * comes back, the account is already linked and is logged in the same way as loginByFacebook.
     * If data is null, the given intent is started so the user can continue on another screen. A
     * null response object only closes the progress indicator.
     */
    @Override
    public void checkfbInfo(final String access_token, final Intent intent) {
        // 检查FB信息
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", access_token);
        // deviceId comes from the IMEI helper using the application context. The platform and the
        // three last-login fields are the same set that every login method here sends.
        params.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        params.put("platform", RomUtils.getPlatform());
        params.put("lastLoginPhoneType", PhoneManagerUtil.getPhoneModel());
        // The system version is prefixed with "Android" with no separator, so a helper value of 10
        // is sent as "Android10".
        params.put("lastLoginSystemVersion", "Android" + PhoneManagerUtil.getSystemVersion());
        params.put("lastLoginAppVersion", PhoneManagerUtil.getAppVersionName(mContext));
        // The progress indicator is shown before subscribing. The success path and the error path
        // below both close it.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // subscribeOn io keeps the request off the main thread. observeOn mainThread delivers the
        // callbacks on the UI thread, where the view may be updated.
        RetrofitHelper.getApiService().checkfbInfoAndLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginResult.LoginInfo>() {

                    @Override
                    public void onSuccess(ResponseResult<LoginResult.LoginInfo> object) {
                        if (null != object) {
                            // Non-null data marks the linked case. Null data falls through to
                            // launching the intent.
                            if (object.getData() != null) {
                                // 已经绑定Facebook,直接登录
                                Log.e("登录", "已绑定facebook,直接登录");
                                Log.i("Login", "phone:" + object.getData().getPhone() +
                                        "\naccountId:" + object.getData().getAccountId());
                                // CServiceApi receives the tokens in memory before the view is
                                // told. SharedPreferenceUtil then stores them with the auto-login
                                // flag and the account fields.
                                CServiceApi.setAcess_Token(object.getData().getToken());
                                CServiceApi.setRefreshAcess_Token(object.getData().getRefreshToken());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAutoLogin(true);
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveToken(object.getData().getToken());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRefreshToken(object.getData().getRefreshToken());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePhone(object.getData().getPhone());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveEmail(object.getData().getEmail());
                                // On this path the stored account is the phone number.
                                // loginByEmail stores the email instead.
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccount(object.getData().getPhone());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccountId(object.getData().getAccountId());
                                // The stored Facebook token is the caller's access_token, not a
                                // value from the response.
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveFacebookToken(access_token);
                                if (isViewAttached()) {
                                    getView().onLoginSuccess();
                                }
                            } else {
                                // 还未绑定Facebook, 跳转到传入的页面
                                if (mContext != null) {
                                    // Unlinked account: the caller's intent is launched. This is
                                    // skipped if onDestroy has already cleared mContext.
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                        // Runs whether the account was linked, unlinked or the response was null,
                        // so the indicator always closes.
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs DefaultObserver's own error handling first; then the
                        // progress indicator is closed.
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }


    /**
     * Sends the same fields as checkfbInfo to the loginbyfacebook endpoint. With null data nothing
     * is stored, the view gets no success call, and only the progress indicator closes.
     */
    @Override
    public void loginByFacebook(final String access_token) {
        Log.e("loginByFacebook", "LOGIN");
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        params.put("platform", RomUtils.getPlatform());
        params.put("lastLoginPhoneType", PhoneManagerUtil.getPhoneModel());
        params.put("lastLoginSystemVersion", "Android" + PhoneManagerUtil.getSystemVersion());
        params.put("lastLoginAppVersion", PhoneManagerUtil.getAppVersionName(mContext));
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().loginbyfacebook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginResult.LoginInfo>() {

                    @Override
                    public void onSuccess(ResponseResult<LoginResult.LoginInfo> object) {
                        if (null != object) {
                            if (object.getData() != null) {
                                // The log runs only inside the non-null data check, so getData is
                                // dereferenced only when present.
                                Log.i("Login", "phone:" + object.getData().getPhone() +
                                        "\naccountId:" + object.getData().getAccountId());
                                CServiceApi.setAcess_Token(object.getData().getToken());
                                CServiceApi.setRefreshAcess_Token(object.getData().getRefreshToken());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAutoLogin(true);
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveToken(object.getData().getToken());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRefreshToken(object.getData().getRefreshToken());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePhone(object.getData().getPhone());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveEmail(object.getData().getEmail());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccount(object.getData().getPhone());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccountId(object.getData().getAccountId());
                                // The Facebook token is stored as passed in, as in checkfbInfo.
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveFacebookToken(access_token);
                                if (isViewAttached()) {
                                    getView().onLoginSuccess();
                                }
                            }
                        }
                        // Closes the indicator on every success callback, including one with null
                        // data.
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    // This override does not call super.onError, so DefaultObserver's default
                    // error handling is not run here. It only closes the progress indicator.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * Logs in with an account and password plus the image captcha. On success the email is stored
     * as the account and the password is stored with setPassword.
     */
    @Override
    public void loginByEmail(String account, final String password, String picCaptcha) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        params.put("platform", RomUtils.getPlatform());
        // picCaptcha is put in as given. loginByCaptcha and getCaptcha replace null with an empty
        // string.
        params.put("picCaptcha", picCaptcha);
        params.put("lastLoginPhoneType", PhoneManagerUtil.getPhoneModel());
        params.put("lastLoginSystemVersion", "Android" + PhoneManagerUtil.getSystemVersion());
        params.put("lastLoginAppVersion", PhoneManagerUtil.getAppVersionName(mContext));
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().loginbyemail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginResult.LoginInfo>() {

                    @Override
                    public void onSuccess(ResponseResult<LoginResult.LoginInfo> object) {
                        if (null != object) {
                            // Here the data fields are read as soon as the response object is
                            // non-null.
                            Log.i("Login", "phoneOrEmail:" + object.getData().getEmail() +
                                    "\naccountId:" + object.getData().getAccountId());
                            CServiceApi.setAcess_Token(object.getData().getToken());
                            CServiceApi.setRefreshAcess_Token(object.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAutoLogin(true);
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveToken(object.getData().getToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRefreshToken(object.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePhone(object.getData().getPhone());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveEmail(object.getData().getEmail());
                            // The account saved for this path is the email, while the other paths
                            // save the phone.
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccount(object.getData().getEmail());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccountId(object.getData().getAccountId());
                            // Stores the password the caller passed in. None of the other login
                            // paths store one.
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).setPassword(password);
                        }
                        // The success call and the progress close share one attachment check.
                        if (isViewAttached()) {
                            getView().onLoginSuccess();
                            getView().closeProgress();
                        }
                    }

                    // Failure comes in two callbacks: onFail with a message and onException with
                    // an int code. Both delegate to DefaultObserver first and then close the
                    // progress indicator.
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(int errorCode) {
                        super.onException(errorCode);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * Logs in with a phone number and an SMS code. A null picCaptcha becomes "" and userType is
     * fixed to "app". No email is saved on this path, and the stored account is the phone.
     */
    @Override
    public void loginByCaptcha(String phone, String captcha, String picCaptcha) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", captcha);
        params.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        params.put("platform", RomUtils.getPlatform());
        // Replacing null with "" keeps the key present with a string value.
        params.put("picCaptcha", picCaptcha == null ? "" : picCaptcha);
        params.put("userType", "app");
        params.put("lastLoginPhoneType", PhoneManagerUtil.getPhoneModel());
        params.put("lastLoginSystemVersion", "Android" + PhoneManagerUtil.getSystemVersion());
        params.put("lastLoginAppVersion", PhoneManagerUtil.getAppVersionName(mContext));
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().loginbycaptcha(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginResult.LoginInfo>() {

                    @Override
                    public void onSuccess(ResponseResult<LoginResult.LoginInfo> object) {
                        if (null != object) {
                            Log.i("Login", "phone:" + object.getData().getPhone() +
                                    "\naccountId:" + object.getData().getAccountId());
                            CServiceApi.setAcess_Token(object.getData().getToken());
                            CServiceApi.setRefreshAcess_Token(object.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAutoLogin(true);
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveToken(object.getData().getToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRefreshToken(object.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePhone(object.getData().getPhone());
                            // The phone number doubles as the stored account.
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccount(object.getData().getPhone());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccountId(object.getData().getAccountId());
                        }
                        if (isViewAttached()) {
                            getView().onLoginSuccess();
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    // This onException takes an ExceptionReason, not the int code used in
                    // loginByEmail. It still forwards to super before closing progress.
                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * 第三方QQ登录
     */
    @Override
    public void loginByqq() {
        // Progress is shown before authorization starts. It is closed on cancel, on error, on a
        // parse failure, or at the end of doLoginQQ.
        if (isViewAttached()) {
            getView().showProgress();
        }

        if (mTencent != null) {
            // Authorization asks for scope "all". mContext must be an Activity here, or the cast
            // throws ClassCastException.
            mTencent.login((Activity) mContext, "all", new IUiListener() {

                @Override
                public void onComplete(@Nullable Object response) {
                    // The SDK response is cast to JSONObject. openid, access_token and expires_in
                    // must all be present, otherwise a JSONException ends the flow.
                    JSONObject jsonObj = (JSONObject) response;
                    try {
                        // Stored in the field so the nested profile callback below can read it.
                        openidString = jsonObj.getString("openid");
                        String token = jsonObj.getString("access_token");
                        String expires = jsonObj.getString("expires_in");

                        Log.e("TAG", "openId=" + openidString);
                        // Setting the openid and token on mTencent lets getQQToken below return an
                        // authorized token for the profile request.
                        mTencent.setOpenId(openidString);
                        mTencent.setAccessToken(token, expires);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.v("----TAG--", "获取第三方QQ登录授权成功，但是数据解析错误");
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                        // Returns before the profile request, because no token was set on
                        // mTencent.
                        return;
                    }

                    // Second step: fetch the QQ profile with the authorized token. Server login
                    // starts only if the profile parses.
                    QQToken qqToken = mTencent.getQQToken();
                    mUserInfo = new UserInfo(mContext, qqToken);
                    mUserInfo.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object response) {
                            JSONObject jsonObject = (JSONObject) response;
                            try {
                                // nickname is only logged, and figureurl_qq_2 is passed on as the
                                // icon. A missing key in either throws, and the flow ends with
                                // progress closed.
                                String nickName = jsonObject.getString("nickname");
                                String iconUrl = jsonObject.getString("figureurl_qq_2");
                                Log.e("TAG", "nickName=" + nickName);
                                // openidString is read from the field set in the outer callback,
                                // not from this response.
                                doLoginQQ(openidString, iconUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("----TAG--", "获取第三方QQ登录授权成功，但是获取用户信息解析错误");
                                if (isViewAttached()) {
                                    getView().closeProgress();
                                }
                            }
                        }

                        @Override
                        public void onError(@Nullable UiError e) {
                            // A profile error after a successful authorization only closes
                            // progress; the view gets no failure call.
                            Log.e("----TAG--", "获取第三方QQ登录授权成功，获取用户信息失败！");
                            if (isViewAttached()) {
                                getView().closeProgress();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling the profile fetch also just closes progress.
                            Log.e("----TAG--", "获取第三方QQ登录授权成功，获取用户信息中断！");
                            if (isViewAttached()) {
                                getView().closeProgress();
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    // A cancelled authorization closes progress without telling the view anything
                    // else.
                    Log.e("----TAG--", "取消QQ登录授权！");
                    if (isViewAttached()) {
                        getView().closeProgress();
                    }
                }

                // Only an authorization error calls onAuthorizationFail. Cancels and profile
                // failures only close progress.
                @Override
                public void onError(@Nullable UiError error) {
                    Log.e("----TAG--", "使用QQ登录授权失败！");
                    if (isViewAttached()) {
                        getView().onAuthorizationFail();
                        getView().closeProgress();
                    }
                }

            });
        }
    }

    /**
     * 检查QQ登录信息
     */
    private void doLoginQQ(final String qqOpenId, final String iconUrl) {
        // Server login with the QQ openId. It does not call showProgress because loginByqq already
        // did; each callback here closes the indicator.
        Map<String, Object> params = new HashMap<>();
        params.put("qqOpenId", qqOpenId);
        params.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        params.put("platform", RomUtils.getPlatform());
        // userType is "app", as in loginByCaptcha.
        params.put("userType", "app");
        params.put("lastLoginPhoneType", PhoneManagerUtil.getPhoneModel());
        params.put("lastLoginSystemVersion", "Android" + PhoneManagerUtil.getSystemVersion());
        params.put("lastLoginAppVersion", PhoneManagerUtil.getAppVersionName(mContext));
        // The result type is UserEntity rather than LoginResult.LoginInfo, but the same token and
        // account fields are stored from it.
        RetrofitHelper.getApiService().loginbyqq(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserEntity>() {

                    @Override
                    public void onSuccess(ResponseResult<UserEntity> object) {
                        if (null != object) {
                            Log.i("Login", "phone:" + object.getData().getPhone() +
                                    "\naccountId:" + object.getData().getAccountId());
                            CServiceApi.setAcess_Token(object.getData().getToken());
                            CServiceApi.setRefreshAcess_Token(object.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAutoLogin(true);
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveToken(object.getData().getToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRefreshToken(object.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePhone(object.getData().getPhone());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccount(object.getData().getPhone());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccountId(object.getData().getAccountId());
                        }
                        if (isViewAttached()) {
                            // Success passes an empty key, id and icon with true. The unbound
                            // branch below passes the real values with false.
                            getView().isBindPhone("", "", "", true);
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a ServerResponseException carries mErrorCode. Any other error goes
                        // to DefaultObserver's handling.
                        if (e instanceof ServerResponseException) {
                            int errCode = ((ServerResponseException) e).mErrorCode;
                            // 该QQ尚未绑定账号
                            if (errCode == 200306) {
                                if (isViewAttached()) {
                                    // The first argument names the id field as "qqOpenId", the
                                    // same key used in the request. It is followed by the openid
                                    // and the icon URL from the QQ profile.
                                    getView().isBindPhone("qqOpenId", qqOpenId, iconUrl, false);
                                }
                            } else {
                                // Any other server code falls back to DefaultObserver's handling.
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // Closes progress for the unbound branch and for every delegated error
                        // alike.
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }


    /**
     * 第三方微信登录
     */
    @Override
    public void loginBywx(String code) {
        // Sends the code from the caller to the server. Success stores the same fields as
        // doLoginQQ and reports isBindPhone with empty values and true; the error handler gives
        // the same code-based split.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        params.put("platform", RomUtils.getPlatform());
        params.put("lastLoginPhoneType", PhoneManagerUtil.getPhoneModel());
        params.put("lastLoginSystemVersion", "Android" + PhoneManagerUtil.getSystemVersion());
        params.put("lastLoginAppVersion", PhoneManagerUtil.getAppVersionName(mContext));
        // Unlike doLoginQQ, this path shows progress itself, because no SDK step has run first.
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().loginbywx(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserEntity>() {

                    @Override
                    public void onSuccess(ResponseResult<UserEntity> object) {
                        if (null != object) {
                            Log.i("Login", "phone:" + object.getData().getPhone() +
                                    "\naccountId:" + object.getData().getAccountId());
                            CServiceApi.setAcess_Token(object.getData().getToken());
                            CServiceApi.setRefreshAcess_Token(object.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAutoLogin(true);
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveToken(object.getData().getToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRefreshToken(object.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePhone(object.getData().getPhone());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccount(object.getData().getPhone());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccountId(object.getData().getAccountId());
                        }
                        if (isViewAttached()) {
                            getView().isBindPhone("", "", "", true);
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only server errors are checked for the code; other errors go straight to
                        // the default handling.
                        if (e instanceof ServerResponseException) {
                            ServerResponseException serverResponseException = (ServerResponseException) e;
                            int errorCode = serverResponseException.mErrorCode;
                            // 该微信尚未绑定账号
                            if (errorCode == 200308) {
                                // For this code the error body is read as a LinkedTreeMap, the map
                                // type Gson produces for untyped JSON objects. It must hold a
                                // wxUserInfo map and a wxOpenId, or the casts and the lookup fail.
                                LinkedTreeMap mBody = (LinkedTreeMap) serverResponseException.mBody;

                                LinkedTreeMap wxUserInfo = (LinkedTreeMap) mBody.get("wxUserInfo");
                                String headimgurl = (String) wxUserInfo.get("headimgurl");
                                String wxOpenId = (String) mBody.get("wxOpenId");

                                // Null or empty values become "", so isBindPhone never receives
                                // null for the openId or the icon.
                                if (TextUtils.isEmpty(wxOpenId)) {
                                    wxOpenId = "";
                                }
                                if (TextUtils.isEmpty(headimgurl)) {
                                    headimgurl = "";
                                }

                                if (isViewAttached()) {
                                    // "wxOpenId" names the id field, matching the "qqOpenId" form
                                    // used in doLoginQQ.
                                    getView().isBindPhone("wxOpenId", wxOpenId, headimgurl, false);
                                }
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * 获取验证码
     */
    @Override
    public void getCaptcha(final String phone, String picCaptcha) {
        // Requests an SMS code for the phone, sending only phone, deviceId and picCaptcha. On
        // success it tells the view and starts the 60-second countdown.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        params.put("picCaptcha", picCaptcha == null ? "" : picCaptcha);
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().getCaptcha(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>() {

                    @Override
                    public void onSuccess(ResponseResult<String> object) {
                        if (isViewAttached()) {
                            getView().onGetCaptchaSuccess();
                        }
                        // The countdown starts even if the view has detached; its own callbacks
                        // check attachment on every tick.
                        startCountDownTime();
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError always runs first. The code checks below only add view
                        // reactions on top of it.
                        super.onError(e);
                        if (e instanceof ServerResponseException) {
                            int errCode = ((ServerResponseException) e).mErrorCode;
                            // Four separate codes all lead to the same onCapchaImageError call.
                            if (errCode == 201304) {
                                if (isViewAttached()) {
                                    getView().onCapchaImageError();
                                }
                            } else if (errCode == 200320) {
                                if (isViewAttached()) {
                                    getView().onCapchaImageError();
                                }
                            } else if (errCode == 202311) {
                                if (isViewAttached()) {
                                    getView().onCapchaImageError();
                                }
                            } else if (errCode == 201311) {
                                if (isViewAttached()) {
                                    getView().onCapchaImageError();
                                }
                            } else {
                                try {
                                    // Code 200315 shows a short toast with the sms_code_send_fail
                                    // string via the application context, and any exception from
                                    // it is caught and printed. Other codes get only the default
                                    // handling.
                                    if (errCode == 200315) {
                                        if (isViewAttached()) {
                                            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.sms_code_send_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }
                        // Errors that are not server errors skip the code checks and only close
                        // progress.
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * 开启倒计时
     */
    private void startCountDownTime() {
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the first value at once and then
        // one per second. That is 61 ticks over 60 seconds, after which the Flowable completes.
        mDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())// UI线程中进行
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isViewAttached()) {
                            getView().setGetVerificationCodeClickable(false);
                            // Remaining time is 60 minus the tick. Tick 0 shows "(60" plus the
                            // second string plus ")", and tick 60 shows "(0" plus the second
                            // string plus ")". The button is disabled again on every tick.
                            getView().upDataCountTimeText("(" + String.valueOf(60 - aLong) + mContext.getResources().getString(R.string.second) + ")");
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // After the last tick the button is enabled again, and the text is set to
                        // the sms_code_incorrect string.
                        if (isViewAttached()) {
                            getView().setGetVerificationCodeClickable(true);
                            getView().upDataCountTimeText(mContext.getResources().getString(R.string.sms_code_incorrect));
                        }
                    }
                })
                .subscribe();
    }

    /**
     * Lifecycle hooks required by the contract. All of them are empty except onDestroy.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Clearing mContext makes checkfbInfo skip startActivity if a response arrives after
        // destroy.
        this.mContext = null;
        // Disposing stops the interval, so no further ticks reach the view or read resources
        // through mContext.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
