/*
 * Loads payment orders, groups them into dated sections and gives the view one flat list of
 * headers and orders. selectPayOrder shows progress and requests orders with an empty parameter
 * map. It converts the result in orderListAnalysis on an io thread, and the callbacks then run on
 * the main thread. The conversion sorts the orders by their natural order and files each one under
 * today, yesterday, this month, an earlier month of this year, or one previous-year bucket. It
 * then sorts the keys and writes a header before each group. mContext supplies the header strings
 * and is cleared in onDestroy.
 */
package com.fennovel.circle.mvp.mine.order.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderResult;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderSection;
import com.fennovel.circle.mvp.mine.order.contract.PayOrderContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.talrator.player_lib.util.DateUtils;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 车币业务处理类
 */

public class PayOrderPresenter extends BasePresenter<PayOrderContract.View> implements PayOrderContract.Presenter {
    /**
     * Read only for the header label strings in orderListAnalysis. Set to null in onDestroy.
     */
    private Context mContext;

    public PayOrderPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void selectPayOrder() {
        // Progress is shown only when a view is attached. The success, fail and exception paths
        // each close it.
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper
                .getApiService()
                .selectPayOrder(new HashMap<>())
                .map(new Function<ResponseResult<List<PayOrderResult.PayOrder>>, ResponseResult<List<PayOrderSection>>>() {
                    @Override
                    public ResponseResult<List<PayOrderSection>> apply(ResponseResult<List<PayOrderResult.PayOrder>> responseResult) throws Exception {
                        // RxJava 2's map does not emit a null result. When orderListAnalysis
                        // returns null, the stream signals an error instead of calling onSuccess.
                        return orderListAnalysis(responseResult);
                    }
                })
                .subscribeOn(Schedulers.io())//在子线程取数据
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<PayOrderSection>>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<List<PayOrderSection>> responseResult) {
                        if (null != responseResult && isViewAttached()) {
                            getView().onSelectPayOrderSuccess(responseResult.getData());
                        }
                        // Kept apart from the data check so that progress still closes when
                        // responseResult is null.
                        if(isViewAttached()){
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        if (isViewAttached()) {
                            getView().onSelectPayOrderFail();
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().onSelectPayOrderFail();
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * Returns a new ResponseResult whose data is the flat section list. It returns null when the
     * input, its data or the view-finished check stops it. Only setData is called on the new
     * result, so no other field of the input is carried over.
     */
    private ResponseResult<List<PayOrderSection>> orderListAnalysis(ResponseResult<List<PayOrderResult.PayOrder>> responseResult) {
        // Start time for the conversion duration that is logged at the end.
        long currentTimeMillis = System.currentTimeMillis();
        if (null == responseResult) {
            return null;
        }
        List<PayOrderResult.PayOrder> payOrders = responseResult.getData();
        if (payOrders == null) {
            return null;
        }
        // timeList holds each group key once, in first-seen order until it is sorted. dataMap maps
        // each key to its orders. The keys are "yyyy-MM-dd" for today and yesterday, "yyyy-MM" for
        // months, and a bare year number for older orders.
        List<String> timeList = new ArrayList<>();
        Collections.sort(payOrders);
        HashMap<String, List<PayOrderResult.PayOrder>> dataMap = new HashMap<>();
        DateUtils.millis2String(System.currentTimeMillis(), "dd");
        String simpleToday = DateUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        DateUtils.millis2String(System.currentTimeMillis() - 1000 * 60 * 60 * 24, "dd");
        // Yesterday is the current time minus 86,400,000 ms (24 hours), formatted the same way as
        // today.
        String simpleYesterday = DateUtils.millis2String(System.currentTimeMillis() - 1000 * 60 * 60 * 24, "yyyy-MM-dd");
        String month = DateUtils.millis2String(System.currentTimeMillis(), "MM");
        String simpleMonth = DateUtils.millis2String(System.currentTimeMillis(), "yyyy-MM");
        String year = DateUtils.millis2String(System.currentTimeMillis(), "yyyy");
        // The previous-year key is the current year minus one, as plain text with no "-". The
        // header loop uses the missing dash to tell it apart from the other keys.
        String simpleYear = Integer.parseInt(year) - 1 + "";
        // Defaults to true, so with no attached view the conversion returns null. isFinish is read
        // only once here, and every later check reuses this value.
        boolean viewFinished = true;
        if (isViewAttached()) {
            viewFinished = getView().isFinish();
        }
        for (int i = 0; i < payOrders.size(); i++) {
            if (viewFinished) {
                return null;
            }
            String time = payOrders.get(i).getCreateDate();
            // createDate is parsed as "yyyy-MM-dd HH:mm". Day, month and year are pulled out
            // separately and rejoined with "-" to compare against the keys.
            String orderDay = DateUtils.formatTimeConvertToOtherformatTime(time, "yyyy-MM-dd HH:mm", "dd");
            String orderMonth = DateUtils.formatTimeConvertToOtherformatTime(time, "yyyy-MM-dd HH:mm", "MM");
            String orderYear = DateUtils.formatTimeConvertToOtherformatTime(time, "yyyy-MM-dd HH:mm", "yyyy");
            //判断是否是今日
            if (simpleToday.equals(orderYear + "-" + orderMonth + "-" + orderDay)) {
                //当前集合是否存在今天的时间，如果存在则追加数据，如果不存在创建
                if (dataMap.containsKey(simpleToday)) {
                    dataMap.get(simpleToday).add(payOrders.get(i));
                } else {
                    List<PayOrderResult.PayOrder> orders = new ArrayList<>();
                    orders.add(payOrders.get(i));
                    dataMap.put(simpleToday, orders);
                    // A key is added to timeList only in the branch that creates its list, so each
                    // key appears there once.
                    if (!timeList.contains(simpleToday)) {
                        timeList.add(simpleToday);
                    }
                }
            } else if (simpleYesterday.equals(orderYear + "-" + orderMonth + "-" + orderDay)) {//判断是否是昨日
                //当前集合是否存在昨天的时间，如果存在则追加数据，如果不存在创建
                if (dataMap.containsKey(simpleYesterday)) {
                    dataMap.get(simpleYesterday).add(payOrders.get(i));
                } else {
                    List<PayOrderResult.PayOrder> orders = new ArrayList<>();
                    orders.add(payOrders.get(i));
                    dataMap.put(simpleYesterday, orders);
                    if (!timeList.contains(simpleYesterday)) {
                        timeList.add(simpleYesterday);
                    }
                }
            } else if (simpleMonth.equals(orderYear + "-" + orderMonth)) {//判断是否是当月
                //当前集合是否存在当月的时间，如果存在则追加数据，如果不存在创建
                if (dataMap.containsKey(simpleMonth)) {
                    dataMap.get(simpleMonth).add(payOrders.get(i));
                } else {
                    List<PayOrderResult.PayOrder> orders = new ArrayList<>();
                    orders.add(payOrders.get(i));
                    dataMap.put(simpleMonth, orders);
                    if (!timeList.contains(simpleMonth)) {
                        timeList.add(simpleMonth);
                    }
                }
            } else if (orderYear.equals(year)) {//判断是否在一年内
                // Earlier months of this year are matched by walking j from 1 up to the current
                // month minus one. For example, if the current month is 05 and the order month is
                // 02, j=2 matches and the order goes under year + "-02".
                int currentMonth = Integer.parseInt(month);
                for (int j = 1; j < currentMonth; j++) {
                    if (viewFinished) {
                        return null;
                    }
                    // parseInt drops the leading zero, so "02" equals j=2, while the key keeps the
                    // two-digit "02" text.
                    if (j == Integer.parseInt(orderMonth)) {
                        if (dataMap.containsKey(year + "-" + orderMonth)) {
                            dataMap.get(year + "-" + orderMonth).add(payOrders.get(i));
                        } else {
                            List<PayOrderResult.PayOrder> orders = new ArrayList<>();
                            orders.add(payOrders.get(i));
                            dataMap.put(year + "-" + orderMonth, orders);
                            if (!timeList.contains(year + "-" + orderMonth)) {
                                timeList.add(year + "-" + orderMonth);
                            }
                        }
                    }
                }
            } else {
                //当前集合是否存在上一年的时间，如果存在则追加数据，如果不存在创建
                if (dataMap.containsKey(simpleYear)) {
                    // Any order whose year differs from the current year lands here, in the single
                    // previous-year bucket.
                    dataMap.get(simpleYear).add(payOrders.get(i));
                } else {
                    List<PayOrderResult.PayOrder> orders = new ArrayList<>();
                    orders.add(payOrders.get(i));
                    dataMap.put(simpleYear, orders);
                    if (!timeList.contains(simpleYear)) {
                        timeList.add(simpleYear);
                    }
                }
            }
        }
        // Newest key first. Every key is parsed with "yyyy-MM", so a day key is read by its year
        // and month only and the previous-year key as January of that year. Equal dates fall back to
        // descending key text, so today and yesterday come before the month key.
        Collections.sort(timeList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                Date date1 = DateUtils.string2Date(o1, "yyyy-MM");
                Date date2 = DateUtils.string2Date(o2, "yyyy-MM");
                if (date1.before(date2)) {
                    return 1;
                }
                if (date1.after(date2)) {
                    return -1;
                }
                return o2.compareTo(o1);
            }
        });
        List<PayOrderSection> list = new ArrayList<>();
        // Builds the flat list by writing each key's header and then that key's orders, following
        // the sorted key order.
        for (int i = 0; i < timeList.size(); i++) {
            String key = timeList.get(i);
            List<PayOrderResult.PayOrder> orders = dataMap.get(timeList.get(i));
            // Keys containing "-" are day or month keys. Only the previous-year key has no dash,
            // and it gets the last-year label.
            if (key.contains("-")) {
                String stringYear = key.split("-")[0];
                String stringMonth = key.split("-")[1];
                // Headers are written only for dash keys whose year part equals the current year.
                if (stringYear.equals(year)) {
                    if (key.equals(simpleToday)) {
                        list.add(new PayOrderSection(true, mContext.getResources().getString(R.string.today)));
                    } else if (key.equals(simpleYesterday)) {
                        list.add(new PayOrderSection(true, mContext.getResources().getString(R.string.yesterday)));
                    } else if (key.equals(simpleMonth)) {
                        list.add(new PayOrderSection(true, mContext.getResources().getString(R.string.current_month)));
                    } else if (key.equals(month)) {
                        list.add(new PayOrderSection(true, mContext.getResources().getString(R.string.current_month)));
                    } else {
                        // An earlier month of this year gets its two-digit month text followed by
                        // the month string, for example "02" plus R.string.month.
                        list.add(new PayOrderSection(true, stringMonth + mContext.getResources().getString(R.string.month)));
                    }
                }
            } else {
                list.add(new PayOrderSection(true, mContext.getResources().getString(R.string.last_year)));
            }
            // Orders keep the order they were added in, which follows the earlier sort of
            // payOrders.
            for (int j = 0; j < orders.size(); j++) {
                if (viewFinished) {
                    return null;
                }
                list.add(new PayOrderSection(orders.get(j)));
            }
        }
        timeList.clear();
        // Logs the conversion time in milliseconds.
        Log.i("Order", "数据转化时间:" + (System.currentTimeMillis() - currentTimeMillis));
        ResponseResult<List<PayOrderSection>> responseResult1 = new ResponseResult<>();
        responseResult1.setData(list);
        return responseResult1;
    }


    /**
     * The lifecycle hooks other than onDestroy do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Drops the context reference when the screen is destroyed.
        mContext = null;
    }

    @Override
    public void onStop() {

    }
}
