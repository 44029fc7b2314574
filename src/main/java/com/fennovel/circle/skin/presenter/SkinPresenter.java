/*
 * Loads the full skin list, with no request parameters, and passes it to the attached view. The
 * view's progress indicator is shown around the request, and failure messages are shown as a
 * toast. The request runs on the io scheduler with its results on the Android main thread, using
 * the same five-retry pattern as the detail presenter. The lifecycle hooks have empty bodies.
 */
package com.fennovel.circle.skin.presenter;

import android.content.Context;
import android.content.Intent;

import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.skin.bean.SkinInfo;
import com.fennovel.circle.skin.contract.SkinContract;
import com.cyrara.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SkinPresenter extends BasePresenter<SkinContract.View> implements SkinContract.Presenter {

    public SkinPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void getSkinList() {
        // Progress is shown only when a view is attached, but the request is sent either way.
        if (isViewAttached()) {
            getView().showProgress();
        }

        Observable<ResponseResult<List<SkinInfo>>> skinList = RetrofitHelper.getApiService().getSkinList();
        // After an error, retry(5) allows up to five more attempts, six in total, before any
        // failure callback runs.
        skinList.retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<SkinInfo>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<SkinInfo>> t) {
                        // A null response skips the refresh. The separate attach check below still
                        // closes the progress indicator in that case.
                        if (t != null) {
                            if (isViewAttached()) {
                                getView().refreshSkinList(t.getData());
                            }
                        }
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // The raw failure message goes to super first and is then shown to the
                        // user as a toast.
                        super.onFail(message);
                        if (isViewAttached()) {
                            getView().showToast(message);
                        }
                        getView().closeProgress();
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
}
