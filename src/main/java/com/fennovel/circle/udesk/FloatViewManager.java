/*
 * Shows a draggable floating customer-service button through EasyFloat and routes its clicks into
 * the Udesk chat flow. intiFloatView stores a builder that showFloatView and hideFloatView use, so
 * both do nothing until it has run. The button view itself arrives later, in the creation
 * callback, and is kept in floatView so setMsgStatus can restyle it. A click first resets the
 * icon. It then posts a "float_click" EventBus event when auto-login is on, opens the bind screen
 * when no IMEI is stored, or otherwise queries the service status for the stored IMEI; on a
 * supported result it registers the customer, attaches device details and enters chat.
 */
package com.fennovel.circle.udesk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.udesk.UdeskSDKManager;
import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.callback.IInitCallBack;

import com.bumptech.glide.Glide;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.mvp.login.view.UdeskBindActivity;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.ToastUtil;
import com.cyrara.WaitProgressDialog;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * udesk浮动悬浮按钮
 *
 */

public class FloatViewManager {
    private static FloatViewManager instance;
    private EasyFloat.Builder builder;
    /**
     * Last value passed to setMsgStatus; true selects the animated icon, false the static one.
     */
    private boolean hasMsg;
    /**
     * Recreated on every click and dismissed by each of the status query's result callbacks.
     */
    private WaitProgressDialog waitProgressDialog;
    /**
     * Top activity captured at click time; the network callbacks use it for the toast, push
     * registration and chat entry.
     */
    private Activity activity;

    /**
     * Creates the single shared instance on first call; the class lock keeps two threads from each
     * creating one.
     */
    public static FloatViewManager getInstance() {
        synchronized (FloatViewManager.class) {
            if (instance == null) {
                instance = new FloatViewManager();
            }
            return instance;
        }
    }

    /**
     * Button view handed over by EasyFloat's creation callback; it is null until the float has
     * been created, and in that case setMsgStatus only records the flag.
     */
    View floatView;

    /**
     * Does nothing before intiFloatView has set the builder.
     */
    public void hideFloatView() {
        if (builder != null) {
            EasyFloat.dismiss();
        }
    }

    /**
     * Shows the float configured by intiFloatView; the view and its click listener only arrive
     * through the registered callbacks after this call.
     */
    public void showFloatView() {
        if (builder != null) {
            builder.show();
        }
    }

    /**
     * Example: true loads the animated GIF into the img view through Glide, while false sets the
     * static drawable directly; both branches load with the application context.
     */
    public void setMsgStatus(boolean isHasMsg, Context context) {
        Log.e("FloatView", "设置消息状态:" + isHasMsg);
        hasMsg = isHasMsg;
        if (floatView == null) {
            return;
        }
        ImageView imageView = floatView.findViewById(R.id.img);
        if (hasMsg) {
            Glide.with(MyApplication.getContext())
                    .load(R.drawable.pic_login_customer_normal_gif)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.pic_login_customer_new));
        }


    }

    /**
     * Only configures and stores the builder, so nothing appears until showFloatView calls show.
     * The activity passed here is captured by both click listeners and becomes the context
     * argument of clickView, used for preferences and for starting the bind screen.
     */
    public void intiFloatView(Activity activity) {
        builder = EasyFloat.with(activity)
                // 设置浮窗布局
                .setLayout(R.layout.window_float)
                // 设置浮窗显示类型：仅前台显示
                .setShowPattern(ShowPattern.FOREGROUND)
                // 设置吸附方式
                .setSidePattern(SidePattern.RESULT_SIDE)
                //屏蔽udesk页面显示悬浮球
                .setFilter(UdeskBindActivity.class, UdeskChatActivity.class)
                // 浮窗的一些状态回调，如：创建结果、显示、隐藏、销毁、touchEvent、拖拽过程、拖拽结束。
                .registerCallbacks(new OnFloatCallbacks() {
                    //创建结果回调
                    @Override
                    public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {
                        // Stored before the null check, so a failed creation leaves floatView null
                        // and later setMsgStatus calls skip restyling.
                        floatView = view;
                        if (view == null) {
                            return;
                        }
                        view.setOnClickListener(v -> {
                            clickView(activity);
                        });
                    }

                    //显示回调
                    @Override
                    public void show(@NotNull View view) {
                        // The listener is set again on every show, each time routing to clickView
                        // with the activity captured at setup.
                        view.setOnClickListener(v -> {
                            clickView(activity);
                        });

                    }

                    //隐藏回调
                    @Override
                    public void hide(@NotNull View view) {

                    }

                    //销毁回调
                    @Override
                    public void dismiss() {

                    }

                    //触摸事件回调
                    @Override
                    public void touchEvent(@NotNull View view, @NotNull MotionEvent motionEvent) {

                    }

                    //拖拽回调
                    @Override
                    public void drag(@NotNull View view, @NotNull MotionEvent motionEvent) {

                    }

                    //拖拽结束回调
                    @Override
                    public void dragEnd(@NotNull View view) {

                    }
                });
    }

    /**
     * Order matters: the dialog and top activity fields are set first because the asynchronous
     * status query callbacks read both of them.
     */
    final void clickView(Context context) {
        waitProgressDialog = new WaitProgressDialog();
        activity = MyApplication.getTopActivity();
        setMsgStatus(false, context);
        // With auto-login on, the click is handed to whichever EventBus subscriber handles the
        // "float_click" tag instead of taking the IMEI path.
        if (!SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAutoLogin()) {
            // A non-empty stored IMEI is looked up with consult type "Normal"; an empty one sends
            // the user to the bind screen first.
            if (SharedPreferenceUtil.getInstance(context).getImeiUdesk().length() > 0) {
                searchCustomerServiceStatus(SharedPreferenceUtil.getInstance(context).getImeiUdesk(), "Normal");
            } else {
                context.startActivity(new Intent(context, UdeskBindActivity.class));
            }
        } else {
            EventBusModel<String> messageEvent = new EventBusModel<>();
            messageEvent.tag = "float_click";
            EventBus.getDefault().post(messageEvent);
        }

    }

    /**
     * Sends the IMEI under the "encoding" key. retry(2) resubscribes up to twice on error, so up
     * to three requests are made before onFail or onException runs; the request runs on the IO
     * scheduler and results arrive on the main thread.
     */
    private void searchCustomerServiceStatus(String uuid, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("encoding", uuid);
        RetrofitHelper.getApiService().searchCustomerServiceStatus(map)
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UdeskStatusBean>(new RxManager()) {

                    @Override
                    public void onSuccess(ResponseResult<UdeskStatusBean> responseResult) {
                        waitProgressDialog.dismiss();
                        // A null data payload ends after the dialog is dismissed with nothing else
                        // shown; only status 1 continues to chat, and any other status shows the
                        // not-supported toast.
                        if (responseResult.getData() != null) {
                            if (responseResult.getData().status == 1) {
                                //支持
                                UDeskManager.getInstance().initCustomerWithoutOffline(uuid, new IInitCallBack() {
                                    // Runs only after the SDK reports the customer info set. It
                                    // registers the push id as the IMEI and account id joined by a
                                    // comma, attaches the device card, then opens chat with the
                                    // uuid returned by the server rather than the IMEI that was
                                    // sent.
                                    @Override
                                    public void initSuccess(boolean b) {
                                        //设置推送
                                        UdeskSDKManager.getInstance().setRegisterId(activity, uuid + "," + SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId());
                                        // The stored IMEI fills the card's IMEI row, next to the
                                        // server's iccid and typeNum.
                                        UDeskUtil uDeskUtil = new UDeskUtil();
                                        uDeskUtil.createProducts(responseResult.getData().iccid, uuid, responseResult.getData().typeNum, type);


                                        UDeskManager.getInstance().startEntry(activity, responseResult.getData().uuid);

                                    }
                                });


                            } else {
                                ToastUtil.showToast(activity, R.string.udesk_nosupport);

                            }
                        }
                    }


                    // Both failure paths dismiss the dialog alongside the superclass handling, so
                    // it does not stay open after the query ends.
                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);

                        waitProgressDialog.dismiss();

                    }

                    @Override
                    public void onException(int status) {
                        waitProgressDialog.dismiss();
                        super.onException(status);
                    }
                });

    }

}
