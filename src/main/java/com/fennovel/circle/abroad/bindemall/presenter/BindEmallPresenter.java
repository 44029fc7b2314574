/*
 * Drives the email-binding screen: it builds request maps from the bean objects, calls the API off
 * the main thread and reports back on the main thread through the attached view. A successful
 * captcha request starts a 60-second countdown that disables the get-code button and relabels it
 * each second, then re-enables it. A successful bind stores the email under three preference keys
 * before telling the view. Every view call in the network and countdown callbacks is guarded by
 * isViewAttached, and onDestroy disposes the countdown so ticks stop after the screen goes away.
 */
package com.fennovel.circle.abroad.bindemall.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.fennovel.circle.R;
import com.fennovel.circle.abroad.bindemall.bean.EmailBindInfo;
import com.fennovel.circle.abroad.bindemall.contract.BindEmallContract;
import com.fennovel.circle.abroad.register.bean.CaptchaInfo;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.login.bean.LoginResult;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.cyrara.BasePresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BindEmallPresenter extends BasePresenter<BindEmallContract.View> implements BindEmallContract.Presenter {

    /**
     * The running countdown; kept so a new countdown can cancel the old one and onDestroy can stop
     * it.
     */
    private Disposable countDownDisposable;

    public BindEmallPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void facebookBindEmail(EmailBindInfo emailBindInfo) {
        // The map keys are the request field names the API receives.
        Map<String, Object> params = new HashMap<>();
        params.put("email",emailBindInfo.getEmail());
        params.put("emailCaptcha",emailBindInfo.getEmailCaptcha());
        params.put("password",emailBindInfo.getPassword());
        // The progress dialog opens before the request; each success and error path below closes
        // it when the view is still attached.
        if (isViewAttached()){
            getView().showProgress();
        }
        RetrofitHelper.getApiService().facebookBindEmall(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginResult.LoginInfo>() {
                    @Override
                    public void onSuccess(ResponseResult<LoginResult.LoginInfo> model) {
                        // The response code is only logged; success handling below does not depend
                        // on it.
                        if (model!=null){
                            Log.i("facebook","int:"+model.getCode());
                        }
                        if (isViewAttached()){
                            // The same email is saved as phone, email and account, so later reads
                            // of any of those preferences return it.
                            SharedPreferenceUtil.getInstance(mContext).savePhone(emailBindInfo.getEmail());
                            SharedPreferenceUtil.getInstance(mContext).saveEmail(emailBindInfo.getEmail());
                            SharedPreferenceUtil.getInstance(mContext).saveAccount(emailBindInfo.getEmail());
                            getView().bindSuccess();
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog is closed and no message is shown here.
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }
                });
    }

    @Override
    public void getCaptcha(CaptchaInfo info) {
        // type is taken from the CaptchaInfo as given; the activity sets it to the string "1".
        Map<String, Object> params = new HashMap<>();
        params.put("email",info.getEmail());
        params.put("type",info.getType());
        if (isViewAttached()){
            getView().showProgress();
        }
        RetrofitHelper.getApiService().getEmailCaptcha(params).subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CaptchaInfo>() {
                    @Override
                    public void onSuccess(ResponseResult<CaptchaInfo> model) {
                        if (isViewAttached()){
                            getView().closeProgress();
                            getView().showToast(getContext().getString(R.string.sms_code_already_send_));
                            // The countdown begins only after the server accepts the captcha
                            // request, not when the button is tapped.
                            startCountDownTime();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs before the dialog is closed.
                        super.onError(e);
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(int fail) {
                        super.onException(fail);

                    }
                });
}

    private void startCountDownTime(){
        // Disposing first stops two countdowns from writing the button text at once when a code is
        // requested again.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 to 60, one per second, starting immediately;
        // 60 - aLong then shows 60 first and 0 last, e.g. the tick with aLong = 15 shows 45, and
        // completion fires after the 61st value.
        countDownDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isViewAttached()){
                            // Clickability is set to false on every tick, so the button stays
                            // locked for the whole countdown.
                            getView().setGetVerificationCodeClickable(false);
                            getView().upDataCountTimeText("("+String.valueOf(60-aLong)+mContext.getResources().getString(R.string.second)+")");
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // On completion the button becomes clickable again and shows the resend
                        // label.
                        if (isViewAttached()){
                            getView().setGetVerificationCodeClickable(true);
                            getView().upDataCountTimeText(mContext.getResources().getString(R.string.resent));
                        }
                    }
                }).subscribe();


    }
    @Override
    public void addTextChangedListener(EditText editText) {
        // Each watched field re-runs the view's button-state check after any edit, so validity is
        // recomputed from all fields together.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getView().changeButtonState();
            }
        });
    }

    @Override
    public void onCreate() {

    }

    /**
     * Disposing here ends the interval so no tick or completion runs after the presenter is
     * destroyed; the null reset lets startCountDownTime treat it as never started.
     */
    @Override
    public void onDestroy() {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
