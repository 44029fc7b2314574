/*
 * Each public method turns a JSON string into a request bean, builds a parameter map from it,
 * calls one endpoint of RetrofitHelper's API service and reports the result to a caller-supplied
 * listener. The network call runs on the IO scheduler, and results come back on the Android main
 * thread. Every callback also receives the parsed bean, so the caller can match a result to its
 * request. A ServerResponseException becomes a JsCallResult built from its error code. Any other
 * failure becomes an empty JsCallResult. oauthObtainPermission first shows a confirmation dialog
 * in the stored context and only sends its request after the user confirms. The singleton's
 * context is replaced on each later getInstance call.
 */
package com.fennovel.circle.rn.oauth;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.ServerResponseException;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.AuthorizeCodeData;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthCodeRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthObtainPermissionRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthProspectusRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthUserData;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthUserInfoRecvJs;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.ObtainPermissionCallJs;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.jimivideoplayer.log.JMLogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: oauth相关业务处理
 */
public class JmOauthManager {
    /**
     * The process-wide instance, created on the first getInstance call.
     */
    private static JmOauthManager instance;
    /**
     * Used only by oauthObtainPermission, to build the dialog and read its prompt string, so it
     * must be a context that can show a dialog.
     */
    private Context mContext;

    /**
     * Creation is double-checked under the class lock. Every later call overwrites the context
     * instead: calling with A and then with B builds the instance with A, then sets mContext to B,
     * so the next dialog is shown in B.
     */
    public static JmOauthManager getInstance(Context mContext) {
        if (null == instance) {
            synchronized (JmOauthManager.class) {
                if (null == instance) {
                    instance = new JmOauthManager(mContext);
                }
            }
        } else {
            instance.mContext = mContext;
        }
        return instance;
    }

    private JmOauthManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取oauth授权信息
     *
     * @param dataJson 接收的json参数
     */
    public void oauthProspectus(String dataJson, final OnOauthProspectusListener listener) {
        // The account id comes from preferences tied to the application object, not from mContext,
        // so the passed context does not affect which user is sent.
        final String userId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        // Kept final so the anonymous observer can hand the same parsed bean back to the listener.
        final OauthProspectusRecvJs oauthProspectusBean = CommonUtil.jsonToBean(dataJson, new TypeToken<OauthProspectusRecvJs>() {
        });
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", oauthProspectusBean.getAppKey());
        params.put("userId", userId);
        // Same pattern as every request here: subscribe on an IO thread and deliver on the main
        // thread, so listener code may touch views.
        RetrofitHelper.getApiService()
                .prospectus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(ResponseResult<String> response) {
                        // With a null listener the request still runs, but its result is
                        // discarded.
                        if (null != listener) {
                            // Code, message and data are copied from the response, so the caller
                            // receives the server's payload unchanged.
                            listener.onOauthProspectusSuccess(oauthProspectusBean, new JsCallResult<>(response.getCode(), response.getMessage(), response.getData()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A server-side error carries a numeric code and a message for the caller.
                        // Any other throwable, such as a transport error, gets a no-argument
                        // JsCallResult with no details.
                        if (e instanceof ServerResponseException) {
                            int errorCode = ((ServerResponseException) e).mErrorCode;
                            if (null != listener) {
                                listener.onOauthProspectusFail(oauthProspectusBean, new JsCallResult<>(errorCode, e.getMessage()));
                            }
                        } else {
                            if (null != listener) {
                                listener.onOauthProspectusFail(oauthProspectusBean, new JsCallResult<>());
                            }
                        }
                    }
                });
    }

    /**
     * 通过AppKey获取auth后返回的code
     *
     * @param dataJson 接收的json参数
     */
    public void oauthCode(String dataJson, final OnGetOauthCodeListener listener) {
        final OauthCodeRecvJs oauthCode = CommonUtil.jsonToBean(dataJson, new TypeToken<OauthCodeRecvJs>() {
        });
        // Unlike oauthProspectus, no user id is sent. The four values are forwarded exactly as
        // they appear in the JSON.
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", oauthCode.getAppKey());
        params.put("response_type", oauthCode.getResponseType());
        params.put("scope", oauthCode.getScope());
        params.put("state", oauthCode.getState());
        RetrofitHelper.getApiService()
                .authorize(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<AuthorizeCodeData>() {
                    @Override
                    public void onSuccess(ResponseResult<AuthorizeCodeData> response) {
                        if (null != listener) {
                            // The success path passes the AuthorizeCodeData body directly, not
                            // wrapped in a JsCallResult as the other success callbacks are.
                            listener.onGetOauthCodeSuccess(oauthCode, response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ServerResponseException) {
                            int errorCode = ((ServerResponseException) e).mErrorCode;
                            if (null != listener) {
                                listener.onGetOauthCodeFail(oauthCode, new JsCallResult<>(errorCode, e.getMessage()));
                            }
                        } else {
                            if (null != listener) {
                                listener.onGetOauthCodeFail(oauthCode, new JsCallResult<>());
                            }
                        }
                    }
                });
    }

    /**
     * 获取oauth获取到的用户信息
     *
     * @param dataJson 接收的json参数
     */
    public void oauthUserInfo(String dataJson, final OnGetOauthUserInfoListener listener) {
        final OauthUserInfoRecvJs oauthUserInfo = CommonUtil.jsonToBean(dataJson, new TypeToken<OauthUserInfoRecvJs>() {
        });
        // Only appKey and the withCredentials flag from the JSON are sent.
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", oauthUserInfo.getAppKey());
        params.put("withCredentials", oauthUserInfo.getWithCredentials());
        RetrofitHelper.getApiService()
                .getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OauthUserData>() {
                    @Override
                    public void onSuccess(ResponseResult<OauthUserData> response) {
                        // The data and message are logged before the listener is called.
                        JMLogUtil.i("A--data:" + response.getData());
                        JMLogUtil.i("A--Message:" + response.getMessage());
                        if (null != listener) {
                            listener.onGetOauthUserInfoSuccess(oauthUserInfo, new JsCallResult<>(response.getCode(), response.getMessage(), response.getData()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ServerResponseException) {
                            int errorCode = ((ServerResponseException) e).mErrorCode;
                            if (null != listener) {
                                listener.onGetOauthUserInfoFail(oauthUserInfo, new JsCallResult<>(errorCode, e.getMessage()));
                            }
                        } else {
                            if (null != listener) {
                                listener.onGetOauthUserInfoFail(oauthUserInfo, new JsCallResult<>());
                            }
                        }
                    }
                });
    }

    /**
     * 弹出授权确认框，用户确认后申请权限
     *
     * @param dataJson 接收的json参数
     */
    public void oauthObtainPermission(String dataJson, final OnOauthObtainPermissionListener listener) {
        // Parsed before the dialog is built, so both button handlers and the later request
        // callbacks share one bean.
        final OauthObtainPermissionRecvJs oauthObtainPermission = CommonUtil.jsonToBean(dataJson, new TypeToken<OauthObtainPermissionRecvJs>() {
        });
        // Nothing is sent until the positive button is pressed; pressing the negative button makes
        // no network call.
        new CommonDialog(mContext)
                .createDialog()
                .setContentText(mContext.getResources().getString(R.string.js_authorise))
                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        // Read at click time rather than when the method is called, so the account
                        // current at confirmation is the one sent.
                        final String userId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
                        Map<String, Object> params = new HashMap<>();
                        params.put("appKey", oauthObtainPermission.getAppKey());
                        params.put("scope", oauthObtainPermission.getScope());
                        params.put("userId", userId);
                        RetrofitHelper.getApiService()
                                .obtainPermission(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DefaultObserver<String>() {
                                    @Override
                                    public void onSuccess(ResponseResult<String> response) {
                                        if (null != listener) {
                                            // Any successful response is reported as
                                            // ObtainPermissionCallJs "1"; the response body is not
                                            // passed on.
                                            listener.onOauthObtainPermissionSuccess(oauthObtainPermission, new ObtainPermissionCallJs("1"));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof ServerResponseException) {
                                            int errorCode = ((ServerResponseException) e).mErrorCode;
                                            if (null != listener) {
                                                // Unlike the other methods, only the error code is
                                                // passed here, without the exception message.
                                                listener.onOauthObtainPermissionFail(oauthObtainPermission, new JsCallResult<>(errorCode));
                                            }
                                        } else {
                                            if (null != listener) {
                                                listener.onOauthObtainPermissionFail(oauthObtainPermission, new JsCallResult<>());
                                            }
                                        }
                                    }
                                });
                    }
                })
                .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(View view) {
                        if (null != listener) {
                            // A refusal goes to the fail callback with ObtainPermissionCallJs "0",
                            // whereas a failed request sends a JsCallResult. The listener can tell
                            // a refusal from an error by this object's type.
                            listener.onOauthObtainPermissionFail(oauthObtainPermission, new ObtainPermissionCallJs("0"));
                        }
                    }
                })
                .showDialog();
    }

    /**
     * Callbacks for oauthProspectus; each one also receives the bean parsed from the request JSON.
     */
    public interface OnOauthProspectusListener {
        void onOauthProspectusSuccess(OauthProspectusRecvJs recvObj, JsCallResult callData);

        void onOauthProspectusFail(OauthProspectusRecvJs recvObj, JsCallResult errorData);
    }

    /**
     * Callbacks for oauthCode; success receives the raw AuthorizeCodeData body.
     */
    public interface OnGetOauthCodeListener {
        void onGetOauthCodeSuccess(OauthCodeRecvJs recvObj, AuthorizeCodeData callData);

        void onGetOauthCodeFail(OauthCodeRecvJs recvObj, JsCallResult errorData);
    }

    /**
     * Callbacks for oauthUserInfo; both callbacks receive a JsCallResult.
     */
    public interface OnGetOauthUserInfoListener {
        void onGetOauthUserInfoSuccess(OauthUserInfoRecvJs recvObj, JsCallResult callData);

        void onGetOauthUserInfoFail(OauthUserInfoRecvJs recvObj, JsCallResult errorData);
    }

    public interface OnOauthObtainPermissionListener {
        void onOauthObtainPermissionSuccess(OauthObtainPermissionRecvJs recvObj, ObtainPermissionCallJs callData);

        /**
         * Typed Object because it receives either ObtainPermissionCallJs "0" for a refusal or a
         * JsCallResult for a failed request.
         */
        void onOauthObtainPermissionFail(OauthObtainPermissionRecvJs recvObj, Object errorData);
    }
}
