/*
 * Asks the version-check endpoint about this app's version and reports the outcome to a
 * CheckVerionImp. The request runs on an IO thread and the callbacks on the main thread; a success
 * goes to hasNewVerison, a failure or exception to noNewVerison.
 */
package com.fennovel.circle.mvp.updata;

import android.util.Log;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.mvp.mine.about.bean.AppVersionResult;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.PackageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Updata version tools.
 */
public class UpdataVersionTools {

    /**
     * Check version.
     *
     * @param checkVerionImp the check verion imp
     */
    public static void checkVersion(CheckVerionImp checkVerionImp){
        // Without a listener no request is made at all.
        if (checkVerionImp==null){
            return;
        }
        //App版本号
        String versionCode = PackageUtils.getAppVersionName(MyApplication.getApp());
        Map<String, Object> map=new HashMap<>();
        map.put("versionCode",versionCode);
        map.put("systemType","Android");
        RetrofitHelper.getApiService(Constant.getCheckVersionUrl())
                .appCheckVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<AppVersionResult.AppVersionInfo>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<AppVersionResult.AppVersionInfo> result) {
                        Log.i("getDeviceFromHtml", "result"+result.toString());
                        // Every successful response lands here with whatever getData returns; this
                        // method does no version comparison itself.
                        checkVerionImp.hasNewVerison(result.getData());
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // Failure and exception both map to noNewVerison, so the listener cannot
                        // tell an error from an up-to-date app.
                        checkVerionImp.noNewVerison();
                    }

                    @Override
                    public void onException(DefaultObserver.ExceptionReason reason) {
                        super.onException(reason);
                        checkVerionImp.noNewVerison();
                    }
                });
    }
}
