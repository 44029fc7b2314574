/*
 * Defines the two-way contract between the about screen and its presenter: the presenter runs the
 * version check and the installed-store scan, and reports each outcome back through the matching
 * View callback.
 */
package com.fennovel.circle.mvp.mine.about.contract;

import android.content.Context;

import com.fennovel.circle.mvp.mine.about.bean.AppInfo;
import com.fennovel.circle.mvp.mine.about.bean.AppVersionResult;
import com.cyrara.BaseView;

import java.util.ArrayList;

public interface AboutContract {


    interface Presenter {
        void checkVersion();

        void getFilterInstallMarkets(Context context);
    }

    interface View extends BaseView {

        void onNetError();

        void onCheckHaveVersion(AppVersionResult.AppVersionInfo appVersionInfo);

        void onCheckNoVersion();

        void onCheckVersionFail(String msg);

        void onGetFilterInstallMarketsSuccess(ArrayList<AppInfo> installedPackages);

        void onGetFilterInstallMarketsFail();
    }
}
