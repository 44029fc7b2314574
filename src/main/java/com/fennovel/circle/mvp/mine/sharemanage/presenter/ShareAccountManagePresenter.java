/*
 * Loads the share user list and unbinds devices through the API service, subscribing on the IO
 * scheduler and delivering results on the Android main thread. Each request shows progress before
 * it starts and closes it in every outcome callback. Every view call is guarded by isViewAttached,
 * so a response arriving after the view detaches is dropped. List failures and exceptions both
 * report onGetShareUsersListFail, while unbind failures only close the progress.
 */
package com.fennovel.circle.mvp.mine.sharemanage.presenter;

import android.content.Intent;

import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.mvp.mine.sharemanage.bean.ShareAccountInfo;
import com.fennovel.circle.mvp.mine.sharemanage.contract.ShareAccountManageContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAccountManagePresenter extends BasePresenter<ShareAccountManageContract.View>
        implements ShareAccountManageContract.Presenter {

    @Override
    public void getShareUsersList() {
		if (isViewAttached())getView().showProgress();
		RetrofitHelper.getApiService().getShareList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<List<ShareAccountInfo>>(getRxManager()) {
					@Override
					public void onSuccess(ResponseResult<List<ShareAccountInfo>> result) {
						// A non-null result is forwarded even if its data is null, so the view
						// must accept a null list.
						if(result != null) {
							if(isViewAttached()) getView().onGetShareUsersListSuccess(result.getData());
						}
						if (isViewAttached())getView().closeProgress();
					}

					@Override
					public void onFail(String message) {
						// Calling super keeps the base observer's handling ahead of the view
						// update; the exception path below does the same.
						super.onFail(message);
						if(isViewAttached()) {
							getView().onGetShareUsersListFail();
							getView().closeProgress();
						}
					}

					@Override
					public void onException(ExceptionReason reason) {
						super.onException(reason);
						if(isViewAttached()) {
							getView().onGetShareUsersListFail();
							getView().closeProgress();
						}
					}
				});
    }

	@Override
	public void deleteDevice(String encoding, String encodingType, String bindUserId, int position) {
		// The three values are sent to appletUnBind under the keys encoding, encodingType and
		// bindUserId. position is not sent and is only echoed back on success.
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
							if(isViewAttached()) getView().deleteDeviceSuccess(position);
						}
						if (isViewAttached())getView().closeProgress();
					}

					// The only view call here is closing progress, so the row stays in the list
					// after a failed unbind.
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
	 * No lifecycle work is done in any of these hooks; the presenter keeps no state of its own
	 * across them.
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
