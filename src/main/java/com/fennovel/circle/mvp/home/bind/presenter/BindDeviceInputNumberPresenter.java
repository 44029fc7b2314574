/*
 * Turns text typed or pasted on a bind screen into an encoding type and an encoding, then posts
 * them to the device-bind endpoint. A second entry point takes an IMEI from text holding "mimei:"
 * and posts it to the template-bind endpoint together with the stored account id. The public
 * parsing methods only parse, then hand their result to a method that builds a parameter map and
 * shows progress. That method subscribes on the IO scheduler and observes on the main thread, and
 * results reach the view through the contract's success and failure callbacks.
 */
package com.fennovel.circle.mvp.home.bind.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.home.bind.bean.ScanInfo;
import com.fennovel.circle.mvp.home.bind.contract.BindDeviceInputNumberContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.CommonUtil;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BindDeviceInputNumberPresenter extends BasePresenter<BindDeviceInputNumberContract.View> implements BindDeviceInputNumberContract.Presenter {
    private boolean isKN69Dvices = false;
    /**
     * Branch order matters: a URL that also holds "=" goes to the URL branch, and only text that
     * is neither JSON nor a URL reaches the "=" and length checks. The type is sent as "IMEI" or
     * "imei" depending on the branch, and the case is not normalised.
     */
    @Override
    public void bingDevice(String text) {

        // 依次按json、url、带等号的字符串、长度解析出编码类型和编码后调用绑定接口

        if (CommonUtil.isJson(text)) {
            ScanInfo scanInfo = new Gson().fromJson(text, ScanInfo.class);
            // A blank type falls back to "IMEI" and any other type is upper-cased, so a scanned
            // type "sn" with encoding "A1" sends "SN" and "A1". A blank encoding becomes the empty
            // string.
            bindApplet(TextUtils.isEmpty(scanInfo.getEncodingType()) ? "IMEI" : scanInfo.getEncodingType().toUpperCase(), TextUtils.isEmpty(scanInfo.getEncoding()) ? "" : scanInfo.getEncoding());
        } else if (CommonUtil.isUrl(text)) {
            // Takes the text after the last "imei=" and keeps at most its first 15 characters.
            if (text.contains("imei=")) {
                String[] split = text.split("imei=");
                String last = split[split.length - 1];
                bindApplet("imei", last.substring(0, Math.min(15, last.length())));

            } else if (text.contains("mac=")) {
                // Uses the text after the first "mac=" up to the next "&" and sends it with type
                // "imei", as the scan screen does; a URL ending in "mac=" gives an empty value.
                bindApplet("imei", text.substring(text.indexOf("mac=") + 4).split("&")[0]);

            } else if (text.contains("sn=")) {
                // This follows the "mac=" rule with a three-character key: "...?sn=AB12&v=2" sends
                // "AB12".
                bindApplet("imei", text.substring(text.indexOf("sn=") + 3).split("&")[0]);

            } else if (text.contains("/")) {
                String[] split = text.split("/");
                String last = split[split.length - 1];
                bindApplet("imei", last.substring(0, Math.min(15, last.length())));
            } else {
                bindApplet("IMEI", text);
            }

        } else if (text.contains("="))

        {
            // Only the first two pieces are used, so "sn=AB=CD" sends type "SN" with "AB".
            // Trailing empty pieces are dropped, so "sn=" leaves one piece and sends "sn" as an
            // IMEI, while "=123" sends an empty type with "123".
            String[] split = text.split("=");
            String codeType = split[0].toUpperCase();
            if (split.length == 1) {
                bindApplet("IMEI", split[0]);

            } else {
                bindApplet(codeType, split[1]);
            }
        } else if (text.length() >= 15)

        {
            // Plain text of 15 or more characters is cut to characters 0 to 14, so a 17-character
            // code loses its last two. Shorter text, including the empty string, is sent whole.
            bindApplet("imei", text.substring(0, 15));
        } else

        {
            bindApplet("imei", text);
        }
    }

    /**
     * Only text holding "mimei:" yields a value, namely the piece after the first colon:
     * "mimei:8612" gives "8612" and "mimei:86:12" gives "86". The -1 limit keeps a trailing empty
     * piece, so "mimei:" gives "". Any other text, including empty or null, still triggers the
     * template bind, with an empty imei.
     */
    @Override
    public void bindTemplateDevice(String text) {
        String imei = "";

        if (!TextUtils.isEmpty(text)) {
            if (text.contains("mimei:")) {
                String[] split = text.split(":", -1);
                imei = split[1];
            } else {
                imei = "";
            }
        } else {
            imei = "";
        }

        bindTemplateApplet(imei);
    }

    /**
     * 绑定模板
     *
     * @param imei
     */
    private void bindTemplateApplet(String imei) {
        // The account id is read from shared preferences at call time, not cached, and is sent as
        // userId next to the imei.
        String userId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("userId", userId);
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService()
                .templateAppletBind(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> response) {
                        if (isViewAttached()) {
                            // The view gets back the imei that was sent, not the response body.
                            getView().onBindTemplateAppletSuccess(imei);
                            getView().closeProgress();
                        }

                    }


                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if (isViewAttached()) {
                            // A server failure and an exception both end in the same fail
                            // callback, with no message passed on.
                            getView().onBindTemplateAppletFail();
                            getView().closeProgress();
                        }

                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().onBindTemplateAppletFail();
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * 绑定设备
     *
     * @param encodingType
     * @param encoding
     */
    public void bindApplet(String encodingType, String encoding) {
        // The request carries exactly two keys, encoding and encodingType, and each call logs them
        // at error level under the tag "Zscan".
        Map<String, Object> params = new HashMap<>();
        params.put("encoding", encoding);
        params.put("encodingType", encodingType);
        Log.e("Zscan", "encodingType:" + encodingType + " ," + "encoding:" + encoding);
        if (isViewAttached()) {
            getView().showProgress();

        }
        RetrofitHelper.getApiService()
                .appletBind(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserDevice>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UserDevice> response) {
                        // The UserDevice from the response body is handed to the view.
                        getView().onBindAppletSuccess(response.getData());

                    }


                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if (isViewAttached()) {
                            // onFail forwards the server's message, while onException passes an
                            // empty string, so an empty text marks the exception path.
                            getView().onBindAppletFail(message);
                            getView().closeProgress();
                        }

                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().onBindAppletFail("");
                            getView().closeProgress();
                        }
                    }
                });
    }


    /**
     * 绑定KN69设备
     *
     * @param encodingType
     * @param encoding
     */
    public void bindAppletKN69(String encodingType, String encoding) {
        // Sends the same two parameters to the same appletBind endpoint as bindApplet and reports
        // through the same view callbacks.
        Map<String, Object> params = new HashMap<>();
        params.put("encoding", encoding);
        params.put("encodingType", encodingType);
        Log.e("Zscan", "encodingType:" + encodingType + " ," + "encoding:" + encoding);
        if (isViewAttached()) {
            getView().showProgress();

        }
        RetrofitHelper.getApiService()
                .appletBind(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserDevice>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UserDevice> response) {
                        if (isViewAttached()){
                            getView().onBindAppletSuccess(response.getData());
                        }


                    }


                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if (isViewAttached()) {
                            getView().onBindAppletFail(message);
                            getView().closeProgress();
                        }

                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().onBindAppletFail("");
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * Lifecycle callbacks overridden from the presenter contract; they do nothing here.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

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

    }

}
