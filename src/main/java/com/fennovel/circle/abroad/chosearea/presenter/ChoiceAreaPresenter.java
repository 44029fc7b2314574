/*
 * Drives the area-selection screen: it fetches the list of service regions, marks the one already
 * cached on the device, and lets the user switch region or open another app. getCountryInfo and
 * changePartition each show the view's progress indicator, run one network request, and close the
 * indicator in each callback they override, provided the view is still attached. The cached region
 * is stored as JSON in SharedPreferenceUtil and matched by node name against the fetched list, so
 * the view receives the list with freshly set isCurrentNode flags. changePartition only contacts
 * the server when auto-login is on, sending the stored token.
 */
package com.fennovel.circle.abroad.chosearea.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.abroad.AreaInfoNetRequstTools;
import com.fennovel.circle.abroad.chosearea.bean.CountryInfo;
import com.fennovel.circle.abroad.chosearea.contract.ChoiceAreaContract;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.login.bean.LoginResult;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * des:选择区域注册
 */
public class ChoiceAreaPresenter extends BasePresenter<ChoiceAreaContract.View> implements ChoiceAreaContract.Presenter {


    public ChoiceAreaPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * These lifecycle overrides do nothing in this presenter; only getCountryInfo, gotoJimiCircle
     * and changePartition do work.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void getCountryInfo() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        AreaInfoNetRequstTools.getCountryInfo(new AreaInfoNetRequstTools.AreaInfoNetImp() {
            @Override
            public void onSuccess(ArrayList<CountryInfo> countryInfo) {
                // Results that arrive after the view has detached are dropped, so nothing is
                // pushed to a screen that is gone.
                if (!isViewAttached()) {
                    return;
                } else {
                    // A null list ends the call after closing the spinner; the view's list is left
                    // as it was.
                    if(countryInfo==null){
                        Log.d("hdyip", "onSuccess: 服务器返回的地区为null");
                        getView().closeProgress();
                        return;
                    }
                    String areaInfo = SharedPreferenceUtil.getInstance(getContext()).getAreaInfo();
                    // If the stored string is null or empty, Gson returns null and the flags are
                    // kept exactly as the server sent them.
                    CountryInfo cacheCountryInfo = new Gson().fromJson(areaInfo, CountryInfo.class);
                    if (cacheCountryInfo != null && cacheCountryInfo.getNodeName() != null) {
                        // Every entry's flag is rewritten: 0 for the entry whose node name equals
                        // the cached one, 1 for all others. With cached node B and fetched A, B, C
                        // the flags become 1, 0, 1; a cached name that matches nothing sets every
                        // flag to 1.
                        for (int i = 0; i < countryInfo.size(); i++) {
                            if (cacheCountryInfo.getNodeName().equals(countryInfo.get(i).getNodeName())) {
                                countryInfo.get(i).setIsCurrentNode(0);
                            } else {
                                countryInfo.get(i).setIsCurrentNode(1);
                            }
                        }
                    }
                    getView().updataList(countryInfo);
                }
                // Reached only after updataList, because the detached and null cases return
                // earlier.
                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }

            @Override
            public void onFail() {
                if (!isViewAttached()) {
                    return;
                }
                getView().closeProgress();
            }

            @Override
            public void onException() {
                if (!isViewAttached()) {
                    return;
                }
                getView().closeProgress();
            }
        });
    }

    @Override
    public void gotoJimiCircle() {
        // Starts the given package's launcher activity, or falls back to a web page when that
        // fails.
        openApp("com.fennovel.circle");
    }

    @Override
    public void changePartition(String domain) {
        // With auto-login off the screen just closes and no partition change request is sent.
        if (!SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAutoLogin()) {
            if (isViewAttached()) {
                getView().closePage();
            }
            return;
        }
        // The request carries the stored token and the chosen node code, which is the domain
        // argument.
        Map<String, Object> params = new HashMap<>();
        params.put("token", SharedPreferenceUtil.getInstance(MyApplication.getApp()).getToken());
        params.put("nodeCode", domain);
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().changePartition(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginResult.LoginInfo>() {
                    @Override
                    public void onSuccess(ResponseResult<LoginResult.LoginInfo> loginInfoResponseResult) {
                        // Success only closes the spinner and moves to the main screen; the
                        // returned login info is not read.
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().toMainAcitivity();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // DefaultObserver's own failure handling runs before the spinner closes.
                        super.onFail(error);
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


    private void openApp(String packageName) {
        try {
            // Builds an explicit launcher intent for the component packageName +
            // ".LaunchActivity", so gotoJimiCircle targets com.fennovel.circle.LaunchActivity.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setComponent(new ComponentName(packageName, packageName + ".LaunchActivity"));
            this.getContext().startActivity(resolveIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the launch, such as the component not being installed, opens a
            // fixed web page with ACTION_VIEW instead.
            Intent intent = new Intent();
            intent.setData(Uri.parse("https://apps.vendor.example/app/static/code/index.html?tdsourcetag=s_pcqq_aiomsg"));
            intent.setAction("android.intent.action.VIEW");
            this.getContext().startActivity(intent);
        }
    }

}
