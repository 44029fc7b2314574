/*
 * Fetches a list of country entries from the API and passes the outcome to a caller-supplied
 * AreaInfoNetImp callback. The request runs on the io scheduler and its result is delivered on the
 * Android main thread. Success hands the data list to the callback, while failure and exception
 * reach the callback without the message or code. A null callback is allowed, and each branch
 * skips the forward in that case.
 */
package com.fennovel.circle.abroad;

import com.fennovel.circle.abroad.chosearea.bean.CountryInfo;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.retrofit.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AreaInfoNetRequstTools {

    public static void  getCountryInfo(AreaInfoNetImp imp){
        // retry(5) resubscribes to getNode up to five more times after an error, so up to six
        // attempts are made before an error reaches the observer.
        RetrofitHelper.getApiService().getNode().retry(5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<ArrayList<CountryInfo>>(new RxManager()) {
            @Override
            public void onSuccess(ResponseResult<ArrayList<CountryInfo>> model) {
                if (imp!=null)
                imp.onSuccess(model.getData());
            }

            @Override
            public void onFail(String msg) {
                // The base handling runs first, then the callback is told, with the message
                // dropped.
                super.onFail(msg);
                if (imp!=null)
                    imp.onFail();
            }

            @Override
            public void onException(int fail) {
                super.onException(fail);
                if (imp!=null)
                    imp.onException();
            }


        });
    }
    /**
     * Results contract for getCountryInfo: only onSuccess carries data, and onFail and onException
     * take no arguments.
     */
    public interface AreaInfoNetImp {
        void onSuccess( ArrayList<CountryInfo> model);
        void onFail();
        void onException();

    }
}
