/*
 * Requests an SMS captcha and runs a 60-second resend countdown, then binds the phone and stores
 * the returned tokens and account data. With a head image URL, binding goes on: selectUserInfo
 * checks for an existing icon, getQiniuToken uploads the image, and setUserInfo records the file
 * URL on the server and in the cached profile. Progress is shown once in bindPhone and closed by
 * whichever step ends the chain. Each later step ends with onBindSuccess even on failure, since
 * the bind has already succeeded. Every view call checks isViewAttached, because responses can
 * arrive after the view detaches.
 */
package com.fennovel.circle.mvp.login.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.net.CServiceApi;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.ServerResponseException;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.utils.app.RomUtils;
import com.fennovel.circle.entity.login.UserEntity;
import com.fennovel.circle.mvp.login.contract.BindPhoneContract;
import com.fennovel.circle.mvp.mine.mine.bean.QiniuResult;
import com.fennovel.circle.mvp.mine.mine.bean.UserInfoResult;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.talrator.player_lib.util.DateUtils;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.cyrara.BasePresenter;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View> implements BindPhoneContract.Presenter {
    /**
     * Built once in the constructor and reused for every avatar upload in getQiniuToken.
     */
    private UploadManager mUploadManager;
    /**
     * Holds the most recent countdown subscription from startCountDownTime so onDestroy can stop
     * its ticks.
     */
    private Disposable mDisposable;

    /**
     * The upload configuration picks the zone automatically and sets connect and response timeouts
     * of 10 and 20.
     */
    public BindPhonePresenter() {
        //上传配置
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .connectTimeout(10)
                .responseTimeout(20)
                .build();
        // 重用 uploadManager
         mUploadManager = new UploadManager(config);
    }

    /**
     * The other lifecycle hooks have no work here; only onDestroy releases state.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Disposing stops further countdown ticks; a null or already finished countdown is
        // skipped.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * 获取验证码
     *
     * @param phone          手机号
     * @param picCapchaCode 图形验证码
     */
    @Override
    public void getVerificationCode(String phone, String picCapchaCode) {
        // The request body holds the phone, this device's id and the picture captcha. A null
        // captcha is sent as an empty string, so the key is always present.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        map.put("picCaptcha", picCapchaCode == null ? "" : picCapchaCode);
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the view can be touched.
        RetrofitHelper.getApiService().getCaptcha(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        if (isViewAttached()) {
                            getView().onGetCaptchaSuccess();
                        }
                        // The countdown starts only after a successful send, so a failed request
                        // starts no countdown.
                        startCountDownTime();
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Four specific server error codes are all reported to the view as a
                        // picture-captcha error. Any other server error, and any failure that is
                        // not a ServerResponseException, goes to DefaultObserver's own handling.
                        if (e instanceof ServerResponseException) {
                            int errorCode = ((ServerResponseException) e).mErrorCode;
                            if (errorCode == 201304) {
                                if (isViewAttached()) {
                                    getView().onCapchaImageError();
                                }
                            } else if (errorCode == 200320) {
                                if (isViewAttached()) {
                                    getView().onCapchaImageError();
                                }
                            } else if (errorCode == 202311) {
                                if (isViewAttached()) {
                                    getView().onCapchaImageError();
                                }
                            }else if (errorCode == 201311){
                                if (isViewAttached()) {
                                    getView().onCapchaImageError();
                                }
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // Progress is closed on every error path, after the error has been
                        // reported.
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    private void startCountDownTime() {
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60: the first at once, then one per
        // second. For example, tick 0 shows "60 秒" and tick 60 shows "0 秒", and completion
        // follows, so the label counts for about 60 seconds.
        Flowable<Long> objectFlowable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS);
        mDisposable = objectFlowable.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each tick disables the captcha button again and shows the seconds left,
                        // computed as 60 minus the tick value.
                        if (isViewAttached()) {
                            getView().setCaptchaClickable(false);
                            getView().upDataCountTimeText((60 - aLong) + " 秒");
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // On completion the button is re-enabled and the label returns to the
                        // original get-captcha text.
                        if (isViewAttached()) {
                            getView().setCaptchaClickable(true);
                            getView().upDataCountTimeText("获取验证码");
                        }
                    }
                }).subscribe();
    }

    /**
     * 绑定手机号
     */
    @Override
    public void bindPhone(String phone, String key, String value, String smsCapcha, String picCapcha, String headImageUrl) {
        // The request body for binding. key and value add one field whose name the caller chooses,
        // a null picture captcha becomes an empty string, and deviceId, platform and userType
        // describe the client.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put(key, value);
        map.put("captcha", smsCapcha);
        map.put("picCaptcha", picCapcha == null ? "" : picCapcha);
        map.put("deviceId", PhoneManagerUtil.getIMEI(MyApplication.getApp()));
        map.put("platform", RomUtils.getPlatform());
        map.put("userType", "app");
        // Progress shown here stays up through any avatar steps below and is closed by the last
        // step that runs.
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().bindPhone(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserEntity>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UserEntity> result) {
                        // The new access and refresh tokens go to CServiceApi for later requests.
                        // They are saved with auto-login, phone and account id; this must happen
                        // first, because setUserInfo and getQiniuToken read the account id back
                        // from preferences.
                        if (result != null) {
                            Log.i("Login", "phone:" + result.getData().getPhone() +
                                    "\naccountId:" + result.getData().getAccountId());
                            CServiceApi.setAcess_Token(result.getData().getToken());
                            CServiceApi.setRefreshAcess_Token(result.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAutoLogin(true);
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveToken(result.getData().getToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRefreshToken(result.getData().getRefreshToken());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePhone(result.getData().getPhone());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveAccountId(result.getData().getAccountId());
                        }
                        // With a head image URL the chain continues in selectUserInfo, which
                        // reports completion itself; without one, the bind finishes here.
                        if(!TextUtils.isEmpty(headImageUrl)){
                            selectUserInfo(headImageUrl);
                        } else {
                            if (isViewAttached()) {
                                getView().onBindSuccess();
                                getView().closeProgress();
                            }
                        }
                    }

                    // A server-reported failure runs the default handling first, then shows its
                    // message as a toast and calls the view's onFail.
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().showToast(message);
                            getView().onFail();
                        }
                    }

                    // After the default handling, the view only gets closeProgress and onFail,
                    // with no message.
                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().onFail();
                        }
                    }
                });
    }

    /**
     * 修改用户信息
     */
    public void setUserInfo(final String value, int type) {
        // Updates one profile field for the stored account id. type selects the field: 1 nickName,
        // 2 sex, 3 height, 4 weight, 5 birthday, 6 iconUrl; any other type sends only userId.
        // Within this class it is called only with type 6, after an upload.
        String accountId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", accountId);
        if (type == 1) {
            map.put("nickName", value);
        } else if (type == 2) {
            map.put("sex", value);
        } else if (type == 3) {
            map.put("height", value);
        } else if (type == 4) {
            map.put("weight", value);
        } else if (type == 5) {
            map.put("birthday", value);
        } else if (type == 6) {
            map.put("iconUrl", value);
        }
        // No progress is shown here; it relies on the progress already opened by bindPhone.
        RetrofitHelper.getApiService().putUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        // For type 6 the new icon URL is also saved on its own in preferences.
                        if (type == 6) {
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveIconNetUrl(value);
                        }
                        // Any exception while updating the cache is swallowed, so the view is
                        // still told the flow has finished.
                        try {
                            // The cached profile JSON is parsed, the same field is changed, and
                            // the JSON is written back, so the local copy matches the server
                            // without a refetch. If nothing is cached, fromJson yields null and
                            // the cache is left alone.
                            String jsonInfo = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPersonInfo();
                            Gson gson = new Gson();
                            UserInfoResult.UserInfo userInfo = gson.fromJson(jsonInfo, UserInfoResult.UserInfo.class);
                            if (userInfo != null) {
                                if (type == 1) {
                                    userInfo.setNickName(value);
                                } else if (type == 2) {
                                    userInfo.setSex(value);
                                } else if (type == 3) {
                                    userInfo.setHeight(value);
                                } else if (type == 4) {
                                    userInfo.setWeight(value);
                                } else if (type == 5) {
                                    // The birthday is cached as the millisecond value of the
                                    // "yyyy-MM-dd" input, turned into a string, not as the text
                                    // that was sent.
                                    userInfo.setBirthday(DateUtils.string2Millis(value, "yyyy-MM-dd") + "");
                                } else if (type == 6) {
                                    userInfo.setIconUrl(value);
                                }
                                String json = gson.toJson(userInfo);
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePersonInfo(json);
                            }
                        } catch (Exception ignored) {
                        }
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().onBindSuccess();
                        }
                    }

                    // A failed icon update does not undo the bind, so failure paths also close
                    // progress and end with onBindSuccess.
                    @Override
                    public void onFail(String message) {
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().onBindSuccess();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().onBindSuccess();
                        }
                    }
                });
    }

    /**
     * Looks up the current profile, and uploads headImageUrl only when the profile's icon URL is
     * empty, so an existing icon is never replaced. A missing result or any failure ends the bind
     * flow with onBindSuccess.
     */
    public void selectUserInfo(final String headImageUrl) {
        RetrofitHelper.getApiService().selectUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserInfoResult.UserInfo>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UserInfoResult.UserInfo> result) {
                        if (result != null && result.getData() != null) {
                            if(TextUtils.isEmpty(result.getData().getIconUrl())){
                                getQiniuToken(headImageUrl);
                            } else {
                                if (isViewAttached()) {
                                    getView().closeProgress();
                                    getView().onBindSuccess();
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().closeProgress();
                                getView().onBindSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (isViewAttached()) {
                            getView().onBindSuccess();
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        if (isViewAttached()) {
                            getView().onBindSuccess();
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * Fetches an upload key and token for the stored account id, then uploads filePath under that
     * key with the shared UploadManager.
     */
    private void getQiniuToken(final String filePath) {
        String accountId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        RetrofitHelper.getApiService().getQiniuToken(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<QiniuResult.QiniuInfo>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<QiniuResult.QiniuInfo> result) {
                        // The trailing null passes no extra upload options.
                        mUploadManager.put(filePath, result.getData().getKey(), result.getData().getToken(),
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        // A failed upload ends the flow without changing the
                                        // profile.
                                        if (info.isOK()) {
                                            // The icon URL is the bucket URL, a slash and the
                                            // returned key; for example, bucket "B" and key "k1"
                                            // give "B/k1".
                                            String fileUrl = result.getData().getBucketUrl() + "/" + key;
                                            setUserInfo(fileUrl, 6);
                                        } else {
                                            if (isViewAttached()) {
                                                getView().closeProgress();
                                                getView().onBindSuccess();
                                            }
                                        }
                                    }
                                }, null);
                    }

                    // Failing to get upload credentials also ends the flow as a successful bind,
                    // with no icon set.
                    @Override
                    public void onFail(String message) {
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().onBindSuccess();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().onBindSuccess();
                        }
                    }
                });
    }
}
