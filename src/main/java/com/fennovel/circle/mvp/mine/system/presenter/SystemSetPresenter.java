/*
 * Backs the system settings screen: it supplies the user's configuration, sends single setting
 * changes to the server, and measures or empties the local engine cache directory. Configuration
 * comes from the server when the stored need-request flag is set or no cached JSON exists;
 * otherwise it is parsed from the JSON string kept in SharedPreferenceUtil. A successful fetch
 * writes that JSON back and clears the flag, so later checks read locally. A change goes out
 * through putSystemConf, and on success the full configuration is fetched again so the view and
 * the cached JSON both reflect the server's copy. Network and file work run on the io scheduler,
 * and results reach the view on the main thread, each behind an isViewAttached check.
 */
package com.fennovel.circle.mvp.mine.system.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.fennovel.circle.mvp.mine.system.contract.SystemSetContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.CacheManager;
import com.fennovel.webengine.util.file.FFileUtil;
import com.cyrara.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SystemSetPresenter extends BasePresenter<SystemSetContract.View> implements SystemSetContract.Presenter {

    /**
     * Needed only to resolve the engine cache directory in getCacheSize and clearCahce; onDestroy
     * sets it to null.
     */
    private Context mContext;

    public SystemSetPresenter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * True while a getUserConf request started by getSystemParams is pending; every callback path
     * of that request resets it to false.
     */
    private boolean isSystemConfigSelecting = false;
    /**
     * Outcome of the latest getSystemParams fetch. onSuccess sets it true even when the response
     * or its data is null, and failure or exception set it false; the cache path in
     * checkSystemConfigShouldRequest never changes it.
     */
    private boolean isRequestSystemConfigSuccess = false;

    @Override
    public void checkSystemConfigShouldRequest() {
        String phone = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
        boolean isNeedRequestSystemConfig = SharedPreferenceUtil.getInstance(MyApplication.getApp()).isNeedRequestSystemConfig();
        // The stored flag picks the source: when set, the server is asked; getSystemParams clears
        // it after a successful fetch with non-null data.
        if (isNeedRequestSystemConfig) {
            // 需要判断从服务器获取
            getSystemParams();
        } else {
            // 从本地缓存SharedPreferenceUtil中获取
            String systemConfig = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getSystemConfig();
            // Nothing cached yet also falls back to the network, so a cleared flag alone is not
            // enough to skip the request.
            if (TextUtils.isEmpty(systemConfig)) {
                getSystemParams();
            } else {
                // The cached string is the Gson JSON of SystemInfo written by getSystemParams or
                // updataSystemConf, so it is read back with the same class.
                SystemConfigResult.SystemInfo systemInfo = new Gson().fromJson(systemConfig, SystemConfigResult.SystemInfo.class);
                if (isViewAttached()) {
                    getView().onGetSystemParamsSuccess(systemInfo);
                }
            }
        }
    }

    @Override
    public boolean isRequestSystemConfigSuccess() {
        return isRequestSystemConfigSuccess;
    }

    @Override
    public void getSystemParams() {
        // A call made while an earlier fetch is still pending is dropped and gets no callback of
        // its own, so repeated triggers issue one request.
        if (isSystemConfigSelecting) {
            return;
        }
        isSystemConfigSelecting = true;
        // 请求用户系统设置
        RetrofitHelper.getApiService()
                .getUserConf()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<SystemConfigResult.SystemInfo>(getRxManager()) {

                    @Override
                    public void onSuccess(ResponseResult<SystemConfigResult.SystemInfo> data) {
                        // Caching also requires an attached view, so a response that arrives after
                        // the view detaches is neither shown nor saved, and the need-request flag
                        // stays set.
                        if (null != data && isViewAttached()) {
                            // The view is told even when the payload is null; only a non-null
                            // payload is cached below.
                            getView().onGetSystemParamsSuccess(data.getData());

                            if (data.getData() != null) {
                                try {
                                    String phone = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
                                    String jsonString = new Gson().toJson(data.getData());
                                    // Saved as JSON so checkSystemConfigShouldRequest can rebuild
                                    // the same SystemInfo without a request.
                                    SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSystemConfig(jsonString);
                                    //已缓存服务器配置，下次直接读取本地
                                    SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveNeedRequestSystemConfig(false);
                                } catch (Exception e) {

                                }

                            }
                        }
                        // Checked separately from the block above because that block also needs
                        // non-null data; progress closes whatever the payload was.
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                        isSystemConfigSelecting = false;
                        isRequestSystemConfigSuccess = true;
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        super.onFail(errorMessage);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                        // Both failure paths release the in-flight guard, so a later
                        // getSystemParams call can retry.
                        isSystemConfigSelecting = false;
                        isRequestSystemConfigSuccess = false;
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                        isSystemConfigSelecting = false;
                        isRequestSystemConfigSuccess = false;
                    }
                });
    }

    @Override
    public void putSystemConf(final int type, SystemConfigResult.SystemInfo systemInfo) {
        // type picks the field sent: 1 sends noDisturbSwitch, 3 sends voiceSwitch, and 2 sends
        // both noDisturbFrom and noDisturbTo; any other value sends an empty map. A null
        // systemInfo sends empty strings for the chosen keys.
        Map<String, Object> params = new HashMap<>();
        if (type == 1) {
            params.put("noDisturbSwitch", null == systemInfo ? "" : systemInfo.getNoDisturbSwitch());
        }else if(type == 3){
            params.put("voiceSwitch", null == systemInfo ? "" : systemInfo.getVoiceSwitch());
        } else if (type == 2) {
            params.put("noDisturbFrom", null == systemInfo ? "" : systemInfo.getNoDisturbFrom());
            params.put("noDisturbTo", null == systemInfo ? "" : systemInfo.getNoDisturbTo());
        }

        // Progress opened here is closed by updataSystemConf once the refetch finishes, or by the
        // failure callbacks below.
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService()
                .putUserConf(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {

                    @Override
                    public void onSuccess(ResponseResult<String> data) {
                        //修改成功更新本地缓存的数据
                        updataSystemConf(type);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        super.onFail(errorMessage);
                        if (isViewAttached()) {
                            // type is passed back so the view can tell which setting failed to
                            // save.
                            getView().onPutSystemConfFail(errorMessage, type);
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);

                        // An exception only closes the progress; the view gets no failure callback
                        // for this request.
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * 更新本地的数据
     *
     * @param type
     */
    private void updataSystemConf(final int type) {
        // 请求用户系统设置
        RetrofitHelper.getApiService()
                .getUserConf()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<SystemConfigResult.SystemInfo>(getRxManager()) {

                    // Unlike getSystemParams, this fetch has no in-flight guard and leaves the
                    // need-request flag and isRequestSystemConfigSuccess untouched.
                    @Override
                    public void onSuccess(ResponseResult<SystemConfigResult.SystemInfo> data) {
                        if (null != data && isViewAttached()) {
                            // The view receives the server's full configuration, not the values
                            // just sent, along with the original type.
                            getView().onPutSystemConfSuccess(data.getData(), type);

                            try {
                                String phone = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
                                String jsonString = new Gson().toJson(data.getData());
                                // toJson runs even for null data, but only a non-null payload
                                // overwrites the cached configuration.
                                if (data.getData() != null) {
                                    SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSystemConfig(jsonString);
                                }
                            } catch (Exception e) {

                            }
                        }
                        // Progress started in putSystemConf closes here on every outcome of the
                        // refetch.
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        super.onFail(errorMessage);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    @Override
    public void getCacheSize() {
        try {
            // The path is resolved on the calling thread; only the size calculation inside map
            // runs on the io scheduler. The surrounding try covers the path lookup and chain
            // setup, while errors in the size calculation reach onError instead.
            final String localAppletDir = FFileUtil.getEngineCacheDir(mContext, Constant.JMSmallAppLocalBasePath);
            Observable.just(localAppletDir).map(new Function<String, String>() {
                @Override
                public String apply(String path) throws Exception {
                    // CacheManager.getCacheSize returns a String, which is passed to the view
                    // unchanged.
                    String cacheSize = CacheManager.getCacheSize(new File(path));
                    return cacheSize;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        // The Disposable is not stored; results that arrive after the view
                        // detaches are dropped by the isViewAttached checks.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String cacheSize) {
                            if (isViewAttached()) {
                                getView().onGetCacheSizeSuccess(cacheSize);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isViewAttached()) {
                                // Any error thrown while sizing the directory is reported only as
                                // a failure, without its cause.
                                getView().onGetCacheSizeFail();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCahce() {
        // Same directory as getCacheSize, so a clear followed by a size query measures the emptied
        // folder.
        final String localAppletDir = FFileUtil.getEngineCacheDir(mContext, Constant.JMSmallAppLocalBasePath);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                // Runs on the io scheduler; an exception thrown here is routed to onError and
                // shown as onClearCahceFail.
                CacheManager.deleteFolderFile(localAppletDir, true);
                // A single empty string is emitted only to signal completion; onComplete is never
                // called, and onNext alone reports success.
                observableEmitter.onNext("");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (isViewAttached()) {
                            getView().onClearCahceSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onClearCahceFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Lifecycle hooks required by the presenter contract; only onDestroy does any work here.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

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
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // After this, getCacheSize and clearCahce would pass a null context to
        // FFileUtil.getEngineCacheDir.
        mContext = null;
    }
}
