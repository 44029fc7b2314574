/*
 * Sends the user's do-not-disturb time window to the server and, on success, mirrors it into the
 * cached system configuration JSON. The request carries the account id from SharedPreferenceUtil
 * plus the from and to values of the given SystemInfo. The cached copy stores those values as the
 * decimal text of the Long that DateUtils.string2Millis returns for the yyyy-MM-dd HH:mm:ss
 * pattern. The view gets a progress indicator during the request and, on success, the SystemInfo
 * it passed in.
 */
package com.fennovel.circle.mvp.mine.system.presenter;

import android.content.Intent;

import com.google.gson.Gson;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.fennovel.circle.mvp.mine.system.contract.TimelineSetContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.talrator.player_lib.util.DateUtils;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TimelineSetPresenter extends BasePresenter<TimelineSetContract.View> implements TimelineSetContract.Presenter {


    @Override
    public void putNotDisturbTimeline(final SystemConfigResult.SystemInfo systemInfo) {
        String userId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        Map<String, Object> params = new HashMap<>();
        // This request carries userId in addition to the window fields, which
        // SystemSetPresenter.putSystemConf does not send.
        params.put("userId", userId);
        params.put("noDisturbFrom", null == systemInfo ? "" : systemInfo.getNoDisturbFrom());
        params.put("noDisturbTo", null == systemInfo ? "" : systemInfo.getNoDisturbTo());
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
                        // Any exception while updating the cache is swallowed, for example when
                        // nothing is cached and systemInfo1 comes back null, so the view still
                        // gets the success callback.
                        try {

                            String systemConfig = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getSystemConfig();
                            Gson gson = new Gson();
                            SystemConfigResult.SystemInfo systemInfo1 = gson.fromJson(systemConfig, SystemConfigResult.SystemInfo.class);

                            // The sent values are parsed as yyyy-MM-dd HH:mm:ss text; a Long
                            // result of 1000 would be stored in the cache as "1000".
                            Long startTimeLong = DateUtils.string2Millis(null == systemInfo ? "" : systemInfo.getNoDisturbFrom(), "yyyy-MM-dd HH:mm:ss");
                            Long endTimeLong = DateUtils.string2Millis(null == systemInfo ? "" : systemInfo.getNoDisturbTo(), "yyyy-MM-dd HH:mm:ss");

                            // Only the two window fields are replaced; every other setting keeps
                            // its cached value.
                            systemInfo1.setNoDisturbFrom(startTimeLong + "");
                            systemInfo1.setNoDisturbTo(endTimeLong + "");

                            String jsonString = gson.toJson(systemInfo1);

                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSystemConfig(jsonString);
                        } catch (Exception e) {

                        }
                        if (isViewAttached()) {
                            // The view receives the caller's systemInfo with its original text
                            // values, not the millisecond form written to the cache.
                            getView().onPutNotDisturbTimelineSuccess(systemInfo);
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        super.onFail(errorMessage);
                        if (isViewAttached()) {
                            // Failure and exception only close the progress; the cached
                            // configuration is left unchanged.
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


    /**
     * Lifecycle hooks required by the contract; none does anything in this presenter.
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

    }
}
