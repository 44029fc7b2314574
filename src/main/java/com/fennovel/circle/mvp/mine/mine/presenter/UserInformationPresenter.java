/*
 * Drives the profile screen: loading and caching the user's info, editing single fields, uploading
 * a new avatar, asking for camera permission and logging out. Profile JSON is cached through
 * SharedPreferenceUtil. checkPersonInfoShouldRequest reads that cache unless a stored flag asks
 * for a refresh, and both selectUserInfo and setUserInfo write it back. An avatar goes through
 * getQiniuToken, then the Qiniu UploadManager, then setUserInfo with type 6; the three steps share
 * one progress dialog through isNeedShowProgress. Network calls run on the IO scheduler and report
 * on the main thread, and every view call is guarded by isViewAttached.
 */
package com.fennovel.circle.mvp.mine.mine.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.mine.mine.bean.QiniuResult;
import com.fennovel.circle.mvp.mine.mine.bean.UserInfoResult;
import com.fennovel.circle.mvp.mine.mine.contract.UserInformationContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.talrator.player_lib.util.DateUtils;
import com.cyrara.BasePresenter;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInformationPresenter extends BasePresenter<UserInformationContract.View> implements UserInformationContract.Presenter {

    /**
     * Created once in the constructor and reused for every avatar upload.
     */
    private UploadManager mUploadManager;
    /**
     * Must be an Activity, because requestCameraPermission casts it. It is set to null in
     * onDestroy.
     */
    private Context mContext;
    /**
     * One-shot switch: when false, the next setUserInfo skips showProgress and then resets it to
     * true. getQiniuToken clears it so the avatar save reuses the progress already opened for the
     * upload.
     */
    private boolean isNeedShowProgress = true;
    /**
     * True while a selectUserInfo request is in flight, so overlapping calls return early. Each of
     * that request's callbacks sets it back to false.
     */
    private boolean isUserInfoSelecting = false;
    /**
     * Reflects the last finished selectUserInfo request: true after success, false after failure
     * or exception. It is left unchanged when the profile comes from the cache.
     */
    private boolean isRequestUserInfoSuccess = false;

    /**
     * Builds the Qiniu configuration with an automatically chosen zone and connect and response
     * timeouts of 10 and 20. It then creates the single UploadManager from that configuration.
     */
    public UserInformationPresenter(Context context){
        mContext = context;
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .connectTimeout(10)           // 链接超时
                .responseTimeout(20)          // 服务器响应超时
                .build();
// 重用uploadManager。一般地，只需要创建一个uploadManager对象
        mUploadManager = new UploadManager(config);
    }

    @Override
    public void checkPersonInfoShouldRequest() {
        String phone = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
        boolean isNeedRequestPersonInfo = SharedPreferenceUtil.getInstance(MyApplication.getApp()).isNeedRequestPersonInfo();
        // A stored refresh flag forces a network load; otherwise the cached JSON is used when
        // present. For example, flag false with a non-empty cache gives the view the parsed cache
        // with no request, while flag false with an empty cache falls back to selectUserInfo.
        if (isNeedRequestPersonInfo){
            selectUserInfo();
        }else {
            String personinfo = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPersonInfo();
            if (!TextUtils.isEmpty(personinfo)){
                UserInfoResult.UserInfo userInfo = new Gson().fromJson(personinfo, UserInfoResult.UserInfo.class);
                if (isViewAttached()){
                    // The cached profile arrives through the same onSelectUserInfoSuccess callback
                    // as a network result, so the view receives both the same way.
                    getView().onSelectUserInfoSuccess(userInfo);
                }
            }else {
                selectUserInfo();
            }
        }
    }

    @Override
    public boolean isRequestUserInfoSuccess() {
        return isRequestUserInfoSuccess;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        mContext = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void selectUserInfo() {
        // Guards against duplicate requests: a second call while one is pending is dropped and
        // gets no callback of its own.
        if (isUserInfoSelecting) return;
        isUserInfoSelecting = true;

        RetrofitHelper.getApiService()
                .selectUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserInfoResult.UserInfo>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UserInfoResult.UserInfo> responseResult) {
                        // Caching happens only when the view is still attached and the data is
                        // non-null. Saving the JSON and clearing the refresh flag makes the next
                        // checkPersonInfoShouldRequest read the cache instead of the network.
                        if (responseResult != null && isViewAttached()){
                            getView().onSelectUserInfoSuccess(responseResult.getData());
                            if (responseResult.getData() != null){
                                // Serialisation and storage errors are swallowed; the rest of the
                                // callback runs regardless.
                                try{
                                    String phone = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
                                    String userInfo = new Gson().toJson(responseResult.getData());
                                    SharedPreferenceUtil.getInstance(mContext).savePersonInfo(userInfo);
                                    SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveNeedRequestPersonInfo(false);
                                }catch (Exception e){

                                }

                            }
                        }

                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                        isUserInfoSelecting = false;
                        // Marked successful even when the response or its data was null.
                        isRequestUserInfoSuccess = true;
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                        // Failure only closes progress and resets both flags, so a later call can
                        // start a fresh request.
                        isUserInfoSelecting = false;
                        isRequestUserInfoSuccess = false;
                    }

                    @Override
                    public void onException(int code) {
                        // The code-only exception path mirrors onFail without calling super.
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                        isUserInfoSelecting = false;
                        isRequestUserInfoSuccess = false;
                    }
                });
    }

    @Override
    public void setUserInfo(final String value, final int type) {
        // The request carries userId from stored account data plus at most one field chosen by
        // type. An unknown type sends userId alone.
        String userId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        // Example: type 3 with value "175" sends userId and height "175".
        if (type == 1){
            //昵称
            params.put("nickName", value);
        }else if (type == 2){
            params.put("sex", value);
        }else if (type == 3){
            //身高
            params.put("height", value);
        }else if (type == 4){
            //体重
            params.put("weight", value);
        }else if (type == 5){
            //生日
            params.put("birthday", value);
        }else if (type == 6){
            params.put("iconUrl", value);
        }

        // Progress is shown unless the avatar path cleared isNeedShowProgress. The flag is reset
        // at once, so the suppression applies to this call only.
        if (isViewAttached() && isNeedShowProgress)
            getView().showProgress();
        isNeedShowProgress = true;
        RetrofitHelper.getApiService()
                .putUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> responseResult) {

                        // For an avatar, the new URL is also stored under its own key, separate
                        // from the cached profile.
                        if (type == 6){
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveIconNetUrl(value);
                        }

                        try{
                            String phone = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
                            String personinfo = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPersonInfo();
                            Gson gson = new Gson();
                            // The cached profile is patched with the same field, so the cache
                            // matches the server without a reload. If no profile is cached, Gson
                            // yields null and the cache is left as is.
                            UserInfoResult.UserInfo userInfo = gson.fromJson(personinfo, UserInfoResult.UserInfo.class);
                            if (userInfo != null){
                                if (type == 1){
                                    userInfo.setNickName(value);
                                }else if (type == 2){
                                    userInfo.setSex(value);
                                }else if (type == 3){
                                    userInfo.setHeight(value);
                                }else if (type == 4){
                                    userInfo.setWeight(value);
                                }else if (type == 5){
                                    // Birthdays arrive as yyyy-MM-dd text but are cached as the
                                    // millisecond value DateUtils parses from that text, stored as
                                    // a string.
                                    long birthday = DateUtils.string2Millis(value, "yyyy-MM-dd");
                                    userInfo.setBirthday(""+birthday);
                                }else if (type == 6){
                                    userInfo.setIconUrl(value);
                                }
                                // The stored phone replaces whatever phone the cached profile
                                // held.
                                userInfo.setPhone(phone);
                                String personInfotTemp = gson.toJson(userInfo);
                                //保存个人昵称等信息
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).savePersonInfo(personInfotTemp);
                            }
                        }catch (Exception e){

                        }
                        // The view is told of success only after the cache has been updated, and
                        // receives the original value and type.
                        if (isViewAttached()){
                            getView().onSetUserInfoSuccess(value, type);
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);

                        // Failures and exceptions only close progress; no failure callback reaches
                        // the view.
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }
                });
    }

    @Override
    public void uploadHeaderIcon(String filePath) {
        // Uploading starts by fetching an upload token; the rest of the chain continues in
        // getQiniuToken.
        getQiniuToken(filePath);
    }

    @SuppressLint("CheckResult")
    @Override
    public void requestCameraPermission() {
        // The cast needs mContext to be an Activity, and mContext is null after onDestroy.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext); // where this is an Activity instance
        // requestEach emits one Permission per requested name, so with only CAMERA the consumer
        // runs once per request. It picks among three outcomes: granted, denied but askable again,
        // and permanently refused.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception{
                        if (permission.granted) {
                            // 用户已经同意该权限
                            if (isViewAttached()){
                                getView().cameraPremissionsGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            if (isViewAttached()){
                                getView().cameraPremissionsshouldShowRequest();
                            }
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            if (isViewAttached()){
                                // Only this branch passes the permission's name to the view.
                                getView().cameraPremissionsRefuse(permission.name);
                            }
                        }
                    }
                });
    }

    /**
     * Three-step avatar chain: fetch a key and token for this user, upload the file with them,
     * then save the resulting URL as the icon. Progress opens here and is closed by whichever step
     * ends the chain.
     */
    private void getQiniuToken(final String filePath){
        String userId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        if (isViewAttached()){
            getView().showProgress();
        }
        RetrofitHelper.getApiService()
                .getQiniuToken(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<QiniuResult.QiniuInfo>(getRxManager()) {
                    @Override
                    public void onSuccess(final ResponseResult<QiniuResult.QiniuInfo> responseResult) {

                        // The final null argument selects the uploader's default options.
                        mUploadManager.put(filePath, responseResult.getData().getKey(), responseResult.getData().getToken(),
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        if (info.isOK()){
                                            // The public URL joins the bucket URL and the returned
                                            // key with a slash; for example, bucket "B" and key
                                            // "k" give "B/k".
                                            String url = responseResult.getData().getBucketUrl() + "/" + key;

                                            // Clearing the flag stops setUserInfo from opening a
                                            // second progress dialog. setUserInfo's own callbacks
                                            // then close the one opened here.
                                            isNeedShowProgress = false;
                                            setUserInfo(url, 6);

                                        }else {
                                            // An upload failure reports the uploader's error text
                                            // and ends the chain by closing progress.
                                            if (isViewAttached()) getView().onUploadHeaderIconFail(info.error);

                                            if (isViewAttached()){
                                                getView().closeProgress();
                                            }
                                        }
                                    }
                                }, null);
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // If the token request itself fails, the chain stops here with progress
                        // closed and no view callback.
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }
                });
    }

    @Override
    public void logout() {
        // Both stored tokens are sent to the server. This method only notifies the view on success
        // and leaves the stored tokens as they are.
        String token = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getToken();
        String refreshToken = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getRefreshToken();
        Map<String ,Object> params = new HashMap<>();
        params.put("token", token);
        params.put("refreshToken", refreshToken);
        if (isViewAttached())
            getView().showProgress();
        RetrofitHelper.getApiService()
                .logout(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> responseResult) {
                        if (isViewAttached()){
                            getView().onLogoutSuccess();
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // Failures and exceptions close progress without any view callback.
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }
                });
    }

}
