/*
 * Wraps OkGo HTTP calls (GET, PUT, DELETE, POST, multipart upload and file download) behind one
 * shared instance and turns each outcome into an EventBusModel handed to a ResponseCallback. Each
 * public method first runs doCheack, then builds the request, and the library's callbacks route
 * into handleResponse, handleError, handProgress, handleDownFileResponse or handleDownFileError.
 * Those handlers fill message, code, request JSON, tag and payload, and set state from a
 * CServiceApi flag keyed by callerFlag. Only handleResponse and handleDownFileError also post the
 * model to the default EventBus; the other handlers reach the caller only through the callback.
 */
package com.fennovel.circle.commonlib.net;

import android.text.TextUtils;

import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.utils.Dbug;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class COKHttpUtilsWithCallBack {

    /**
     * Created lazily by getInstance and kept for the process; GET, PUT, DELETE and POST requests
     * are tagged with this object, so they all share one OkGo tag.
     */
    private static COKHttpUtilsWithCallBack mCOKHttpUtils;

    /**
     * Returns the same instance on every call after the first, which creates it.
     */
    public static COKHttpUtilsWithCallBack getInstance() {
        if (mCOKHttpUtils == null) {
            mCOKHttpUtils = new COKHttpUtilsWithCallBack();
        }
        return mCOKHttpUtils;
    }

    /**
     * Sends a GET and reports the result to responseCallback, whose model carries callerFlag as
     * its tag and requestJson as its requestData. When doCheack finds no network, no request is
     * made and only onError is called.
     */
    public <T> void doGet(final String url, Map<String, String> params, final String callerFlag, final String requestJson,final ResponseCallback<EventBusModel> responseCallback) {

        if(!doCheack(responseCallback)){
            return;
        }

        // CServiceApi.getRequestAllParams is called once for this log line and again for the
        // request itself.
        Dbug.e("doGet:" + url + CommonUtils.getParams(CServiceApi.getRequestAllParams(params)));

        // Tagging with this singleton, not callerFlag, means cancelling by tag affects every GET,
        // PUT, DELETE and POST at once, not one caller's request.
        OkGo.<String>get(url)
                .tag(this)
                .params(CServiceApi.getRequestAllParams(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("doGet:onSuccess");
                        // Any response OkGo treats as success goes through handleResponse, which
                        // both posts to EventBus and calls onSuccess.
                        handleResponse(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("doGet:onError");
                        // Errors go to handleError, which calls onError but does not post to
                        // EventBus.
                        handleError(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Same flow as doGet but with an HTTP PUT; the log labels read doGet.
     */
    public <T> void doPut(final String url, Map<String, String> params, final String callerFlag, final String requestJson, final ResponseCallback<EventBusModel> responseCallback) {

        if(!doCheack(responseCallback)){
            return;
        }

        Dbug.e("doGet:" + url + CommonUtils.getParams(CServiceApi.getRequestAllParams(params)));

        OkGo.<String>put(url)
                .tag(this)
                .params(CServiceApi.getRequestAllParams(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("doGet:onSuccess");
                        handleResponse(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("doGet:onError");
                        handleError(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Same flow as doGet but with an HTTP DELETE; the log labels read doGet.
     */
    public <T> void doDelete(final String url, Map<String, String> params, final String callerFlag, final String requestJson, final ResponseCallback<EventBusModel> responseCallback) {

        if(!doCheack(responseCallback)){
            return;
        }

        Dbug.e("doGet:" + url + CommonUtils.getParams(CServiceApi.getRequestAllParams(params)));

        OkGo.<String>delete(url)
                .tag(this)
                .params(CServiceApi.getRequestAllParams(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("doGet:onSuccess");
                        handleResponse(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("doGet:onError");
                        handleError(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    // Reports an error to the callback and returns false when the network is unavailable.
    private boolean doCheack(ResponseCallback<EventBusModel> responseCallback){
        if(!CommonUtils.isNetworkOnline()){
            // Code -1 marks the offline case; it is set before any HTTP response exists, so it
            // never comes from a server.
            EventBusModel model = new EventBusModel();
            model.code = -1;
            model.msg = "网络已连接，但是不可用";
            responseCallback.onError(model);
            return false;
        }
        return true;
    }

    /**
     * Same flow as doGet with an HTTP POST; the callback parameter is the raw ResponseCallback
     * type.
     */
    public void doPost(final String url, Map<String, String> params, final String callerFlag, final String requestJson, final ResponseCallback responseCallback) {

        if(!doCheack(responseCallback)){
            return;
        }

        Dbug.e("doPost:" + url + CommonUtils.getParams(CServiceApi.getRequestAllParams(params)));

        OkGo.<String>post(url)
                .tag(this)
                .params(CServiceApi.getRequestAllParams(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("doPost:onSuccess");
                        handleResponse(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("doPost:onError");
                        handleError(response, callerFlag, requestJson,responseCallback);
                    }
                });
    }

    /**
     * Uploads files as multipart form data together with plain form params. Upload progress is
     * forwarded to onProgressChanged, and the final result goes through handleResponse or
     * handleError.
     */
    public void doUploadFile(final String url, Map<String, String> params, List<File> files, final String callerFlag, final String requestJson, final ResponseCallback<EventBusModel> responseCallback) {

        if(!doCheack(responseCallback)){
            return;
        }

        Dbug.e("doUploadFile:" + url + "\n" + CommonUtils.getFileNames(files));

        // Tagged with callerFlag so the upload can be cancelled by that flag. Params here are
        // passed as given, without getRequestAllParams. Multipart is forced, and every file is
        // sent under the same form field name "file".
        OkGo.<String>post(url)
                .tag(callerFlag)
                .params(params, true)
                .isMultipart(true)
                .addFileParams("file", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("doUploadFile:onSuccess");
                        handleResponse(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("doUploadFile:onError");
                        handleError(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Dbug.e("doUploadFile:onStart");
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        Dbug.e("doUploadFile:uploadProgress" + progress);
                        // Each progress tick becomes its own model whose data is the OkGo Progress
                        // object.
                        handProgress(progress, callerFlag, requestJson,responseCallback);
                    }

                });
    }

    /**
     * Variant without form params and without the explicit multipart flag; files are still
     * attached under the field "file".
     */
    public void doUploadFile(final String url, List<File> files, final String callerFlag, final String requestJson, final ResponseCallback<EventBusModel> responseCallback) {

        if(!doCheack(responseCallback)){
            return;
        }

        Dbug.e("doUploadFile:" + url + "\n" + CommonUtils.getFileNames(files));

        OkGo.<String>post(url)
                .tag(callerFlag)
                .addFileParams("file", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dbug.e("doUploadFile:onSuccess");
                        handleResponse(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Dbug.e("doUploadFile:onError");
                        handleError(response, callerFlag, requestJson,responseCallback);
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Dbug.e("doUploadFile:onStart");
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        Dbug.e("doUploadFile:uploadProgress" + progress);
                        handProgress(progress, callerFlag, requestJson,responseCallback);
                    }

                });
    }

    /**
     * Downloads url to a file and hands the saved file's absolute path to onSuccess. Progress
     * ticks reach onProgressChanged. The request is tagged with callerFlag, as uploads are.
     */
    public void doDownloadFile(String url, String destDir, String fileName, final String callerFlag, final String requestJson, final ResponseCallback<EventBusModel> responseCallback) {

        if(!doCheack(responseCallback)){
            return;
        }

        // An empty or null destDir selects the FileCallback constructor that takes only a file
        // name, leaving the folder to OkGo's default. Otherwise the file is written into destDir.
        if (TextUtils.isEmpty(destDir)) {
            OkGo.<File>get(url)
                    .tag(callerFlag)
                    .execute(new FileCallback(fileName) {
                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            Dbug.e("doDownloadFile:onStart");
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            handleDownFileResponse(response, callerFlag, requestJson,responseCallback);
                            Dbug.e("doDownloadFile:onSuccess");
                        }

                        @Override
                        public void onError(Response<File> response) {
                            handleDownFileError(response, callerFlag, requestJson,responseCallback);
                            Dbug.e("doDownloadFile:onError");
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            Dbug.e("doDownloadFile:downloadProgress:" + progress);
                            handProgress(progress, callerFlag, requestJson,responseCallback);
                        }

                    });
        } else {
            OkGo.<File>get(url)
                    .tag(callerFlag)
                    .execute(new FileCallback(destDir, fileName) {
                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            Dbug.e("doDownloadFile:onStart");
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            handleDownFileResponse(response, callerFlag, requestJson,responseCallback);
                            Dbug.e("doDownloadFile:onSuccess");
                        }

                        @Override
                        public void onError(Response<File> response) {
                            handleDownFileError(response, callerFlag, requestJson,responseCallback);
                            Dbug.e("doDownloadFile:onError");
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            Dbug.e("doDownloadFile:downloadProgress:" + progress);
                            handProgress(progress, callerFlag, requestJson,responseCallback);
                        }

                    });
        }
    }

    /**
     * Builds the success model. Message and code come from the response, state from
     * CServiceApi.getSuccessFlag(tag), and data is the raw body, e.g. the response string for the
     * String requests above.
     */
    protected <T> void handleResponse(Response<T> response, String tag, String requestData,ResponseCallback<EventBusModel> callback) {
        EventBusModel model = new EventBusModel();
        if (response != null) {
            if (response.getException() != null) response.getException().printStackTrace();
            model.msg = response.message();
            model.code = response.code();
        }
        model.state = CServiceApi.getSuccessFlag(tag);
        model.requestData = requestData;
        model.tag = tag;
        if (response.body() != null){
            model.data = response.body();
        }
        // EventBus subscribers receive the model before the direct callback runs, and both see the
        // same instance.
        EventBus.getDefault().post(model);
        if(callback != null){
            callback.onSuccess(model);
        }


    }

    /**
     * Builds the failure model like handleResponse but with state from getFailureFlag(tag). It
     * keeps any error body as data and reports only to callback.onError.
     */
    protected <T> void handleError(Response<T> response, String tag, String requestData,ResponseCallback<EventBusModel> callback) {
        EventBusModel model = new EventBusModel();
        T body = null;
        if (response != null) {
            if (response.getException() != null) response.getException().printStackTrace();
            body = response.body();
            model.msg = response.message();
            model.code = response.code();
        }
        model.requestData = requestData;
        model.state = CServiceApi.getFailureFlag(tag);
        model.tag = tag;


        if (body != null)  {
            model.data = response.body();
        }
        if(callback != null){
            callback.onError(model);
        }
    }

    /**
     * Progress models carry no message or code. State comes from getProgressChangedFlag(tag), and
     * they are not posted to EventBus.
     */
    private void handProgress(Progress data, String tag, String requestData,ResponseCallback<EventBusModel> callback) {
        EventBusModel model = new EventBusModel();
        model.requestData = requestData;
        model.state = CServiceApi.getProgressChangedFlag(tag);

        model.tag = tag;
        model.data = data;
        if(callback != null){
            callback.onProgressChanged(model);
        }
    }

    /**
     * Builds the download success model. The body is cast to File, since only FileCallback
     * requests reach here.
     */
    protected <T> void handleDownFileResponse(Response<T> response, String tag, String requestData,ResponseCallback<EventBusModel> callback) {
        EventBusModel model = new EventBusModel();
        File data = null;
        if (response != null) {
            if (response.getException() != null) response.getException().printStackTrace();
            data = (File) response.body();
            model.msg = response.message();
            model.code = response.code();
        }
        model.state = CServiceApi.getSuccessFlag(tag);
        model.requestData = requestData;
        model.tag = tag;
        // Data is the absolute path string, not the File itself, so a missing body gives null
        // data.
        model.data = data != null ? data.getAbsolutePath() : null;
        if(callback != null){
            callback.onSuccess(model);
        }

    }

    // Download failures are posted to the EventBus and reported to the callback.
    protected <T> void handleDownFileError(Response<T> response, String tag, String requestData,ResponseCallback<EventBusModel> callback) {
        EventBusModel model = new EventBusModel();
        File data = null;
        if (response != null) {
            if (response.getException() != null) response.getException().printStackTrace();
            data = (File) response.body();
            model.msg = response.message();
            model.code = response.code();
        }
        model.requestData = requestData;
        model.state = CServiceApi.getFailureFlag(tag);
        model.tag = tag;
        // Data is the literal "onErro" when a partial file body exists and null otherwise; the
        // file's path is not passed on.
        model.data = data != null ? "onErro" : null;
        EventBus.getDefault().post(model);
        if(callback != null){
            callback.onError(model);
        }
    }

    /**
     * The type parameter is named EventBusModel, so inside this interface that name means the type
     * variable, not the imported class. The parameters in this document bind it to the model
     * class, apart from doPost's raw type.
     */
    public interface ResponseCallback<EventBusModel>{
        void onSuccess(EventBusModel res);
        void onError(EventBusModel res);
        void onProgressChanged(EventBusModel res);
    }

}
