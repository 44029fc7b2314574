/*
 * Loads the about details of a small program for its view. It shows a progress indicator, requests
 * the data by app id on an IO thread and handles the result on the main thread. On success it
 * passes the bean to refishPage and then closes the progress; on failure or exception it only
 * closes the progress. Every view call is guarded by isViewAttached, so a detached view is
 * skipped. The lifecycle hooks do nothing.
 */
package com.fennovel.circle.rn.about.presenter;

import android.content.Context;
import android.content.Intent;

import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.rn.about.bean.AboutSmallProgrameBean;
import com.fennovel.circle.rn.about.contract.AboutSmallProgrameContract;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AboutSmallProgramePresenter extends BasePresenter<AboutSmallProgrameContract.View> implements AboutSmallProgrameContract.Presenter{
    public AboutSmallProgramePresenter(Context context) {
        // mContext is not declared here, so it is inherited from BasePresenter.
        mContext=context;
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void getAboutSmallProgrameInfo(String appid) {
        // Progress is shown only while a view is attached; the request is still sent without one.
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().getAboutSmallProgrameInfo(appid)
            .retry(5)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultObserver<AboutSmallProgrameBean>(new RxManager()) {
                @Override
                public void onSuccess(ResponseResult<AboutSmallProgrameBean> result) {
                    if (isViewAttached()) {
                        // The page is refreshed before the progress closes; a detached view gets
                        // neither call.
                        getView().refishPage(result.getData());
                        getView().closeProgress();
                    }
                }

                @Override
                public void onFail(String message) {
                    // The base handling runs first, then the progress is closed.
                    super.onFail(message);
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
}
