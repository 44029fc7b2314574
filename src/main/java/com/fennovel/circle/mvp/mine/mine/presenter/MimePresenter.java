/*
 * Loads the current user's profile for the mine screen. selectUserInfo runs the API call on the IO
 * scheduler and observes on the main thread. It passes the data to the view on success, or calls
 * onSelectUserInfoFail on failure or exception. It never shows progress itself but closes it on
 * every outcome, so a caller that showed progress relies on this request to dismiss it. Nothing is
 * cached, repeated calls each start a new request, and the lifecycle hooks are empty.
 */
package com.fennovel.circle.mvp.mine.mine.presenter;

import android.content.Intent;

import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.mvp.mine.mine.bean.UserInfoResult;
import com.fennovel.circle.mvp.mine.mine.contract.MimeFragmentContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MimePresenter extends BasePresenter<MimeFragmentContract.View> implements MimeFragmentContract.Presenter {

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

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
        RetrofitHelper.getApiService()
                .selectUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserInfoResult.UserInfo>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UserInfoResult.UserInfo> responseResult) {
                        // A null response skips the success callback, but progress is still closed
                        // below.
                        if (responseResult != null && isViewAttached()){
                            getView().onSelectUserInfoSuccess(responseResult.getData());
                        }

                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);

                        // Failure sends no message to the view, only the bare onSelectUserInfoFail
                        // signal.
                        if (isViewAttached()){
                            getView().onSelectUserInfoFail();
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(int code) {
                        if (isViewAttached()){
                            getView().onSelectUserInfoFail();
                            getView().closeProgress();
                        }
                    }
                });
    }
}
