/*
 * Loads the devices shared with one user and unbinds a device, each through the API service with
 * work on the IO scheduler and results on the Android main thread. Loading uses the view's
 * auto-refresh indicator, which every outcome cancels, while unbinding uses the progress
 * indicator. Server failures and exceptions reach the view separately as onFail and onNetError.
 * Every view call checks isViewAttached first, so late responses after detach are ignored.
 */
package com.fennovel.circle.mvp.mine.sharemanage.presenter;

import android.content.Intent;

import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.mine.sharemanage.contract.ShareDeviceManageContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDeviceManagePresenter extends BasePresenter<ShareDeviceManageContract.View>
        implements ShareDeviceManageContract.Presenter {
    @Override
    public void getShareDevices(String shareUserId) {
        // The user id is sent under the key shareUserId; a null id goes into the map as-is.
        Map<String, Object> map = new HashMap<>();
        map.put("shareUserId", shareUserId);
        // Started before subscribing; each of the three callbacks below cancels it.
        if (isViewAttached()) getView().showAutoRefresh();
        RetrofitHelper.getApiService().getShareDevices(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<UserDevice>>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<List<UserDevice>> result) {
                        // Data may be null even when result is not, and it is passed through
                        // unchanged.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onGetShareDevicesSuccess(result.getData());
                            }
                        }
                        if (isViewAttached()) getView().cancelAutoRefresh();
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if (isViewAttached()) {
                            // The failure path reports onFail while the exception path below
                            // reports onNetError, so the view can tell the two apart.
                            getView().onFail();
                            getView().cancelAutoRefresh();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().onNetError();
                            getView().cancelAutoRefresh();
                        }
                    }
                });
    }

    @Override
    public void deleteDevice(String encoding, String encodingType, String bindUserId, int position) {
        // This is the same unbind request as in the share account presenter, with the keys
        // encoding, encodingType and bindUserId; position is only echoed to deleteDeviceSuccess.
        Map<String, Object> map = new HashMap<>();
        map.put("encoding", encoding);
        map.put("encodingType", encodingType);
        map.put("bindUserId", bindUserId);
        if (isViewAttached())getView().showProgress();
        RetrofitHelper.getApiService().appletUnBind(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        if(result != null) {
                            // Success is judged only by a non-null result, after which the view
                            // removes the row at position.
                            if(isViewAttached()) getView().deleteDeviceSuccess(position);
                        }
                        if (isViewAttached())getView().closeProgress();
                    }

                    // Failures only close the progress, leaving the list unchanged.
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if(isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if(isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * No lifecycle work is done in any of these hooks.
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
    public void onStop() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
