/*
 * Fetches the recommended skins for one skin id and passes them to the attached view, with the
 * view's progress indicator around the request. The call runs on the io scheduler and its result
 * comes back on the Android main thread. Every callback checks that the view is still attached
 * before it touches the view. The lifecycle hooks have empty bodies.
 */
package com.fennovel.circle.skin.presenter;

import android.content.Context;
import android.content.Intent;

import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.skin.bean.SkinInfo;
import com.fennovel.circle.skin.contract.SkinDetailContract;
import com.cyrara.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinDetailPresenter extends BasePresenter<SkinDetailContract.View> implements SkinDetailContract.Presenter {
    public SkinDetailPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void getSkinListRecommend(String indexId) {
        // Progress is shown only when a view is attached, but the request is sent either way.
        if (isViewAttached()) {
            getView().showProgress();
        }
        Map<String, Object> params = new HashMap<>();
        // The single request parameter is the caller's id under the key "id".
        params.put("id", indexId);
        Observable<ResponseResult<List<SkinInfo>>> skinListRecommend = RetrofitHelper.getApiService().getSkinListRecommend(params);
        // retry(5) resubscribes after an error up to five times, so there are at most six attempts
        // before onFail or onException is reached. Each observer is given a new RxManager.
        skinListRecommend.retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<SkinInfo>>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<List<SkinInfo>> t) {
                        // A detached view returns before closeProgress, because the view cannot be
                        // touched.
                        if (!isViewAttached()){
                            return;
                        }
                        // A null response skips the refresh but still falls through to
                        // closeProgress, so the indicator never stays open.
                        if (t != null){
                            getView().refreshSkinList(t.getData());
                        }
                        getView().closeProgress();
                    }

                    @Override
                    public void onFail(String message) {
                        // The super call runs first so DefaultObserver's own failure handling
                        // still happens; after that, only the progress indicator is closed.
                        super.onFail(message);
                        if (!isViewAttached()){
                            return;
                        }
                        getView().closeProgress();
                    }

                    @Override
                    public void onException(int code) {
                        // The int code is only forwarded to super, and the view just has its
                        // progress closed.
                        super.onException(code);
                        if (!isViewAttached()){
                            return;
                        }
                        getView().closeProgress();
                    }
                });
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
}
