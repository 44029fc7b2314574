/*
 * Drives the password-reset screen. getCaptcha and updatePassword each show progress, run one
 * request on an io thread and handle the result on the main thread, touching the view only while
 * it is attached. A successful captcha request starts a 60-second countdown, held in one
 * Disposable field that is replaced on each restart and disposed in onDestroy.
 * addTextChangedListener makes each watched field ask the view to re-evaluate its button after
 * every edit.
 */
package com.fennovel.circle.abroad.retrievepassword.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.gson.Gson;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.register.bean.CaptchaInfo;
import com.fennovel.circle.abroad.retrievepassword.bean.RetrievePasswordInfo;
import com.fennovel.circle.abroad.retrievepassword.contract.RetrievePasswordContract;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.cyrara.BasePresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Password reset by email: sends the reset code (GET /auth/app/email/captcha, type 2) and then the
 * new md5 password with that code (PUT /auth/app/forget_password, JSON). On success the user goes
 * back to the login screen with the email filled in.
 */
public class RetrievePasswordPresenter extends BasePresenter<RetrievePasswordContract.View> implements RetrievePasswordContract.Presenter {

    /**
     * Holds only the latest countdown; the request subscriptions are not stored here.
     */
    private Disposable mCountDownDisposable;

    public RetrievePasswordPresenter(Context mContext) {
        // Stores the context in the field inherited from BasePresenter; the countdown reads its
        // strings through it.
        this.mContext = mContext;
    }

    @Override
    public void updatePassword(RetrievePasswordInfo info) {
        // Progress opens only if a view is attached, and every callback below checks again,
        // because the view may detach while the request is in flight.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Gson writes the info's fields by reflection and by default skips null ones, so unset
        // fields are omitted from the JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(info));
        RetrofitHelper.getApiService().updatePassword(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> model) {
                        if (isViewAttached()) {
                            getView().closeProgress();
                            // Progress closes before navigating; on failure the screen stays where
                            // it is.
                            getView().toLoginActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first; this override only adds
                        // closing the progress.
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    @Override
    public void getCaptcha(CaptchaInfo info) {
        // Only email and type go into the query; type is sent as whatever string the caller set.
        Map<String, Object> params = new HashMap<>();
        params.put("email", info.getEmail());
        params.put("type", info.getType());
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().getEmailCaptcha(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CaptchaInfo>() {
                    @Override
                    public void onSuccess(ResponseResult<CaptchaInfo> model) {
                        if (isViewAttached()) {
                            getView().closeProgress();
                            getView().showToast(getContext().getString(R.string.sms_code_already_send_));
                            // The countdown starts only if the view is still attached at the
                            // moment of success.
                            startCountDownTime();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    private void startCountDownTime() {
        // Disposing the previous countdown stops two timers from writing to the same label when a
        // code is requested again.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        // intervalRange(0, 61, 0, 1 s) emits 0 through 60, one value per second, starting
        // immediately; the label therefore counts from 60 down to 0. For example, tick 15 shows
        // "(45" + second + ")". Completion follows the value 60.
        mCountDownDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isViewAttached()) {
                            // Set on every tick, including tick 0, so the button is disabled from
                            // the moment the countdown starts.
                            getView().setGetVerificationCodeClickable(false);
                            getView().upDataCountTimeText("(" + (60 - aLong) + mContext.getResources().getString(R.string.second) + ")");
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            // Runs only after the value 60 has been emitted; a countdown disposed
                            // earlier never gets here and leaves the button disabled.
                            getView().setGetVerificationCodeClickable(true);
                            getView().upDataCountTimeText(mContext.getResources().getString(R.string.resent));
                        }
                    }
                }).subscribe();
    }

    @Override
    public void addTextChangedListener(EditText editText) {
        // Each call adds another watcher, so registering one field twice makes every edit call
        // changeButtonState twice.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isViewAttached()) {
                    // Nothing about the edit is passed on; the view works out the new button state
                    // itself.
                    getView().changeButtonState();
                }
            }
        });
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // Stops an unfinished countdown so that it no longer ticks after the screen is destroyed.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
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
