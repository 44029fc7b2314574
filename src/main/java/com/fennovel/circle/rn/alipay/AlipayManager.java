/*
 * Wraps the server calls and the Alipay SDK call behind payment requests given as JSON strings.
 * getOrderId and getDetailOrder each parse the JSON, make one Retrofit call and report through
 * their listener, echoing the parsed request back. payOrder sends order fields to the server, then
 * runs PayTask.payV2 on a new thread with the returned string. The SDK result is posted to
 * MyHandler, which passes it to paySyncNotify. paySyncNotify reports it to the server before the
 * listener is told. payOrder stores its listener, parsed request and orderId in fields that
 * paySyncNotify reads later, so the singleton carries the state of the most recent payment.
 */
package com.fennovel.circle.rn.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.AlipayOrderFailCallJs;
import com.fennovel.circle.mvp.h5.jscall.alipay.bean.AlipayOrderRecvJs;
import com.fennovel.circle.mvp.mine.order.bean.OrderIdInfo;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderResult;
import com.fennovel.circle.pay.ailipay.demo.AilipayInfo;
import com.fennovel.circle.pay.ailipay.demo.AuthResult;
import com.fennovel.circle.pay.ailipay.demo.PayResult;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.CommonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 阿里支付管理类
 */

public class AlipayManager {

    /**
     * Values for msg.what that tell MyHandler which kind of SDK result map msg.obj holds.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Set by payOrder and read when the server answers the payment notification, so that callback
     * can name the order being paid.
     */
    private String orderId = "";
    private OnPayOrderListener onPayOrderListener;
    private AlipayOrderRecvJs alipayOrderRecvJs;
    /**
     * The no-argument Handler constructor binds to the looper of the thread creating this manager,
     * so handleMessage runs on that thread.
     */
    private MyHandler mHandler = new MyHandler(this);
    private static AlipayManager instance;
    private Context mContext;

    /**
     * Double-checked lazy creation: the Context from the first call is kept and later contexts are
     * ignored. payOrder casts it to Activity, so the first caller must pass an Activity.
     */
    public static AlipayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AlipayManager.class) {
                if (instance == null) {
                    instance = new AlipayManager(context);
                }
            }
        }
        return instance;
    }

    private AlipayManager(Context context) {
        this.mContext = context;
    }

    /**
     * 阿里支付回调结果
     */
    private static class MyHandler extends Handler {
        /**
         * 弱用法持有AlipayManager
         */
        public WeakReference<AlipayManager> weakReference = null;

        public MyHandler(AlipayManager alipayManager) {
            weakReference = new WeakReference(alipayManager);
        }

        @Override
        public void handleMessage(Message msg) {
            //弱用法避免内存泄漏
            AlipayManager manager = weakReference.get();
            // If the manager has already been collected, the SDK result is dropped.
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Every pay result, whatever its status, is sent on to the server; the success
                    // or failure the listener sees comes from that notify call, not from
                    // resultStatus here.
                    manager.paySyncNotify((Map<String, String>) msg.obj);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String authStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code 为“200”
                    if (TextUtils.equals(authStatus, "9000")) {
                        if (TextUtils.equals(authResult.getResultCode(), "200")) {
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 获取订单详情
     */
    public void getDetailOrder(String data, OnGetDetailOrderListener orderListener) {
        final OnGetDetailOrderListener listener = orderListener;
        // The JSON is parsed before the request, and the parsed bean is captured so each callback
        // can return it as the request.
        final AlipayOrderRecvJs alipayOrderRecvJs = CommonUtil.jsonToBean(data, new TypeToken<AlipayOrderRecvJs>() {});
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", alipayOrderRecvJs.getOrderId());
        RetrofitHelper.getApiService().orderInfoByOrderId(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<OrderIdInfo>() {
            @Override
            public void onSuccess(ResponseResult<OrderIdInfo> response) {
                if (listener != null) {
                    // Success wraps the server data in a JsCallResult with code 0 and an empty
                    // message; both failure paths below pass a default JsCallResult instead.
                    listener.onGetDetailOrderSuccess(alipayOrderRecvJs, new JsCallResult(0, "", response.getData()));
                }
            }

            @Override
            public void onFail(String failMessage) {
                super.onFail(failMessage);
                if (listener != null) {
                    listener.onGetDetailOrderFail(alipayOrderRecvJs, new JsCallResult());
                }
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                if (listener != null) {
                    listener.onGetDetailOrderFail(alipayOrderRecvJs, new JsCallResult());
                }
            }
        });
    }

    /**
     * 支付宝支付订单
     */
    public void payOrder(String payOrder, String appId, final OnPayOrderListener orderListener) {
        // These fields are overwritten on every call and read later by paySyncNotify, which
        // reports using whatever the most recent payOrder stored.
        onPayOrderListener = orderListener;
        alipayOrderRecvJs = CommonUtil.jsonToBean(payOrder, new TypeToken<AlipayOrderRecvJs>() {});
        orderId = alipayOrderRecvJs.getOrderId();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("orderId", alipayOrderRecvJs.getOrderId());
        params.put("orderType", alipayOrderRecvJs.getOrderType());
        params.put("totalAmount", alipayOrderRecvJs.getTotalAmount());
        params.put("subject", alipayOrderRecvJs.getSubject());
        params.put("body", alipayOrderRecvJs.getBody());
        params.put("notifyUrl", alipayOrderRecvJs.getNotifyUrl());

        RetrofitHelper.getApiService().payOrder(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<String>() {
            @Override
            public void onSuccess(final ResponseResult<String> response) {
                // Runs on the main thread because of observeOn, so the blocking payV2 call is
                // moved to a separate thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        //构造PayTask 对象
                        PayTask alipay = new PayTask((Activity) mContext);
                        //调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(response.getData(), true);

                        // The SDK result map returns through mHandler, which moves handling off
                        // the worker thread onto the handler's looper.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 在子线程中调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFail(String failMessage) {
                super.onFail(failMessage);
                if (orderListener != null) {
                    // A failure before the SDK is reached reports the server's message; an
                    // exception reports the enum name of its reason.
                    orderListener.onPayOrderFail(alipayOrderRecvJs, new AlipayOrderFailCallJs(alipayOrderRecvJs.getOrderId(), failMessage));
                }
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                if (orderListener != null) {
                    orderListener.onPayOrderFail(alipayOrderRecvJs, new AlipayOrderFailCallJs(alipayOrderRecvJs.getOrderId(), reason.name()));
                }
            }
        });


    }

    /**
     * 支付完成后 同步通知后台
     */
    private void paySyncNotify(Map<String, String> response) {
        // resultStatus, result and memo are each trimmed and passed through specialCharFilter
        // before being sent as the notify parameters.
        final PayResult result = new PayResult(response);
        Map<String, String> params = new HashMap<>();
        params.put("resultStatus", CommonUtil.specialCharFilter(result.getResultStatus().trim()));
        params.put("result", CommonUtil.specialCharFilter(result.getResult().trim()));
        params.put("memo", CommonUtil.specialCharFilter(result.getMemo().trim()));

        RetrofitHelper.getApiService().payNotify(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<PayOrderResult.PayOrder>() {
            @Override
            public void onSuccess(ResponseResult<PayOrderResult.PayOrder> response) {
                if (onPayOrderListener != null) {
                    // orderId is the order of the payOrder call being paid. The original request
                    // is passed through unchanged.
                    onPayOrderListener.onPayOrderSuccess(alipayOrderRecvJs, new AlipayOrderRecvJs(orderId));
                }
            }

            @Override
            public void onFail(String failMessage) {
                super.onFail(failMessage);
                if (onPayOrderListener != null) {
                    // Notify errors report payOrder's stored orderId, with either the server
                    // message or the reason's enum name.
                    onPayOrderListener.onPayOrderFail(alipayOrderRecvJs, new AlipayOrderFailCallJs(orderId, failMessage));
                }
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                if (onPayOrderListener != null) {
                    onPayOrderListener.onPayOrderFail(alipayOrderRecvJs, new AlipayOrderFailCallJs(orderId, reason.name()));
                }
            }


        });
    }

    /**
     * 获取订单号
     * baseBean 请求参数 数据
     */
    public void getOrderId(String data, String appId, OnGetOrderIdListener orderId) {
        final OnGetOrderIdListener listener = orderId;
        // data is parsed only so it can be echoed back to the listener; the request itself sends
        // just appId.
        final BaseBean baseBean = CommonUtil.jsonToBean(data, new TypeToken<BaseBean>() {});
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        RetrofitHelper.getApiService().getOrderId(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<OrderIdInfo>() {
            @Override
            public void onSuccess(ResponseResult<OrderIdInfo> response) {
                if (listener != null) {
                    listener.onGetOrderIdSuccess(baseBean, new JsCallResult(0, "", response.getData()));
                }
            }

            @Override
            public void onFail(String failMessage) {
                super.onFail(failMessage);
                if (listener != null) {
                    listener.onGetOrderIdFail(baseBean, new JsCallResult());
                }
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                if (listener != null) {
                    listener.onGetOrderIdFail(baseBean, new JsCallResult());
                }
            }


        });
    }

    /**
     * 阿里回调
     * request 请求参数
     * response 回复数据
     */
    public interface OnPayOrderListener {
        /**
         * onPayOrderSuccess is called only from paySyncNotify, after the server accepts the notify
         * call, with a response built from the stored orderId.
         */
        void onPayOrderSuccess(AlipayOrderRecvJs request, AlipayOrderRecvJs response);

        /**
         * Called when either the payOrder server request or the later notify request fails or
         * throws.
         */
        void onPayOrderFail(AlipayOrderRecvJs request, AlipayOrderFailCallJs response);
    }

    /**
     * 获取订单详情回调
     * request 请求参数
     * response 回复数据
     */
    public interface OnGetDetailOrderListener {
        void onGetDetailOrderSuccess(AlipayOrderRecvJs request, JsCallResult response);

        void onGetDetailOrderFail(AlipayOrderRecvJs request, JsCallResult response);
    }

    /**
     * 获取订单号回调
     * baseBean 请求参数
     * response 回复数据
     */
    public interface OnGetOrderIdListener {
        void onGetOrderIdSuccess(BaseBean baseBean, JsCallResult response);

        /**
         * Both the failure and the exception paths arrive here with a default-constructed
         * JsCallResult.
         */
        void onGetOrderIdFail(BaseBean baseBean, JsCallResult response);
    }
}
