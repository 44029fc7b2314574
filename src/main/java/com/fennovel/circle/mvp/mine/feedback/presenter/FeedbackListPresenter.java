/*
 * Supplies the feedback device picker from the device list cached in shared preferences rather
 * than from a network call. getDeviceLists parses the stored JSON into UserDevice objects and
 * hands them to the view at once if it is attached.
 */
package com.fennovel.circle.mvp.mine.feedback.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.mine.feedback.contract.FeedbackListContract;
import com.cyrara.BasePresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedbackListPresenter extends BasePresenter<FeedbackListContract.View> implements FeedbackListContract.Presenter {
    private Context mContext;

    public FeedbackListPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void getDeviceLists(String email, String phone) {
        String mAccountId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
        String sDevice = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getDeviceList();

        // The TypeToken subclass keeps the generic List<UserDevice> type, so Gson builds
        // UserDevice elements rather than maps.
        Type type = new TypeToken<List<UserDevice>>(){}.getType();
        List<UserDevice> userDeviceEntities = new Gson().fromJson(sDevice, type);
        // 没有缓存的设备列表时按空列表处理
        if (userDeviceEntities == null) {
            userDeviceEntities = new ArrayList<>();
        }
        List<UserDevice> cacheUserDeviceList = new ArrayList<>();
        List<UserDevice> alarmDevice = new ArrayList<>();
        // Copying into a scratch list, clearing and re-adding leaves the same devices in the same
        // order.
        for (int i = 0; i < userDeviceEntities.size(); i++) {
            cacheUserDeviceList.add(userDeviceEntities.get(i));
        }
        userDeviceEntities.clear();
        userDeviceEntities.addAll(cacheUserDeviceList);

        // Only the success callback is used here; with no cached list the view receives an empty
        // list, not a failure.
        if (isViewAttached()){
            getView().onGetDeviceListsSuccess(userDeviceEntities);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        mContext = null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }
}
