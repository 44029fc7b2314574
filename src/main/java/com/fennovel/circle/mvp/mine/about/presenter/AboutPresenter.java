/*
 * Runs the about screen's two jobs and reports their results to the attached view. checkVersion
 * shows a progress indicator and asks UpdataVersionTools for the latest version. It answers with a
 * has-version or no-version callback, then closes the indicator. getFilterInstallMarkets builds a
 * region-dependent list of store package names and matches it against the packages installed on
 * the device. It hands the matches to the view, or signals failure when none match. Every view
 * call is guarded by isViewAttached, so results arriving after the view detaches are dropped.
 */
package com.fennovel.circle.mvp.mine.about.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.mvp.mine.about.bean.AppInfo;
import com.fennovel.circle.mvp.mine.about.bean.AppVersionResult;
import com.fennovel.circle.mvp.mine.about.contract.AboutContract;
import com.fennovel.circle.mvp.updata.CheckVerionImp;
import com.fennovel.circle.mvp.updata.UpdataVersionTools;
import com.cyrara.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class AboutPresenter extends BasePresenter<AboutContract.View> implements AboutContract.Presenter {

    /**
     * Cleared in onDestroy; the store scan reads the Context passed into its own call, not this
     * field.
     */
    private Context mContext;

    public AboutPresenter(Context context) {
        mContext = context;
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
        mContext = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void checkVersion() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        UpdataVersionTools.checkVersion(new CheckVerionImp() {
            @Override
            public void hasNewVerison(AppVersionResult.AppVersionInfo appVersionInfo) {
                if (isViewAttached()) {
                    // A version counts as new only when the info is present, its update flag
                    // equals 1 and it carries a URL; a null info, any other flag or a null URL all
                    // lead to the no-version callback.
                    if (appVersionInfo != null && appVersionInfo.getUpdateFlag().intValue() == 1 && isViewAttached() && appVersionInfo.getUrl() != null) {
                        getView().onCheckHaveVersion(appVersionInfo);
                    } else {
                        if (isViewAttached()) {
                            getView().onCheckNoVersion();
                        }
                    }
                    // Runs after either branch so the progress indicator shown at the start is
                    // closed while the view stays attached.
                    getView().closeProgress();
                }
            }

            @Override
            public void noNewVerison() {
                if (isViewAttached()) {
                    getView().onCheckNoVersion();
                    getView().closeProgress();
                }
            }
        });
    }

    /**
     * Returns candidate store package names: several regional stores when JimiBaseSDK.isIsChina()
     * is true, otherwise a single store package; this order later sets the order of matches.
     */
    private ArrayList<String> getInstallAppMarkets(Context context) {
        ArrayList<String> marketPackages = new ArrayList<>();
        if (JimiBaseSDK.isIsChina()) {
            marketPackages.add("com.tencent.android.qqdownloader"); // 腾讯应用宝
            marketPackages.add("com.huawei.appmarket"); // 华为应用商店
            marketPackages.add("com.meizu.mstore"); // 魅族应用商店
            marketPackages.add("com.xiaomi.market"); // 小米应用商店
            marketPackages.add("com.bbk.appstore"); // VIVO应用商店
            marketPackages.add("com.oppo.market"); // OPPO应用商店
            marketPackages.add("com.qihoo.appstore"); // 360应用商店
            marketPackages.add("com.baidu.appsearch"); // 百度应用商店
        } else {
            marketPackages.add("com.android.vending"); // GooglePlay
        }
        return marketPackages;
    }

    @Override
    public void getFilterInstallMarkets(Context context) {
        ArrayList<String> filterMarketPackages = getInstallAppMarkets(context);
        ArrayList<AppInfo> installMarkets = new ArrayList<>();
        // A null context returns silently, with neither the success nor the fail callback sent to
        // the view.
        if (context == null || filterMarketPackages == null || filterMarketPackages.size() == 0) {
            return;
        }
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        int packageSize = installedPackages.size();
        int marketSize = filterMarketPackages.size();
        // Outer loop over store names, inner over installed packages, so results keep the store
        // list's order; e.g. with stores [A, B] and both installed as B then A, the view still
        // gets A then B.
        for (int i = 0; i < marketSize; i++) {
            for (int j = 0; j < packageSize; j++) {
                String pn = "";
                String packageName = filterMarketPackages.get(i);
                PackageInfo info = installedPackages.get(j);
                try {
                    pn = info.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pn) && pn.equals(packageName)) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(info.applicationInfo.loadLabel(context.getPackageManager()).toString());
                    appInfo.setAppIcon(info.applicationInfo.loadIcon(context.getPackageManager()));
                    appInfo.setPackageName(info.packageName);
                    appInfo.setVersionCode(info.versionCode);
                    appInfo.setVersionName(info.versionName);
                    installMarkets.add(appInfo);
                }
            }
        }
        // An empty match list is reported as failure so the view can take its fallback route
        // instead of showing an empty picker.
        if (installMarkets.size() > 0) {
            if (isViewAttached()) {
                getView().onGetFilterInstallMarketsSuccess(installMarkets);
            }
        } else {
            if (isViewAttached()) {
                getView().onGetFilterInstallMarketsFail();
            }
        }
    }
}
