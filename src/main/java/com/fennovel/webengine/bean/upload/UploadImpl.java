package com.fennovel.webengine.bean.upload;

import android.text.TextUtils;

import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.COKHttpManager;
import com.fennovel.circle.commonlib.net.COKHttpUtilsWithCallBack;
import com.fennovel.circle.commonlib.net.utils.BeanUtils;
import com.fennovel.circle.commonlib.utils.RandomId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads a page's file (multipart field "file") tagged with the request's id, so uploadAbort
 * can cancel it.
 */
public class UploadImpl {

    public void doUpload(UploadBean bean, Map<String, String> params,
                         COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel> responseCallback) {
        tag(bean);
        COKHttpUtilsWithCallBack.getInstance().doUploadFile(bean.url, params, files(bean), bean.id,
                BeanUtils.getInstance().beanToJson(bean), responseCallback);
    }

    public void doUpload(UploadBean bean, COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel> responseCallback) {
        tag(bean);
        COKHttpUtilsWithCallBack.getInstance().doUploadFile(bean.url, files(bean), bean.id,
                BeanUtils.getInstance().beanToJson(bean), responseCallback);
    }

    private static void tag(UploadBean bean) {
        if (TextUtils.isEmpty(bean.id)) {
            bean.id = RandomId.getUniqueId();
        }
    }

    private static List<File> files(UploadBean bean) {
        List<File> files = new ArrayList<>();
        files.add(new File(bean.filePath));
        return files;
    }

    /**
     * 中断上传: cancels the running upload (by its id; the abort request's own id when no upload
     * was started).
     */
    public void uploadAbort(UploadBean bean, UploadAbortBean data) {
        COKHttpManager.getInstance().cancelByTag(bean != null ? bean.id : data.id);
    }
}
