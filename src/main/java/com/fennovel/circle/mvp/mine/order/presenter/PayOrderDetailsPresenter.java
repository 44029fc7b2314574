package com.fennovel.circle.mvp.mine.order.presenter;

import android.content.Intent;

import com.fennovel.circle.mvp.mine.order.contract.PayOrderDetailsContract;
import com.cyrara.BasePresenter;

/**
 * Presenter of the pay order details screen. The order arrives complete in the Intent, so the
 * screen shows it without any request and this presenter has no work of its own.
 */
public class PayOrderDetailsPresenter extends BasePresenter<PayOrderDetailsContract.View> implements PayOrderDetailsContract.Presenter {

    @Override
    public void onCreate() {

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
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
