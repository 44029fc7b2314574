/*
 * Fetches one page of the expense list from the API and hands it to the attached view. getExpense
 * shows progress, sends pageNum and pageSize as request parameters, runs the call on the IO
 * scheduler and delivers results on the main thread. Success forwards the data together with the
 * same page numbers; a failure or exception forwards a message string. Each outcome ends by
 * closing progress. The lifecycle hooks do nothing.
 */
package com.fennovel.circle.mvp.mine.mine.presenter;

import android.content.Intent;

import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.mvp.mine.mine.bean.ExpenseServiceBean;
import com.fennovel.circle.mvp.mine.mine.contract.ExpenseContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ExpensePresenter extends BasePresenter<ExpenseContract.View> implements ExpenseContract.Presenter {
    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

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

    @Override
    public void getExpense(int pageNum, int pageSize) {

         // showProgress runs without an attach check, so getExpense is meant to be called while
         // the view is attached.
         getView().showProgress();

        Map<String ,Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);

        RetrofitHelper.getApiService().getExpenseList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ExpenseServiceBean>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<ExpenseServiceBean> responseResult) {
                         if (responseResult != null && isViewAttached()){
                             // The page numbers are echoed back so the view can tell which page
                             // this data belongs to, for example page 1 versus a later page.
                             getView().getExpenseSuccess(responseResult.getData(), pageNum, pageSize);
                         }
                         // Progress is closed even when the response is null and no success
                         // callback was made.
                         getView().closeProgress();
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        if (isViewAttached()){
                            getView().getExpenseFail(msg);
                        }
                        getView().closeProgress();
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()){
                            // An exception reaches the view as the reason's toString text, because
                            // the view callback takes only a message string.
                            getView().getExpenseFail(reason.toString());
                        }
                        getView().closeProgress();
                    }
                });
    }
}
