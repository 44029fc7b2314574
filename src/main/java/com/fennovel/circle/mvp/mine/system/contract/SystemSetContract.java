/*
 * Declares the contract for the system settings screen: reading and clearing the cache size, and
 * loading and updating the system config, each with its own result callbacks. The int type given
 * to putSystemConf has counterparts in the int type of onPutSystemConfSuccess, onNetError and
 * onFail.
 */
package com.fennovel.circle.mvp.mine.system.contract;

import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.cyrara.BaseView;

public interface SystemSetContract {
    interface View extends BaseView{

        void onGetCacheSizeSuccess(String size);
        void onGetCacheSizeFail();
        void onGetSystemParamsSuccess(SystemConfigResult.SystemInfo dataBean);
        void onClearCahceSuccess();
        void onClearCahceFail();
        void onPutSystemConfSuccess(SystemConfigResult.SystemInfo systemConfBean, int type);
        void onPutSystemConfFail(String type, int switchStatus);
        void onNetError(int type);
        void onFail(int type);
    }
    interface Presenter {
        boolean isRequestSystemConfigSuccess();
        void getCacheSize();
        void clearCahce();
        void getSystemParams();
        void putSystemConf(int type,SystemConfigResult.SystemInfo systemConfBean);
        void checkSystemConfigShouldRequest();
    }
}
