/*
 * Starts file downloads through the shared HTTP helper and cancels them by id. doDownload picks a
 * file name, stamps a fresh id on the bean, and hands the helper the bean both as fields and as
 * JSON, together with the caller's callback. dowloadAbort cancels through the HTTP manager using
 * the id it is given.
 */
package com.fennovel.webengine.bean.download;

import android.text.TextUtils;

import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.COKHttpManager;
import com.fennovel.circle.commonlib.net.COKHttpUtilsWithCallBack;
import com.fennovel.circle.commonlib.net.utils.BeanUtils;
import com.fennovel.circle.commonlib.utils.RandomId;

public class DownloadImpl {


    public void doDownload(DownloadBean bean, COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel> responseCallback) {

        String time = System.currentTimeMillis() + "";
        String fileName;
        if (!TextUtils.isEmpty(bean.fileName)) {
            fileName = bean.fileName;
        } else {

            int index = bean.url.lastIndexOf(".");
            String suffix = index >= 0 ? bean.url.substring(index, bean.url.length()) : "";
            fileName = time + suffix;
        }
        // A new id is assigned on every call, replacing any value the caller set. It goes into the
        // JSON and serves as the download's id, which dowloadAbort later cancels by.
        bean.id = RandomId.getUniqueId();
        COKHttpUtilsWithCallBack.getInstance().doDownloadFile(bean.url, bean.destFileDir, fileName, bean.id, BeanUtils.getInstance().beanToJson(bean), responseCallback);
    }


    /**
     * 中断下载
     */
    public void dowloadAbort(DownloadAbortBean data) {


        COKHttpManager.getInstance().cancelByTag(data.id);
    }
}
