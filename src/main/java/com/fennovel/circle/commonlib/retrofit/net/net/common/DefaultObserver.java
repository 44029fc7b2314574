/*
 * Base RxJava observer for requests that emit ResponseResult values: it hands each result to the
 * subclass's onSuccess and turns failures into toast messages. On subscribe it keeps the
 * Disposable and, when an RxManager was given, registers it there so the request can be cancelled
 * along with others. onError sorts the throwable into a local negative code (-1 to -4) or the
 * server's own error code and passes it to onException(int), which maps the code to a string
 * resource and shows it. It then disposes the subscription. onException(ExceptionReason) and
 * onFail are overridable hooks, and a subclass must supply only onSuccess.
 */
package com.fennovel.circle.commonlib.retrofit.net.net.common;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.commonlib.R;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.NoDataExceptionException;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.ServerResponseException;
import com.fennovel.circle.commonlib.retrofit.net.utils.LogUtils;
import com.fennovel.circle.commonlib.retrofit.net.utils.ToastUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

/**
 * 自定义Observer,实现了错误和成功的回调
 */
public abstract class DefaultObserver<T> implements Observer<ResponseResult<T>> {
    /**
     * Set in onSubscribe so onError and onComplete can dispose it; both end callbacks check for
     * null before using it.
     */
    private Disposable disposable;
    /**
     * Null when built with the no-argument constructor, in which case the subscription is held
     * only in disposable.
     */
    private RxManager mRxManager;

    public DefaultObserver() {
    }

    /**
     * Subscriptions from this observer are added to the given manager, letting it cancel them
     * together with the others it holds.
     */
    public DefaultObserver(RxManager mRxManager) {
        this.mRxManager = mRxManager;
    }

    /**
     * Registration happens at subscribe time, so the manager can cancel a request before it emits
     * anything.
     */
    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (mRxManager != null) {
            mRxManager.add(disposable);
        }
    }

    /**
     * Passes the whole result through unchanged; no result code is checked here, so only failures
     * that arrive through onError reach the toast handling below.
     */
    @Override
    public void onNext(ResponseResult<T> value) {
        onSuccess(value);
    }

    /**
     * The branch order matters because the exception types overlap: the first matching type
     * decides the code and reason. Whatever branch runs, the subscription is disposed at the end.
     */
    @Override
    public void onError(Throwable e) {
        LogUtils.e("Retrofit", e.getMessage());
        if (e instanceof HttpException) {
            // Retrofit's HttpException for a non-2xx response becomes local code -1, the
            // bad-network toast; the reason call after it is a hook that does nothing unless
            // overridden.
            onException(-1);
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof InterruptedIOException) {
            // 超时异常也是IOException的子类,需先判断
            onException(-3);
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException || e instanceof IOException || e instanceof EOFException) {
            // ConnectException, UnknownHostException and EOFException all extend IOException, so
            // this branch takes any IOException left after the timeout check and shows the
            // connect-error toast through code -2.
            onException(-2);
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and text-parse failures share code -4 and the parse-error toast.
            onException(-4);
            onException(ExceptionReason.PARSE_ERROR);
        } else if (e instanceof ServerResponseException) {
            // For a server-reported failure, the server's own code selects the toast, and onFail
            // then shows the exception message as a second toast. For example, code 200304 shows
            // phone_pwd_error with the code and then the message. An unlisted code such as 123
            // shows no code toast, only the message.
            ServerResponseException exception = (ServerResponseException) e;
            int code = exception.mErrorCode;
            Object value = exception.mBody;
            // 300004 不做提示
            if (code != 300004) {
                onException(code);
                onFail(e.getMessage());
            }
        } else if (e instanceof NoDataExceptionException) {
            // An empty-data failure is reported as a success with a null result, so every
            // onSuccess implementation must accept null.
            onSuccess(null);
        } else {
            // Any other throwable reaches only the reason hook, so by default the user sees no
            // toast.
            onException(ExceptionReason.UNKNOWN_ERROR);
        }

        // The isDisposed check skips a second dispose when the RxManager has already cancelled
        // this subscription.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onComplete() {
        // Same release as at the end of onError, here for a stream that ended normally.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 成功后的回调
     */
    public abstract void onSuccess(ResponseResult<T> value);

    /**
     * Shows the server message as a toast by default; override to replace it. onError calls it
     * only for ServerResponseException codes other than 300004.
     */
    public void onFail(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 失败或者错误方法 ,主动调用
     */
    public void onException(ExceptionReason reason) {

        // Every case is empty, so by default this does nothing, and subclasses override it to
        // react per reason. For the four local failure kinds, onError calls it right after the
        // matching negative code; for unknown errors it is the only call.
        switch (reason) {
            case CONNECT_ERROR:
                break;
            case CONNECT_TIMEOUT:
                break;
            case BAD_NETWORK:
                break;
            case PARSE_ERROR:
                break;
            case UNKNOWN_ERROR:
                break;
        }
    }


    /**
     * Maps a code to a toast. Codes -1 to -4 are the local failure kinds set in onError, and any
     * other value is treated as a server error code. Because the negative checks come first, a
     * server code equal to one of them would show a network or parse toast.
     */
    public void onException(int code) {
            if (code == -1){
                ToastUtils.show(R.string.bad_network, 0);
            }else if (code == -2){
                ToastUtils.show(R.string.connect_error, 0);
            }else if (code == -3) {
                ToastUtils.show(R.string.connect_timeout, 0);
            }else if (code == -4) {
                ToastUtils.show(R.string.parse_error, 0);
            }else {
                //开始处理错误码,这里要做判断
                switch (code) {
                    // Codes are grouped by message. showError also passes the numeric code, while
                    // the plain show calls further down display only the message.
                    case 225:
                    case 226:
                    case 227:
                    case 228:
                    case 229:
                    case 243:
                    case 252:
                    case 404:
                    case 420001:
                    case 420002:
                    case 420003:
                    case 420004:
                    case 420005:
                    case 420006:
                    case 500007:
                    case 500008:
                    case 900001:
                    case 900007:
                    case 900010:
                    case 1100005:
                    case 1100009:
                    case 1110006:
                        ToastUtils.showError(R.string.internal_server_error, code, 0);
                        break;
                    case 600:
                    case 801:
                    case 802:
                    case 803:
                    case 804:
                    case 200010:
                    case 200012:
                    case 200102:
                    case 200200:
                    case 200203:
                    case 200205:
                    case 200300:
                    case 200330:
                    case 200401:
                    case 200403:
                    case 200405:
                    case 430001:
                    case 430007:
                    case 430008:
                    case 430009:
                    case 430010:
                    case 430011:
                    case 430012:
                    case 430013:
                    case 450001:
                    case 450006:
                    case 450011:
                    case 450102:
                    case 450216:
                    case 500001:
                    case 500002:
                    case 500003:
                    case 500004:
                    case 500005:
                    case 500006:
                    case 500009:
                    case 610003:
                    case 610004:
                    case 740001:
                    case 900002:
                    case 900003:
                    case 900004:
                    case 900005:
                    case 900006:
                    case 900008:
                    case 900009:
                    case 940001:
                    case 1100001:
                    case 1100002:
                    case 1100003:
                    case 1100004:
                    case 1100006:
                    case 1100007:
                    case 1100008:
                    case 1110001:
                    case 1110002:
                    case 1110003:
                    case 1110004:
                    case 1110005:
                    case 1110007:
                    case 1110008:
                    case 1110009:
                    case 1110010:
                    case 1110011:
                    case 1300002:
                        ToastUtils.showError(R.string.parameter_error, code, 0);
                        break;
                    case 200002:
                    case 300007:
                    case 300008:
                        ToastUtils.showError(R.string.authentication_failed, code, 0);
                        break;
                    case 200003:
                    case 610002:
                        ToastUtils.showError(R.string.user_already_exists, code, 0);
                        break;
                    case 200311:
                    case 201311:
                        ToastUtils.showError(R.string.sms_verification_code_incorrect, code, 0);
                        break;
                    case 200316:
                    case 202312:
                    case 202314:
                    case 202315:
                    case 202316:
                    case 202317:
                    case 202318:
                    case 202319:
                        ToastUtils.showError(R.string.get_sms_verification_code_fail, code, 0);
                        break;
                    // onError skips 300004 before calling here, so this toast shows only when
                    // onException is called directly with that code.
                    case 300004:
                    case 450201:
                        ToastUtils.showError(R.string.login_failed, code, 0);
                        break;
                    case 200313:
                    case 610001:
                        ToastUtils.showError(R.string.user_information_error, code, 0);
                        break;
                    case 200100:
                        ToastUtils.showError(R.string.role_does_not_exist, code, 0);
                        break;
                    case 200103:
                        ToastUtils.showError(R.string.role_already_exists, code, 0);
                        break;
                    case 200304:
                    case 201304:
                        // Only these two codes pass 1 instead of 0 as the last argument.
                        ToastUtils.showError(R.string.phone_pwd_error, code, 1);
                        break;
                    case 200310:
                        ToastUtils.showError(R.string.wechat_login_failed, code, 0);
                        break;
                    case 202320:
                        ToastUtils.showError(R.string.image_verification_code_incorrect, code, 0);
                        break;
                    case 1132303:
                        ToastUtils.show(R.string.sms_sent_successfully, 0);
                        break;
                    case 1131304:
                        ToastUtils.show(R.string.message_failed_to_send, 0);
                        break;
                    case 450014:
                        ToastUtils.showError(R.string.device_has_been_bound, code, 0);
                        break;
                    case 450015:
                    case 450016:
                        ToastUtils.showError(R.string.device_not_bound_applet, code, 0);
                        break;
                    case 450020:
                        ToastUtils.show(R.string.device_binding_failed_the_current_product_has_an_undeveloped_applet_version, 0);
                        break;
                    case 450021:
                        ToastUtils.show(R.string.the_group_name_already_exists, 0);
                        break;
                    case 450022:
                        ToastUtils.show(R.string.the_group_does_not_exist, 0);
                        break;
                    case 450024:
                        ToastUtils.show(R.string.the_device_does_not_exist_in_the_current_group, 0);
                        break;
                    case 450023:
                        ToastUtils.show(R.string.the_device_already_exists_in_the_current_group, 0);
                        break;
                    case 1100010:
                        ToastUtils.showError(R.string.device_simulator_already_binded, code, 0);
                        break;
                    case 450111:
                        ToastUtils.showError(R.string.device_code_length_exceeds_limit, code, 0);
                        break;
                    case 450101:
                        ToastUtils.showError(R.string.device_code_already_exists, code, 0);
                        break;
                    case 450214:
                        ToastUtils.show(R.string.deletion_failed_the_product_has_been_imported_into_the_device, 0);
                        break;
                    // Shows no toast; instead it clears the saved auto-login flag, reaching
                    // preferences through the base SDK's application.
                    case 300009:
                        // 没有自动登录，跳转到登录界面
                        SharedPreferenceUtil.getInstance(JimiBaseSDK.getApplication()).saveAutoLogin(false);
                        break;
                    case 300010:
                        ToastUtils.show(R.string.parameter_error1, 0);
                        break;
                    case 300011:
                        ToastUtils.show(R.string.auto_pwd_error, 0);
                        break;
                    case 300012:
                        ToastUtils.show(R.string.signature_verification_failed, 0);
                        break;
                    case 300013:
                        ToastUtils.show(R.string.signature_has_expired, 0);
                        break;
                    case 410010:
                        ToastUtils.show(R.string.not_has_small_programe, 0);
                        break;
                    // 300003 and any unlisted code show nothing from this method, though for a
                    // server error onError still follows with onFail and its message toast.
                    case 300003:
                        // 不做提示
                        break;
                    default:
                        break;
                }
            }
    }
    /**
     * 异常的方法
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }

    /**
     * Empty by default, and this class never calls it, so any use of it is up to subclasses or
     * callers.
     */
    public void onFinish() {
    }
}
