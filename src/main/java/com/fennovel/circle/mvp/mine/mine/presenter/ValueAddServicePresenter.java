/*
 * Fetches the list of value-added services for the bound view. getService shows a progress
 * indicator, sends an empty parameter map through the shared Retrofit API service on an IO thread,
 * and hands the result back on the Android main thread, either as the service list or as an error
 * string. The lifecycle callbacks required by the contract are all empty, so getService is the
 * only behaviour here.
 */
package com.fennovel.circle.mvp.mine.mine.presenter;

import android.content.Intent;

import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.mvp.mine.mine.bean.ValueAddServiceBean;
import com.fennovel.circle.mvp.mine.mine.contract.ValueAddServiceContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class ValueAddServicePresenter extends BasePresenter<ValueAddServiceContract.View> implements ValueAddServiceContract.Presenter {

    @Override
    public void getService() {
        getView().showProgress();
        // The map is sent empty; no filters or paging parameters are passed to the service list
        // request.
        HashMap<String, Object> map = new HashMap<>();

        RetrofitHelper.getApiService().getValueAddSeviceList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<ValueAddServiceBean>>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<List<ValueAddServiceBean>> t) {
                        // A null response skips the view update but still reaches closeProgress,
                        // so the indicator is dismissed in every outcome.
                        if (t != null) {
                            if (isViewAttached()) {
                                getView().getServiceSuccess(t.getData());
                            }
                        }

                        getView().closeProgress();
                    }

                    @Override
                    public void onFail(String err) {
                        super.onFail(err);
                        if (isViewAttached()) {
                            getView().getServiceFail(err);
                        }
                        getView().closeProgress();
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        // Exceptions are reported through the same getServiceFail path as server
                        // failures, with the reason's string form as the message.
                        if (isViewAttached()) {
                            getView().getServiceFail(reason.toString());
                        }
                        getView().closeProgress();
                    }
                });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onActivityResult(int resultCode, int requestCode, Intent data) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }
}
