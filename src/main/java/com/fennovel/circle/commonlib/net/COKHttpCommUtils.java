/*
 * Downloads a file with an OkGo GET into a chosen directory and file name, relaying start,
 * progress, success and error to an optional ResponseCallback, and cancels a download by its URL.
 * Each request is tagged with its URL, so cancelDownload must receive the same string that was
 * passed to doDownloadFile.
 */
package com.fennovel.circle.commonlib.net;

import com.fennovel.circle.commonlib.net.utils.Dbug;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;

/**
 * Net Util
 */

public class COKHttpCommUtils {


    private static COKHttpCommUtils mCOKHttpUtils;

    private COKHttpCommUtils() {

    }

    /**
     * Lazy singleton created without locking; the class keeps no fields besides this reference.
     */
    public static COKHttpCommUtils getInstance() {
        if (mCOKHttpUtils == null) {
            mCOKHttpUtils = new COKHttpCommUtils();
        }
        return mCOKHttpUtils;
    }


    /**
     * DownLoad file
     */
    public void doDownloadFile(final String url, final String destDir, final String destName, final ResponseCallback mResponseCallback) {
        // Tagging by url means concurrent downloads of the same url share one tag, so one
        // cancelDownload call stops them all.
        OkGo.<File>get(url)//
                .tag(url)//
                .execute(new FileCallback(destDir, destName) {  //文件下载时，可以指定下载的文件目录和文件名

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        Dbug.e("doDownloadFile:onStart");
                        // Each hook checks for null, so a null callback still downloads the file
                        // and only logs.
                        if (mResponseCallback != null)
                            mResponseCallback.onStart(url);


                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Dbug.e("doDownloadFile:onSuccess");
                        if (mResponseCallback != null)
                            mResponseCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        Dbug.e("doDownloadFile:onError");
                        if (mResponseCallback != null)
                            mResponseCallback.onError(response);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        Dbug.e("doDownloadFile:downloadProgress:" + progress);
                        if (mResponseCallback != null)
                            mResponseCallback.onProgressChanged(progress);
                    }
                });
    }

    public void cancelDownload(String url) {
        OkGo.getInstance().cancelTag(url);
    }

    /**
     * onSuccess receives the Response whose body is the saved File; onStart is given the requested
     * url.
     */
    public interface ResponseCallback {
        void onStart(String url);

        void onProgressChanged(Progress progress);

        void onSuccess(Response<File> response);

        void onError(Response<File> response);
    }
}
