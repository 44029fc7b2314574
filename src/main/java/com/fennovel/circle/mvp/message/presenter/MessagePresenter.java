/*
 * Drives the message list screen: it builds request bodies from time and paging arguments, calls
 * the shared API service on an IO thread and hands results back to the view on the main thread.
 * Every callback checks isViewAttached first, so responses that arrive after the view detaches are
 * dropped. Each request's observer is a DefaultObserver given the base presenter's Rx manager, and
 * its failure hooks call super before updating the view. Batch deletion waits 1.5 s after success
 * before asking the view to refresh.
 */
package com.fennovel.circle.mvp.message.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.message.bean.MessageResult;
import com.fennovel.circle.mvp.message.contract.MessageFragmentContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.cyrara.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MessagePresenter extends BasePresenter<MessageFragmentContract.View> implements MessageFragmentContract.Presenter {

    /**
     * Held only to be cleared in onDestroy; none of the requests below read it.
     */
    private Context mContext;
    public MessagePresenter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Reads the account id from shared preferences and sends it with the time window and paging
     * values as a plain map; pageNum and pageSize go back unchanged to onSelectMessagesSuccess so
     * the view knows which page arrived.
     */
    @Override
    public void selectMessages(String startTime, String endTime, String pageNum, String pageSize) {
        String userId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        Map<String, Object> body = new HashMap<>();
        body.put("startTime", startTime);
        body.put("endTime", endTime);
        body.put("userId", userId);
        body.put("pageNum", pageNum);
        body.put("pageSize", pageSize);
        // The refresh indicator goes on before the request and is hidden on success, failure and
        // exception alike.
        if (isViewAttached()) {
            getView().showAutoRefresh();
        }
        RetrofitHelper.getApiService()
                .searchMessage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<MessageResult.MessgaeData>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<MessageResult.MessgaeData> result) {
                        // A null result skips the data callback, but the indicator is still
                        // cancelled just below.
                        if (result != null && isViewAttached()) {
                            getView().onSelectMessagesSuccess(result.getData(), pageNum, pageSize);
                        }
                        if (isViewAttached()) {
                            getView().cancelAutoRefresh();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Base failure handling runs first, then the view gets its fail callback;
                        // onException below does the same for exception reasons.
                        super.onFail(message);
                        if (isViewAttached()) {
                            getView().onSelectMessagesFail();
                            getView().cancelAutoRefresh();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().onSelectMessagesFail();
                            getView().cancelAutoRefresh();
                        }
                    }
                });
    }

    /**
     * Deletes one message by id, sent as the bare id rather than a map; pos plays no part in the
     * request and is only carried to onDeleteMessageSuccess so the view removes that row.
     */
    @Override
    public void deleteMessage(String messageId, int pos) {
        if (isViewAttached()) {
            // Progress is shown up front and closed on success, failure or exception.
            getView().showProgress();
        }
        RetrofitHelper.getApiService()
                .deleteMessage(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<MessageResult.MessgaeData>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<MessageResult.MessgaeData> result) {
                        if (isViewAttached()) {
                            getView().onDeleteMessageSuccess(pos);
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * Deletes several messages in one request; messageIds is a single string sent under the key
     * messageIds, and the map is wrapped by RetrofitHelper.getRequestBody, unlike selectMessages,
     * which passes its map directly.
     */
    @Override
    public void deleteMessageMore(String messageIds) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        Map<String,Object> body = new HashMap<>();
        body.put("messageIds", messageIds);
        RetrofitHelper.getApiService()
                .deleteMessageMore(RetrofitHelper.getRequestBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<MessageResult.MessgaeData>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<MessageResult.MessgaeData> result) {
                        // On success a one-shot observable sleeps 1500 ms on an IO thread, then
                        // emits once on the main thread, where the view is asked to refresh its
                        // adapter.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                try {
                                    // An interrupt only prints its trace; the empty string is
                                    // still emitted, so the refresh comes early instead of not at
                                    // all.
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                emitter.onNext("");
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<String>() {

                                    // Holds the subscription handle so onComplete can dispose it.
                                    Disposable d;
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        this.d = d;
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        // The attach check matters here because the screen may
                                        // close during the 1.5 s wait.
                                        if (isViewAttached()) {
                                            Log.d("hdyip", "刷新消息");
                                            getView().refreshAdapter();
                                        }
                                    }

                                    // Errors from the delayed refresh are ignored.
                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        if (d != null && !d.isDisposed()) {
                                            d.dispose();
                                        }
                                    }
                                });

                    }

                    @Override
                    public void onFail(String message) {
                        // Failure only closes progress; no list refresh is requested.
                        super.onFail(message);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * The lifecycle hooks below do nothing except onDestroy, which drops the context reference.
     */
    @Override
    public void onActivityResult(int resultCode, int requestCode, Intent data) {}

    @Override
    public void onCreate() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {
        this.mContext = null;
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}
}
