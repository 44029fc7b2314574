/*
 * Wraps OkGo GET, POST, multipart upload and file download calls, and reports each outcome as an
 * EventBusModel posted on the default EventBus instead of returning it to the caller. Each public
 * method logs the request, builds an OkGo request and runs it asynchronously with a StringCallback
 * or FileCallback. That callback's success, error and progress hooks pass the result to the
 * protected handle methods. Those methods take the model's state from CServiceApi's success,
 * failure or progress flag for the caller flag and copy the flag into tag. The four-argument
 * variants also copy requestJson into requestData, so subscribers tell results apart by tag and
 * state.
 */
package com.fennovel.circle.commonlib.net;

import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.utils.Dbug;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class COKHttpUtils {
    /**
     * Shared instance created lazily by getInstance; most requests below also use it as their OkGo
     * tag.
     */
    private static COKHttpUtils mCOKHttpUtils;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static COKHttpUtils getInstance() {
        if (mCOKHttpUtils == null) {
            mCOKHttpUtils = new COKHttpUtils();
        }
        return mCOKHttpUtils;
    }

    /**
     * get方式请求
     *
     * @param url
     * @param params
     */
    public void doGet(String url, Map<String, String> params, final String callerFlag) {
        // Logs the URL followed by the parameters as formatted by CommonUtils.getParams before
        // anything is sent.
        Dbug.e("doGet:" + url + CommonUtils.getParams(params));
        // Tagging with the singleton puts this request in one shared OkGo tag group, which OkGo
        // uses to find requests by tag, for example when cancelling them.
        GetRequest<String> getRequest = OkGo.<String>get(url).tag(this);
        // execute runs asynchronously, so the method returns at once. The outcome arrives only
        // through this callback, which forwards it to handleResponse or handleError without any
        // requestJson.
        getRequest.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Dbug.e("doGet:onSuccess");
                handleResponse(response, callerFlag);
            }

            @Override
            public void onError(Response<String> response) {
                // Runs the StringCallback default error handling first, then posts the failure
                // event.
                super.onError(response);
                Dbug.e("doGet:onError");
                handleError(response, callerFlag);
            }
        });
    }

    /**
     * get方式请求
     *
     * @param url
     * @param params
     * @param callerFlag 区分调用时不用的标志
     */
    public void doGet(String url, Map<String, String> params, final String callerFlag, final String requestJson) {
        // Same flow as the three-argument doGet, except that requestJson is captured as well. It
        // travels into every posted event, so a subscriber can match the result to the data that
        // produced it.
        Dbug.e("doGet:" + url + CommonUtils.getParams(params));
        GetRequest<String> getRequest = OkGo.<String>get(url).tag(this);
        getRequest.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Dbug.e("doGet:onSuccess");
                handleResponse(response, callerFlag, requestJson);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Dbug.e("doGet:onError");
                handleError(response, callerFlag, requestJson);
            }

            @Override
            public void onFinish() {
                // Adds nothing beyond the superclass call.
                super.onFinish();

            }
        });
    }

    /**
     * get请求
     *
     * @param url
     * @param callerFlag 区分调用时不用的标志
     */
    public void doGet(String url, final String callerFlag) {
        // Variant without a parameter map: the URL is requested exactly as given, so any query
        // must already be part of it.
        Dbug.e("doGet:" + url);
        GetRequest<String> getRequest = OkGo.<String>get(url).tag(this);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Dbug.e("doGet:onSuccess");
                handleResponse(response, callerFlag);
            }

            @Override
            public void onError(Response<String> response) {
                // Unlike the map-based overloads, this error hook does not call super.onError
                // before posting the failure event.
                Dbug.e("doGet:onError");
                handleError(response, callerFlag);
            }
        });
    }

    /**
     * get请求
     *
     * @param url
     * @param callerFlag 区分调用时不用的标志
     */
    public void doGet(String url, final String callerFlag, final String requestJson) {
        // URL-only GET that also copies requestJson into requestData on both success and failure.
        Dbug.e("doGet:" + url);
        GetRequest<String> getRequest = OkGo.<String>get(url).tag(this);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Dbug.e("doGet:onSuccess");
                handleResponse(response, callerFlag, requestJson);
            }

            @Override
            public void onError(Response<String> response) {
                Dbug.e("doGet:onError");
                handleError(response, callerFlag, requestJson);
            }
        });
    }

    /**
     * post请求
     *
     * @param url
     * @param params
     * @param callerFlag 区分调用时不用的标志
     */
    public void doPost(String url, Map<String, String> params, final String callerFlag) {
        // POST counterpart of the map-based doGet; OkGo sends the map entries as request
        // parameters of the POST.
        Dbug.e("doPost:" + url + CommonUtils.getParams(params));
        PostRequest<String> postRequest = OkGo.<String>post(url).tag(this);
        postRequest.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Dbug.e("doPost:onSuccess");
                handleResponse(response, callerFlag);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Dbug.e("doPost:onError");
                handleError(response, callerFlag);
            }
        });
    }

    /**
     * post请求
     *
     * @param url
     * @param params
     * @param callerFlag 区分调用时不用的标志
     */
    public void doPost(String url, Map<String, String> params, final String callerFlag, final String requestJson) {
        // Same as the three-argument doPost, but the posted event also carries requestJson in
        // requestData.
        Dbug.e("doPost:" + url + CommonUtils.getParams(params));
        PostRequest<String> postRequest = OkGo.<String>post(url).tag(this);
        postRequest.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Dbug.e("doPost:onSuccess");
                handleResponse(response, callerFlag, requestJson);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Dbug.e("doPost:onError");
                handleError(response, callerFlag, requestJson);
            }
        });
    }

    /**
     * 单独文件上传
     *
     * @param url
     * @param files
     * @param callerFlag
     */
    public void doUploadFile(String url, List<File> files, final String callerFlag) {
        // Logs the URL and, on a new line, the file names from CommonUtils.getFileNames.
        Dbug.e("doUploadFile:" + url + "\n" + CommonUtils.getFileNames(files));
        PostRequest<String> postRequest = OkGo.<String>post(url).tag(this);
        // Every file in the list is attached under the same form field name "file", producing a
        // multipart POST with repeated parts of that name.
        postRequest.addFileParams("file", files).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Dbug.e("doUploadFile:onSuccess");
                handleResponse(response, callerFlag);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Dbug.e("doUploadFile:onError");
                handleError(response, callerFlag);
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Dbug.e("doUploadFile:onStart");
            }

            @Override
            public void onFinish() {
                Dbug.e("doUploadFile:onFinish");
                super.onFinish();
            }

            @Override
            public void uploadProgress(Progress progress) {
                // Progress is only logged here; this overload posts no progress event, so
                // subscribers see just the final success or failure.
                Dbug.e("doUploadFile:uploadProgress" + progress);
            }
        });
    }

    /**
     * 单独文件上传
     *
     * @param url
     * @param files
     * @param callerFlag
     */
    public void doUploadFile(String url, List<File> files, final String callerFlag, final String requestJson) {
        // Upload that also reports progress through EventBus and copies requestJson into every
        // event it posts.
        Dbug.e("doUploadFile:" + url + "\n" + CommonUtils.getFileNames(files));
        // This request is tagged with its URL rather than the singleton, so it falls in a
        // different OkGo tag group than the other uploads, GETs and POSTs.
        PostRequest<String> postRequest = OkGo.<String>post(url).tag(url);
        postRequest.addFileParams("file", files).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Dbug.e("doUploadFile:onSuccess");
                handleResponse(response, callerFlag, requestJson);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Dbug.e("doUploadFile:onError");
                handleError(response, callerFlag, requestJson);
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Dbug.e("doUploadFile:onStart");
            }

            @Override
            public void uploadProgress(Progress progress) {
                Dbug.e("doUploadFile:uploadProgress" + progress);
                // Each progress callback posts a progress-state event carrying the Progress
                // object, so a subscriber can receive many of these before the final success or
                // failure event.
                handProgress(progress, callerFlag, requestJson);
            }
        });
    }

    /**
     * 下载文件
     *
     * @param url        下载文件的url
     * @param filePath   保存文件保存
     * @param tag        区分调用时不用的标志
     * @param requestTag 请求tag 在handler 中返回
     */
    public void doDownloadFile(String url, String filePath, String tag, String requestTag) {
        // Downloads through a FileCallback built from filePath, which writes the body to disk and
        // yields a File. tag serves as the caller flag and requestTag becomes requestData in every
        // event. The request is tagged with its URL, like the second upload.
        OkGo.<File>get(url).tag(url).execute(new FileCallback(filePath) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                Dbug.e("doDownloadFile:onStart");
            }

            @Override
            public void onSuccess(Response<File> response) {
                // Success hands over the downloaded File; handleDownFileResponse turns it into its
                // absolute path.
                handleDownFileResponse(response, tag, requestTag);
                Dbug.e("doDownloadFile:onSuccess");
            }

            @Override
            public void onError(Response<File> response) {
                handleDownFileError(response, tag, requestTag);
                Dbug.e("doDownloadFile:onError");
            }

            @Override
            public void downloadProgress(Progress progress) {
                Dbug.e("doDownloadFile:downloadProgress:" + progress);
                // Download progress uses the same progress flag as uploads, so only the caller
                // flag tells the transfers apart.
                handProgress(progress, tag, requestTag);
            }
        });
    }


    /**
     * Lets a raw value be posted as a success without any request: it becomes the body of a fresh
     * Response and is sent with a null caller flag. State therefore comes from
     * CServiceApi.getSuccessFlag(null), and msg and code come from that otherwise empty Response.
     */
    protected <T> void handleResponse(T response) {
        Response<T> responsesResponse = new Response<>();
        responsesResponse.setBody(response);
        handleResponse(responsesResponse, null);
    }

    /**
     * Builds one success event. msg and code are copied only when response is non-null, but state
     * and tag are always set, so a null response still yields an event with null data.
     */
    protected <T> void handleResponse(Response<T> response, String callerFlag) {
        EventBusModel eventBusModel = new EventBusModel();
        T responseData = null;
        if (response != null) {
            if (response.getException() != null) {
                // Prints a stack trace if the response carries an exception, yet the event below
                // is still posted with the success state.
                response.getException().printStackTrace();
            }
            responseData = response.body();
            eventBusModel.msg = response.message();
            eventBusModel.code = response.code();
        }
        eventBusModel.state = CServiceApi.getSuccessFlag(callerFlag);
        eventBusModel.tag = callerFlag;
        // The body is cast to String, so this path expects string bodies such as those from
        // StringCallback; a null body leaves data null.
        eventBusModel.data = responseData != null ? (String) responseData : null;
        EventBus.getDefault().post(eventBusModel);
    }

    /**
     * Same as the two-argument handleResponse, except that requestJson is stored in requestData
     * before posting.
     */
    protected <T> void handleResponse(Response<T> response, String callerFlag, String requestJson) {
        EventBusModel eventBusModel = new EventBusModel();
        T responseData = null;
        if (response != null) {
            if (response.getException() != null) {
                response.getException().printStackTrace();
            }
            responseData = response.body();
            eventBusModel.msg = response.message();
            eventBusModel.code = response.code();
        }
        eventBusModel.state = CServiceApi.getSuccessFlag(callerFlag);
        eventBusModel.requestData = requestJson;
        eventBusModel.tag = callerFlag;
        eventBusModel.data = responseData != null ? (String) responseData : null;
        EventBus.getDefault().post(eventBusModel);

    }

    /**
     * Error counterpart of handleResponse(T): wraps the value as a Response body and posts it with
     * a null caller flag and the failure state.
     */
    protected <T> void handleError(T response) {
        Response<T> responsesResponse = new Response<>();
        responsesResponse.setBody(response);
        handleError(responsesResponse, null);
    }

    /**
     * Fills the same fields as handleResponse, but state comes from CServiceApi.getFailureFlag.
     * When the body is null, data stays null while msg and code still come from the response.
     */
    protected <T> void handleError(Response<T> response, String callerFlag) {
        EventBusModel eventBusModel = new EventBusModel();
        T responseData = null;
        if (response != null) {
            if (response.getException() != null) {
                response.getException().printStackTrace();
            }
            responseData = response.body();
            eventBusModel.msg = response.message();
            eventBusModel.code = response.code();
        }
        eventBusModel.state = CServiceApi.getFailureFlag(callerFlag);
        eventBusModel.tag = callerFlag;
        eventBusModel.data = responseData != null ? (String) responseData : null;
        EventBus.getDefault().post(eventBusModel);
    }

    /**
     * Failure event with requestJson copied into requestData. The order of the assignments does
     * not matter, since the model is posted only at the end.
     */
    protected <T> void handleError(Response<T> response, String callerFlag, String requestJson) {
        EventBusModel eventBusModel = new EventBusModel();
        T responseData = null;
        if (response != null) {
            if (response.getException() != null) {
                response.getException().printStackTrace();
            }
            responseData = response.body();
            eventBusModel.msg = response.message();
            eventBusModel.code = response.code();
        }
        eventBusModel.requestData = requestJson;
        eventBusModel.state = CServiceApi.getFailureFlag(callerFlag);
        eventBusModel.tag = callerFlag;
        eventBusModel.data = responseData != null ? (String) responseData : null;
        EventBus.getDefault().post(eventBusModel);

    }

    /**
     * 文件处理进度
     *
     * @param userData
     * @param callerFlag
     * @param requestJson
     */
    private void handProgress(Progress userData, String callerFlag, String requestJson) {
        // Posts a progress event whose data is the Progress object itself rather than a string,
        // and sets no msg or code. Subscribers should read data as a Progress when state equals
        // the progress flag.
        EventBusModel eventBusModel = new EventBusModel();
        eventBusModel.requestData = requestJson;
        eventBusModel.state = CServiceApi.getProgressChangedFlag(callerFlag);
        eventBusModel.tag = callerFlag;
        eventBusModel.data = userData;
        EventBus.getDefault().post(eventBusModel);
    }

    /**
     * 处理下载返回文件
     *
     * @param response
     * @param callerFlag
     * @param requestJson
     * @param <T>
     */
    protected <T> void handleDownFileResponse(Response<T> response, String callerFlag, String requestJson) {
        // Success event for a download: data becomes the absolute path of the File body, which
        // relies on T being File, as it is for FileCallback.
        EventBusModel eventBusModel = new EventBusModel();
        T responseData = null;
        if (response != null) {
            if (response.getException() != null) {
                response.getException().printStackTrace();
            }
            responseData = response.body();
            eventBusModel.msg = response.message();
            eventBusModel.code = response.code();
        }
        eventBusModel.state = CServiceApi.getSuccessFlag(callerFlag);
        eventBusModel.requestData = requestJson;
        eventBusModel.tag = callerFlag;
        eventBusModel.data = responseData != null ? ((File) responseData).getAbsolutePath() : null;
        EventBus.getDefault().post(eventBusModel);

    }


    protected <T> void handleDownFileError(Response<T> response, String callerFlag, String requestJson) {
        EventBusModel eventBusModel = new EventBusModel();
        T responseData = null;
        if (response != null) {
            if (response.getException() != null) {
                response.getException().printStackTrace();
            }
            responseData = response.body();
            eventBusModel.msg = response.message();
            eventBusModel.code = response.code();
        }
        eventBusModel.requestData = requestJson;
        eventBusModel.state = CServiceApi.getFailureFlag(callerFlag);
        eventBusModel.tag = callerFlag;
        // Stores a fixed marker string when a body exists and null otherwise, rather than the body
        // itself. Subscribers rely on the failure state, msg, code and requestData instead.
        eventBusModel.data = responseData != null ? "onErro" : null;
        EventBus.getDefault().post(eventBusModel);
    }
}
